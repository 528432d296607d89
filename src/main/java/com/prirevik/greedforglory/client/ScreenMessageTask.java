/*
 * Delivers a notification to the current screen. A WarSummaryView shows it as a summary, a
 * MultiplayerBattleScreen shows it as a personal war, and any other screen ignores it.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Screen;
import com.prirevik.greedforglory.dc.avatar.MultiplayerBattleScreen;
import com.prirevik.greedforglory.dc.avatar.WarSummaryView;
import com.prirevik.greedforglory.battlelog.PushNotificationMessage;

class ScreenMessageTask implements Runnable {
    final ScreenMessageHandler owner;
    final PushNotificationMessage notification;

    ScreenMessageTask(ScreenMessageHandler screenMessageHandler, PushNotificationMessage pushNotificationMessage) {
        this.owner = screenMessageHandler;
        this.notification = pushNotificationMessage;
    }

    @Override // java.lang.Runnable
    public void run() {
        Screen screen = this.owner.owner.getScreen();
        // WarSummaryView is tested first, so a screen that is both types gets only the summary.
        if (screen instanceof WarSummaryView) {
            ((WarSummaryView) screen).showSummary(this.notification);
        } else if (screen instanceof MultiplayerBattleScreen) {
            ((MultiplayerBattleScreen) screen).showPersonalWar(this.notification);
        }
    }
}
