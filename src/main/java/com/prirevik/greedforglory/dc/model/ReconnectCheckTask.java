package com.prirevik.greedforglory.dc.model;

import java.util.concurrent.TimeUnit;

class ReconnectCheckTask implements Runnable {

    final ReconnectTask task;

    ReconnectCheckTask(ReconnectTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.attempts++;
        if (task.attempts < 3 && !task.client.closing) {
            task.client.scheduler.schedule(task.client.reconnectTask.get(), 5, TimeUnit.SECONDS);
        } else if (!task.client.closing) {
            // The last try failed too: the failure callback tells the player the connection is lost.
            task.client.networkExecutor.execute(task.client.onFailure);
        }
    }
}
