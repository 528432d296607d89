/*
 * Calls close on the popup given at construction each time the listened widget fires a change
 * event, such as a click on the button.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Closes the popup when its close button changes.
 */
class DialogCloseListener extends ChangeListener {
    final PopupWindow popup;

    DialogCloseListener(PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        popup.close();
    }
}
