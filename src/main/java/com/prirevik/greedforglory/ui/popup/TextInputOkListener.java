package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Reports true to the text input dialog's handler; with no handler set it does nothing.
 */
class TextInputOkListener extends ChangeListener {
    final TextInputDialog dialog;

    TextInputOkListener(TextInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (dialog.handler != null) {
            dialog.handler.onChoice(true);
        }
    }
}
