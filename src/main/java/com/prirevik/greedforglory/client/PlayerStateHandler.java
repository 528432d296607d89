/*
 * Copies a settings message's war timestamp, level, experience, rank, score and war cooldown into
 * the city state. It marks any guild snapshot stale and mirrors the timestamp into any kingdom
 * update. The work happens directly in onMessage, without posting to the render thread.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.net.client.MessageListener;
import com.prirevik.net.client.Connection;
import com.prirevik.greedforglory.battlelog.SettingsMessage;

class PlayerStateHandler implements MessageListener<SettingsMessage> {
    final CityBuilder owner;

    PlayerStateHandler(CityBuilder cityBuilder) {
        this.owner = cityBuilder;
    }

    public void onMessage(Connection source, SettingsMessage settings) {
        // Must be read before setWarStatus, or the change test below could never see a difference.
        long previousTimestamp = this.owner.cityState.getWarStatus();
        this.owner.cityState.setWarStatus(settings.timestamp.longValue());
        this.owner.cityState.setLevel(settings.level.intValue());
        this.owner.cityState.setExp(settings.experience.intValue());
        this.owner.cityState.setRank(settings.rank.intValue());
        this.owner.cityState.setScore(settings.score.intValue());
        this.owner.cityState.setWarCooldown(settings.cooldownEnd.longValue());
        // The snapshot is marked not up to date rather than cleared; a null snapshot or kingdom
        // update is simply skipped.
        if (this.owner.guildSnapshot != null) {
            this.owner.guildSnapshot.upToDate = false;
        }
        if (this.owner.kingdomUpdate != null) {
            this.owner.kingdomUpdate.currentWar = settings.timestamp;
        }
        // showWarStatus runs only when the timestamp changed: 100 followed by 100 shows nothing,
        // while 100 followed by 200 shows it.
        if (settings.timestamp.longValue() != previousTimestamp) {
            this.owner.showWarStatus();
        }
    }
}
