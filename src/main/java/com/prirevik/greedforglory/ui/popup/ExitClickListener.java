/*
 * Quits the whole application through libGDX when the update popup's close control changes; the
 * stored popup reference is not read here.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ExitClickListener extends ChangeListener {
    final UpdatePopup owner;

    ExitClickListener(UpdatePopup owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        Gdx.app.exit();
    }
}
