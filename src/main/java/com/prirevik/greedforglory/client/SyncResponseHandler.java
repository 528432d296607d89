/*
 * Reports the achievements in a message to the session reporter, then answers the server with an
 * update carrying the same steps and request id. When the player is not signed in, the whole job
 * is deferred to a SyncCallback.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.net.client.MessageListener;
import com.prirevik.net.client.Connection;
import com.prirevik.greedforglory.battlelog.ChatRoomMessage;
import com.prirevik.greedforglory.battlelog.GoogleAchievementUpdated;

class SyncResponseHandler implements MessageListener<ChatRoomMessage> {
    final CityBuilder owner;

    SyncResponseHandler(CityBuilder cityBuilder) {
        this.owner = cityBuilder;
    }

    public void onMessage(Connection source, ChatRoomMessage response) {
        if (this.owner.sessionReporter.isSignedIn()) {
            // Each id is reported with the message's step count; the flag is false only for the
            // single id compared here.
            for (String id : response.achievementIds) {
                this.owner.sessionReporter.reportAchievement(id, !id.equals("CgkIgurk5K8bEAIQGw"), response.steps.intValue());
            }
            // The acknowledgement follows all reports and is sent once per message, even when the
            // id list is empty.
            GoogleAchievementUpdated achievement = new GoogleAchievementUpdated();
            achievement.steps = response.steps;
            achievement.requestId = response.requestId;
            this.owner.connection.send(achievement);
            return;
        }
        // Not signed in yet: report once the sign-in result arrives
        this.owner.sessionReporter.addListener(new SyncCallback(this, response));
    }
}
