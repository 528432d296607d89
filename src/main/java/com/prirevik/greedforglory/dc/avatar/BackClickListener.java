/*
 * Back-button listener: a change event on the owning tab screen's back button calls
 * game.popScreen() on that screen's game.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class BackClickListener extends ChangeListener {
    final KingdomTabScreen screen;

    BackClickListener(KingdomTabScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        screen.game.popScreen();
    }

}
