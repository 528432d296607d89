/*
 * Forwards a press of the troop request popup's OK button to its submit callback as a confirm
 * (true); with no callback set, the press does nothing.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class OkClickListener
extends ChangeListener {
    final TroopRequestPopup popup;

    OkClickListener(TroopRequestPopup troopRequestPopup) {
        this.popup = troopRequestPopup;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent changeEvent, Actor actor) {
        if (this.popup.submitListener != null) {
            this.popup.submitListener.onChoice(true);
        }
    }
}
