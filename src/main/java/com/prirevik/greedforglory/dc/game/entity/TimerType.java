package com.prirevik.greedforglory.dc.game.entity;

/**
 * Names two timer kinds: a timer's total time and a clear end time.
 */
public enum TimerType {
    TIMER_TOTAL_TIME,
    CLEAR_END_TIME,
}
