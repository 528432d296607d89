/*
 * Sends the owning entry widget's current selected name to its recover callback when the button
 * changes, so a recycled widget reports its latest name.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class RecoverButtonListener extends ChangeListener {
    final BattleLogEntryWidget owner;

    RecoverButtonListener(BattleLogEntryWidget owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        owner.callback.onRecover(owner.selectedName);
    }
}
