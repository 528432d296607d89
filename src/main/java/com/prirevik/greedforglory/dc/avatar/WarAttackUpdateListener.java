package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.Gdx;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;
import com.prirevik.greedforglory.battlelog.BuildingUpdateHandlerMessage;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;

/**
 * The error reply to StartWarAttack: on the render thread the attack may be tried again and the
 * server's text is shown.
 */
class WarAttackUpdateListener implements MessageListener<BuildingUpdateHandlerMessage> {
    final WarSummaryScreen screen;

    WarAttackUpdateListener(WarSummaryScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onMessage(Connection connection, final BuildingUpdateHandlerMessage message) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                screen.setAttackPending(false);
                ErrorPopup.showPersistent(message.text, false);
            }
        });
    }
}
