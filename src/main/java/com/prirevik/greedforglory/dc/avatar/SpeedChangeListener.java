/*
 * Any change event on the control it is attached to leaves for the game screen through
 * showGameScreen(true); the replay's speed is not touched.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class SpeedChangeListener extends ChangeListener {
    final ReplayScreen owner;

    SpeedChangeListener(ReplayScreen replayScreen) {
        this.owner = replayScreen;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent changeEvent, Actor actor) {
        this.owner.game.showGameScreen(true);
    }
}
