/*
 * Receives the server's combat reply to a war attack and passes it to a BattleStartTask. The task
 * gets this listener, so it can reach the screen, the player's data and the targeted row.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.dc.game.entity.PlayerData;
import com.prirevik.greedforglory.battlelog.CombatMessage;
import com.prirevik.greedforglory.battlelog.PlayerWarRow;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

class BattleResultListener
implements MessageListener<CombatMessage> {
    final WarSummaryScreen screen;
    final PlayerData playerData;
    final PlayerWarRow kingdomInfo;

    BattleResultListener(WarSummaryScreen warSummaryScreen, PlayerData playerData, PlayerWarRow playerWarRow) {
        this.screen = warSummaryScreen;
        this.playerData = playerData;
        this.kingdomInfo = playerWarRow;
    }

    @Override
    public void onMessage(Connection request, CombatMessage combatMessage) {
        // postRunnable queues the task to run on the libGDX render thread before a coming frame,
        // so screen and player state are changed there and not inside the connection's callback.
        Gdx.app.postRunnable(new BattleStartTask(this, combatMessage));
    }
}
