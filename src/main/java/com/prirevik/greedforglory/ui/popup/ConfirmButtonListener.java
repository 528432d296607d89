/*
 * Forwards a click on the confirm button to the popup's callback as a positive choice. With no
 * callback set, the click does nothing.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ConfirmButtonListener extends ChangeListener {
    final ConfirmPopup owner;

    ConfirmButtonListener(ConfirmPopup owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (owner.confirmCallback != null) {
            owner.confirmCallback.onChoice(true);
        }
    }
}
