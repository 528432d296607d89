package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ReplayTickListener extends ChangeListener {
    final ReplayScreen owner;

    ReplayTickListener(ReplayScreen replayScreen) {
        this.owner = replayScreen;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent changeEvent, Actor actor) {
        // During a battle a tick cycles the speed; afterwards it restarts when finished2 is set, otherwise
        // it clears battleOver.
        if (this.owner.battleOver) {
            if (this.owner.finished2) {
                this.owner.restart();
            } else {
                this.owner.battleOver = false;
            }
            // initialized is cleared before beginBattle, so each setting of the flag starts the
            // replay only once.
            if (this.owner.initialized) {
                this.owner.initialized = false;
                this.owner.beginBattle();
                return;
            }
            return;
        }
        this.owner.cycleSpeed();
    }
}
