/*
 * Rebuilds a session's war-horse count over time. Each full three hours since the session's
 * recorded war-horse time adds one, up to 16, and only while the session has war lives left. The
 * recorded time then moves forward by whole steps only.
 */
package com.prirevik.greedforglory.dc.game.economy;

import com.prirevik.greedforglory.dc.game.entity.Session;

import java.util.concurrent.TimeUnit;

public abstract class ResourceRegen {
    
    public static final long SEVEN_DAYS_MILLIS = TimeUnit.MILLISECONDS.convert(7, TimeUnit.DAYS);
    public static final long THREE_HOURS_MILLIS = TimeUnit.MILLISECONDS.convert(3, TimeUnit.HOURS);
    
    private static final int TOTAL_POW_LEVELS = 16;
    
    public static void applyRegen(Session session, long timestamp) {
        int level = session.getWarHorses();
        if (level < TOTAL_POW_LEVELS && session.getWarLives() > 0) {
            long elapsed = timestamp - session.getWarHorsesTime();
            // Example: level 14 with 7 hours elapsed gives min(2, 16 - 14) = 2, so the count
            // reaches 16 and never passes it.
            int levelIncrease = (int) Math.min(elapsed / THREE_HOURS_MILLIS, TOTAL_POW_LEVELS - level);
            session.setWarHorses(level + levelIncrease);
            if (levelIncrease > 0) {
                long delta = timestamp - session.getWarHorsesTime();
                // Subtracting the remainder keeps partial progress. With 7 hours elapsed, the time
                // becomes timestamp minus 1 hour, so that hour counts toward the next step.
                session.setWarHorsesTime(timestamp - (delta % THREE_HOURS_MILLIS));
            }
        }
    }

}
