/*
 * Timer task that re-syncs GameClock's offset from the session's current latency;
 * LoginResponseListener runs it every 60 seconds.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.utils.Timer;
import com.prirevik.greedforglory.dc.support.GameClock;

class KeepAliveTask extends Timer.Task {
    final LoginResponseListener listener;

    KeepAliveTask(LoginResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        GameClock.updateOffset(this.listener.owner.userSession.getLatency());
    }
}
