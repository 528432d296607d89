/*
 * Change listener for the OK button of a MessagePopup; any change event on the button closes the
 * popup it was built with.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class MessagePopupOkListener extends ChangeListener {
    final MessagePopup popup;

    MessagePopupOkListener(MessagePopup popup) {
        this.popup = popup;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        this.popup.close();
    }
}
