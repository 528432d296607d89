/*
 * Change handler for StageBattleScreen. Once the battle is in fast-forward, it shows the
 * end-battle popup when stars were earned and the surrender popup when none were. Otherwise it
 * re-places units with placeUnits(false).
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ToggleChangeListener
extends ChangeListener {
    final StageBattleScreen screen;

    ToggleChangeListener(StageBattleScreen stageBattleScreen) {
        this.screen = stageBattleScreen;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent changeEvent, Actor actor) {
        if (this.screen.battle.isFastForward()) {
            if (this.screen.starsEarned > 0) {
                this.screen.showEndBattlePopup();
            } else {
                this.screen.showSurrenderPopup();
            }
        } else {
            this.screen.placeUnits(false);
        }
    }
}
