/*
 * On the render thread, shows the server-time message's war info on the current screen when that
 * screen is a WarSummaryScreen; otherwise the message is dropped.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Screen;
import com.prirevik.greedforglory.dc.avatar.WarSummaryScreen;
import com.prirevik.greedforglory.battlelog.ServerTimeMessage;

class ServerTimeMessageTask implements Runnable {
    final ServerTimeMessageHandler owner;
    final ServerTimeMessage serverTimeMessage;

    ServerTimeMessageTask(ServerTimeMessageHandler serverTimeMessageHandler, ServerTimeMessage serverTimeMessage2) {
        this.owner = serverTimeMessageHandler;
        this.serverTimeMessage = serverTimeMessage2;
    }

    @Override // java.lang.Runnable
    public void run() {
        Screen screen = this.owner.owner.getScreen();
        // The screen is read at run time, so switching away before the task runs discards the
        // message.
        if (screen instanceof WarSummaryScreen) {
            ((WarSummaryScreen) screen).showWarInfo(this.serverTimeMessage);
        }
    }
}
