/*
 * Reports a discard choice: when its button fires, it passes false to the avatar save popup's
 * callback, or does nothing when the callback is null.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class AvatarDiscardListener extends ChangeListener {

    final AvatarSavePopup popup;

    AvatarDiscardListener(AvatarSavePopup popup) {
        super();

        this.popup = popup;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (popup.callback != null) {
            popup.callback.onDecision(false);
        }
    }
}
