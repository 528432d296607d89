package com.prirevik.greedforglory.client;

import com.badlogic.gdx.utils.Timer;
import com.prirevik.greedforglory.battlelog.ChatMessage2;

class PingTask extends Timer.Task {
    final LoginResponseListener listener;

    PingTask(LoginResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // A ChatMessage2 stamped with local wall-clock time serves as the ping.
        ChatMessage2 ping = new ChatMessage2();
        ping.timestamp = System.currentTimeMillis();
        this.listener.owner.connection.send(ping);
    }
}
