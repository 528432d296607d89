package com.prirevik.greedforglory.client;

import com.badlogic.gdx.utils.Timer;
import com.prirevik.greedforglory.battlelog.Ping;

class PingTask extends Timer.Task {
    final LoginResponseListener listener;

    PingTask(LoginResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // A Ping stamped with local wall-clock time serves as the ping.
        Ping ping = new Ping();
        ping.timestamp = System.currentTimeMillis();
        this.listener.owner.connection.send(ping);
    }
}
