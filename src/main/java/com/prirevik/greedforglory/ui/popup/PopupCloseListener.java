/*
 * Change listener for a PopupDialog's close button; any change event on the button dismisses the
 * dialog it was built with.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class PopupCloseListener extends ChangeListener {
    final PopupDialog dialog;

    PopupCloseListener(PopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        this.dialog.dismiss();
    }
}
