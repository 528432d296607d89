package com.prirevik.greedforglory.client;

/**
 * Ping round trips since the last performance report: latency and server processing time, with
 * the lost pings, errors and reconnects.
 */
class PingStats {
    int count;
    int totalLatency;
    int minLatency;
    int maxLatency;
    int totalProcessing;
    int minProcessing;
    int maxProcessing;
    int lost;
    int errors;
    int reconnects;

    void reset() {
        this.count = 0;
        this.totalLatency = 0;
        this.minLatency = 0;
        this.maxLatency = 0;
        this.totalProcessing = 0;
        this.minProcessing = 0;
        this.maxProcessing = 0;
        this.lost = 0;
        this.errors = 0;
        this.reconnects = 0;
    }
}
