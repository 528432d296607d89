/*
 * Deferred form of SyncResponseHandler's reporting. It is registered while the player is signed
 * out, waits for a sign-in result, then reports the stored achievements and acknowledges them to
 * the server.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.battlelog.ChatRoomMessage;
import com.prirevik.greedforglory.battlelog.GoogleAchievementUpdated;

class SyncCallback implements AchievementListener {
    final SyncResponseHandler owner;
    final ChatRoomMessage response;

    SyncCallback(SyncResponseHandler syncResponseHandler, ChatRoomMessage chatRoomMessage) {
        this.owner = syncResponseHandler;
        this.response = chatRoomMessage;
    }

    @Override // com.prirevik.greedforglory.client.AchievementListener
    public void onSignedOut() {
    }

    @Override // com.prirevik.greedforglory.client.AchievementListener
    public void onSignedIn(boolean result) {
        // A failed sign-in also leaves the listener registered, so a later successful sign-in can
        // still report.
        if (result) {
            for (String id : this.response.achievementIds) {
                // The flag is false just for the one listed id and true for every other; the step
                // count comes from the stored response.
                this.owner.owner.sessionReporter.reportAchievement(id, !id.equals("CgkIgurk5K8bEAIQGw"), this.response.steps.intValue());
            }
            GoogleAchievementUpdated achievement = new GoogleAchievementUpdated();
            achievement.steps = this.response.steps;
            achievement.requestId = this.response.requestId;
            this.owner.owner.connection.send(achievement);
            // Removed after reporting, so a later sign-in does not report the same response twice.
            this.owner.owner.sessionReporter.removeListener(this);
        }
    }
}
