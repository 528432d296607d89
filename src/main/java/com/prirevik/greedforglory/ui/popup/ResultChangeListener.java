package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Forwards any change on the popup's actor to the popup's data handler, with its callback.
 */
class ResultChangeListener extends ChangeListener {
    final ResultPopup popup;

    ResultChangeListener(ResultPopup popup) {
        this.popup = popup;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        popup.data.handle(popup.callback);
    }
}
