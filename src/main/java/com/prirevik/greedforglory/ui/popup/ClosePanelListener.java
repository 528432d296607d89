/*
 * Reacts to a change event, such as a button press, by asking the owning KingdomPanel to show its
 * leave popup.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class ClosePanelListener extends ChangeListener {
    final KingdomPanel panel;

    ClosePanelListener(KingdomPanel panel) { this.panel = panel; }

    @Override
    public void changed(ChangeEvent changeEvent, Actor actor) { this.panel.showLeavePopup(); }
}
