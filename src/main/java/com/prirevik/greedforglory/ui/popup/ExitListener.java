/*
 * Closes the whole application through Gdx.app.exit whenever the widget it is attached to fires a
 * change event, such as a button press.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ExitListener
extends ChangeListener {
    final ReloadPopup popup;

    ExitListener(ReloadPopup reloadPopup) {
        this.popup = reloadPopup;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent changeEvent, Actor actor) {
        Gdx.app.exit();
    }
}
