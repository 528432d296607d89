/*
 * Keeps named wall-clock timers in a static map shared by all callers. start stamps a timer and
 * creates it on first use. stop adds the interval and counts it. report logs each used timer,
 * sorted by name, with its average, total and count.
 */
package com.prirevik.greedforglory.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PerfStats {
    private static Map<String, TouchTracker> stats = new HashMap();

    public static void startAll(String... names) {
        for (String name : names) {
            start(name);
        }
    }

    public static void start(String name) {
        TouchTracker touchTracker = stats.get(name);
        if (touchTracker == null) {
            touchTracker = new TouchTracker();
            stats.put(name, touchTracker);
        }
        touchTracker.startTime = System.nanoTime();
    }

    public static void stop(String name) {
        TouchTracker tracker = stats.get(name);
        if (tracker == null) {
            GdxLog.info("PERF", "can't find stat: " + name);
            return;
        }
        // Integer division turns nanoseconds into whole milliseconds, so a 0.8 ms interval adds 0
        // to elapsed but still counts once, which lowers the average.
        tracker.elapsed += (System.nanoTime() - tracker.startTime) / 1000000;
        tracker.count++;
    }

    public static void reset() {
        stats.clear();
    }

    public static void report() {
        List<String> keys = new ArrayList();
        keys.addAll(stats.keySet());
        Collections.sort(keys);
        for (String key : keys) {
            TouchTracker record = stats.get(key);
            if (record.count != 0) {
                GdxLog.info("PERF", key + "- avg:" + (((double) record.elapsed) / ((double) record.count)) + ", total:" + record.elapsed + ", count:" + record.count);
            }
        }
    }
}
