/*
 * Folds each ping reply into the game's shared PingStats, tracking the minimum, maximum and total
 * of the round-trip latency and of the reported processing time. It runs on the connection's
 * thread without posting, so every update happens inside a lock on perfStats.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.battlelog.Ping;
import com.prirevik.net.client.Connection;
import com.prirevik.net.client.MessageListener;

class PingListener implements MessageListener<Ping> {
    final CityBuilder game;

    PingListener(CityBuilder cityBuilder) {
        this.game = cityBuilder;
    }

    @Override
    public void onMessage(Connection connection, Ping message) {
        long timeStampServer = System.currentTimeMillis();
        long timeStampClient = message.timestamp;
        // The local clock now minus the timestamp carried in the ping, in milliseconds: a
        // timestamp of 1000 read back at 1250 gives 250.
        long latency = timeStampServer - timeStampClient;
        long clientProcessing = (long) message.processingTime.intValue();
        synchronized (this.game.perfStats) {
            // The first sample, taken while count is still 0, seeds both min and max; later
            // samples can only widen them.
            if (this.game.perfStats.count == 0) {
                this.game.perfStats.maxLatency = (int) latency;
                this.game.perfStats.minLatency = (int) latency;
                this.game.perfStats.maxProcessing = (int) clientProcessing;
                this.game.perfStats.minProcessing = (int) clientProcessing;
            } else {
                this.game.perfStats.maxLatency = Math.max((int) latency, this.game.perfStats.maxLatency);
                this.game.perfStats.minLatency = Math.min((int) latency, this.game.perfStats.minLatency);
                this.game.perfStats.maxProcessing = Math.max((int) clientProcessing, this.game.perfStats.maxProcessing);
                this.game.perfStats.minProcessing = Math.min((int) clientProcessing, this.game.perfStats.minProcessing);
            }
            PingStats pingStats = this.game.perfStats;
            // Totals are summed as long and narrowed back to int to fit the int fields.
            pingStats.totalLatency = (int) (((long) pingStats.totalLatency) + latency);
            PingStats pingStats2 = this.game.perfStats;
            pingStats2.totalProcessing = (int) (((long) pingStats2.totalProcessing) + clientProcessing);
            PingStats pingStats3 = this.game.perfStats;
            pingStats3.count++;
        }
    }
}
