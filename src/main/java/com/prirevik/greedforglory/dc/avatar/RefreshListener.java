/*
 * On a change event, pops the top screen through the build menu screen's game4 reference.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class RefreshListener extends ChangeListener {
    final BuildMenuScreen screen;

    RefreshListener(final BuildMenuScreen screen2) {
        this.screen = screen2;
    }

    public void changed(ChangeEvent event, Actor actor) {
        this.screen.game4.popScreen();
    }
}
