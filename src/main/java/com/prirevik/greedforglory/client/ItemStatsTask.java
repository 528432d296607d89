/*
 * On the render thread, stores a ConfigProto as the city state's kingdom data and applies it to
 * ItemStats. It then broadcasts a DISPLAY ModifierMessage carrying the city state on the message
 * bus.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.dc.game.entity.PlayerStat;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.event.ModifierMessage;
import com.prirevik.greedforglory.dc.game.items.ItemStats;
import com.prirevik.greedforglory.battlelog.ConfigProto;

class ItemStatsTask implements Runnable {
    final ItemStatsHandler owner;
    final ConfigProto message;

    ItemStatsTask(ItemStatsHandler itemStatsHandler, ConfigProto message2) {
        this.owner = itemStatsHandler;
        this.message = message2;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Kingdom data and item ownership are updated before the message is posted, so the state
        // carried by the broadcast already holds the new data.
        this.owner.owner.cityState.setKingdomData(this.message);
        this.owner.owner.guildSnapshot = this.owner.owner.guildSnapshot;
        ItemStats.applyOwnership(this.message);
        ModifierMessage msg = new ModifierMessage();
        msg.setStat(PlayerStat.DISPLAY);
        msg.setSession(this.owner.owner.cityState);
        MessageBus.post(msg);
    }
}
