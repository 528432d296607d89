/*
 * Reports a successful result to the popup's listener when the update button changes.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class UpdateClickListener extends ChangeListener {
    final UpdatePopup owner;

    UpdateClickListener(UpdatePopup owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // With no listener set, the click has no effect.
        if (this.owner.listener != null) this.owner.listener.onResult(true);
    }
}
