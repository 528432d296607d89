package com.prirevik.greedforglory.dc.support;

/**
 * Keeps an offset between the local clock and game time and converts times between the two.
 */
public class GameClock {

    /**
     * offsetMs is real time minus game time. Example: reset at real 10000 with startTime 4000
     * gives 6000, so toGameTime(12000) is 6000.
     */
    private static long offsetMs = 0L;
    private static long lastPauseOffset = 0L;

    /**
     * Resets the clock offsets.
     *
     * @param startTime Current game time
     * @param pauseTime Reference time for later {@link #updateOffset(long)} calls
     */
    public static void reset(long startTime, long pauseTime) {
        offsetMs = System.currentTimeMillis() - startTime;
        lastPauseOffset = System.currentTimeMillis() - pauseTime;
    }

    /**
     * Shifts the offset by how far the reference time has drifted since the last reset or update.
     *
     * @param startTime Reference time
     */
    public static void updateOffset(long startTime) {
        long now = System.currentTimeMillis() - startTime;
        // Example: lastPauseOffset 500 and now 800 grow the offset by 300, so game time falls 300
        // ms further behind real time.
        offsetMs += (now - lastPauseOffset);
        lastPauseOffset = now;
    }

    /**
     * Subtracts the offset from a real time, converting real time to game time.
     *
     * @param time A real time as given by {@link System#currentTimeMillis()}
     */
    public static long toGameTime(long time) {
        return time - offsetMs;
    }

    /**
     * Convert a game time into Real Time
     *
     * @param gameTime Game Time
     * @return Real time equivalent
     */
    public static long toRealTime(long gameTime) {
        return offsetMs + gameTime;
    }
}
