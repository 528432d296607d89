/*
 * Close-button listener: a change event on the tab screen's close button calls
 * game.popToCityScreen(), where the back button calls popScreen().
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class CloseClickListener extends ChangeListener {
    final KingdomTabScreen screen;

    CloseClickListener(KingdomTabScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        screen.game.popToCityScreen();
    }

}
