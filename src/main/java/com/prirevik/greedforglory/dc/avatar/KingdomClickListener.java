/*
 * Handles a change event on the visited village screen by pushing a kingdom view, built from that
 * screen's game and its village model's kingdom id.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * The kingdom panel of the visited village opens that village's kingdom.
 */
class KingdomClickListener extends ChangeListener {
    final VisitVillageScreen screen;

    KingdomClickListener(VisitVillageScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // No screen is pushed while villageModel is still null or its kingdom id is 0L.
        if (screen.villageModel != null && screen.villageModel.getKingdom() != 0L) {
            screen.game.pushScreen(new KingdomViewScreen(screen.game, screen.villageModel.getKingdom()), true);
        }
    }
}
