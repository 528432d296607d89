/*
 * Defines a 22-hour protection window counted from a session's protection start, with a loot cap
 * and a partial refund around it. getLootLimit takes the caller's time, while the other window
 * checks read the system clock through GameClock.
 */
package com.prirevik.greedforglory.dc.game.economy;

import com.prirevik.greedforglory.dc.game.entity.Session;
import com.prirevik.greedforglory.dc.support.GameClock;

import java.util.concurrent.TimeUnit;

public abstract class OfflineProtection {

    /**
     * Equals 79,200,000 milliseconds.
     */
    public static final long PROTECTION_MILLIS = TimeUnit.MILLISECONDS.convert(22, TimeUnit.HOURS);

    public static int getLootLimit(Session userSession, int amountBySetting, long now) {

        // Inside the window, including its last millisecond, the limit is 0.
        if (now <= userSession.getProtectionStart() + PROTECTION_MILLIS) return 0;

        // Settings 1 to 11 give rising caps; any other value, including 0 or a negative one, gets
        // the 150000 maximum.
        switch (amountBySetting) {
            case 1: return 0;
            case 2: return 2000;
            case 3: return 6000;
            case 4: return 20000;
            case 5: return 60000;
            case 6: return 80000;
            case 7: return 100000;
            case 8: return 120000;
            case 9: return 130000;
            case 10: return 140000;
            case 11: return 150000;
            default: return 150000;
        }
    }

    public static boolean isProtectionOver(Session session) {
        return GameClock.toGameTime(System.currentTimeMillis()) > session.getProtectionStart() + PROTECTION_MILLIS;
    }

    public static long getProtectionTimeLeft(Session session) {
        // Becomes negative once the window has passed.
        return PROTECTION_MILLIS - (GameClock.toGameTime(System.currentTimeMillis()) - session.getProtectionStart());
    }

    public static int getPartialRefund(Session session, int amount, boolean pvpResolver) {
        // Either flag grants a quarter, truncated toward zero: 1000 gives 250 and 3 gives 0.
        if (pvpResolver || session.isVip()) return (int) (amount * 0.25F);
        return 0;
    }

}
