/*
 * Turns a button change into a battle-log request, sent over the game connection, for the player
 * whose village is on screen.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.battlelog.RequestBattleLogs;

/**
 * Asks the server for the visited player's battle logs; onBattleLogsLoaded shows them when they
 * arrive.
 */
class BattleLogClickListener extends ChangeListener {
    final VisitVillageScreen screen;

    BattleLogClickListener(VisitVillageScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // A click before villageModel is set sends nothing.
        if (screen.villageModel != null) {
            RequestBattleLogs request = new RequestBattleLogs();
            // The id is read when the click happens, so it matches the model shown at that moment.
            request.userId = screen.villageModel.getPlayerId();
            screen.game.getConnection().send(request);
        }
    }
}
