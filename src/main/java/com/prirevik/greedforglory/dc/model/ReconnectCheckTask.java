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
        }
    }
}
