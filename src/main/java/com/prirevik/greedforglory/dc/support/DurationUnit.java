/*
 * Four time units, days down to seconds, for expressing durations.
 */
package com.prirevik.greedforglory.dc.support;

public enum DurationUnit {
    DAYS,
    HOURS,
    MINUTES,
    SECONDS
}
