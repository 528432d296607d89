/*
 * Handles a login's BootData on the delivering thread. It resets GameClock from the server time
 * and the connection latency, and starts the repeating keep-alive and ping timers. It then records
 * the account name, initializes appConfig, gives the purchase bridge the user id, and finally
 * posts LoginApplyTask to the render thread.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;
import com.prirevik.greedforglory.battlelog.BootData;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

class LoginResponseListener implements MessageListener<BootData> {
    final CityBuilder owner;

    LoginResponseListener(CityBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void onMessage(Connection connection, final BootData message) {
        GameClock.reset(message.serverTime.longValue(), this.owner.userSession.getLatency());
        // Timer times are in seconds, so the clock offset is re-synced one minute after login and
        // then every minute.
        Timer.schedule(new KeepAliveTask(this), 60.0f, 60.0f);
        Gdx.app.log(CityBuilder.logTag, "UserID: " + message.userId);
        GdxLog.debug(CityBuilder.logTag, "UserID: " + message.userId);
        this.owner.overrideAccountName = message.accountName;
        if (this.owner.appConfig != null) {
            this.owner.appConfig.initialize(this.owner.connection);
        }
        if (this.owner.purchaseBridge != null) {
            this.owner.purchaseBridge.setUserId(Long.toString(message.userId.longValue()));
        }
        Gdx.app.postRunnable(new LoginApplyTask(this, message));
        // Pings start 10 seconds after login and repeat every 15 seconds.
        Timer.schedule(new PingTask(this), 10.0f, 15.0f);
    }
}
