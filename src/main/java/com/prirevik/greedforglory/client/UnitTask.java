/*
 * Copies a status and its detail from a kingdom message onto every record in pendingMessages whose
 * id equals the message's recordId. Records in queuedMessages are not searched, and when nothing
 * matches, nothing changes.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.battlelog.BattleRecord;
import com.prirevik.greedforglory.battlelog.KingdomMessage;

class UnitTask implements Runnable {
    final UnitListener listener;
    final KingdomMessage update;

    UnitTask(UnitListener unitListener, KingdomMessage kingdomMessage) {
        this.listener = unitListener;
        this.update = kingdomMessage;
    }

    @Override
    public void run() {
        for (BattleRecord logEntry : this.listener.game.pendingMessages) {
            if (logEntry.id.longValue() == this.update.recordId.longValue()) {
                logEntry.statusDetail = this.update.statusDetail;
                logEntry.status = this.update.status;
            }
        }
    }
}
