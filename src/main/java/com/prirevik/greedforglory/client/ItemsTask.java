/*
 * Sorts incoming battle logs by owner. Logs for the player, or any logs while no city state is
 * loaded, are merged into the game's held lists, with defense records in pendingMessages and
 * attack records in queuedMessages. Logs for another user go to the screen that shows them. The
 * game screen is refreshed only while it is the screen showing.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Screen;
import com.prirevik.greedforglory.dc.effects.LoadMode;
import com.prirevik.greedforglory.battlelog.BattleLogs;
import com.prirevik.greedforglory.battlelog.BattleRecord;
import com.prirevik.greedforglory.dc.avatar.VisitVillageScreen;
import com.prirevik.greedforglory.dc.avatar.WarReplaysScreen;

import java.util.List;

class ItemsTask implements Runnable {
    final ItemsListener listener;
    final BattleLogs message;

    ItemsTask(ItemsListener itemsListener, BattleLogs battleLogs) {
        this.listener = itemsListener;
        this.message = battleLogs;
    }

    @Override
    public void run() {
        if (this.listener.game.cityState == null || this.message.userID.longValue() == this.listener.game.cityState.getPlayerId()) {
            // Records are appended without clearing earlier ones; a battle held already is
            // replaced by the one sent again (revenged, say).
            for (BattleRecord replay : this.message.defenseLog.battles) {
                hold(this.listener.game.pendingMessages, replay);
            }
            for (BattleRecord replay2 : this.message.attackLog.battles) {
                hold(this.listener.game.queuedMessages, replay2);
            }
            // When the game screen is not showing, a non-empty defense list or a missing game
            // screen sets softUpdateShown. An empty list with a hidden screen calls
            // onBattleLogsEmpty instead.
            if (this.listener.game.gameScreen == null || this.listener.game.getScreen() != this.listener.game.gameScreen) {
                if (this.listener.game.gameScreen == null || this.listener.game.pendingMessages.size() != 0) {
                    this.listener.game.softUpdateShown = true;
                    return;
                } else {
                    this.listener.game.gameScreen.onBattleLogsEmpty();
                    return;
                }
            }
            this.listener.game.gameScreen.updateBattleLogs(this.listener.game.pendingMessages, LoadMode.FULL);
            return;
        }
        // Logs for another user reach only a VisitVillageScreen or a WarReplaysScreen; on any
        // other screen they are dropped.
        Screen screen = this.listener.game.getScreen();
        if (screen instanceof VisitVillageScreen) {
            ((VisitVillageScreen) screen).onBattleLogsLoaded(this.message);
        } else if (screen instanceof WarReplaysScreen) {
            ((WarReplaysScreen) screen).onReplaysLoaded(this.message);
        }
    }

    /**
     * Replaces the first held record that has an equal id, or else appends. For example, ids [4,
     * 7] plus a new 7 stay [4, 7], with the new record at index 1.
     */
    private static void hold(List<BattleRecord> held, BattleRecord record) {
        for (int i = 0; i < held.size(); i++) {
            if (held.get(i).id.equals(record.id)) {
                held.set(i, record);
                return;
            }
        }
        held.add(record);
    }
}
