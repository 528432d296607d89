package com.prirevik.greedforglory.dc.game;

import com.prirevik.greedforglory.battlelog.Achievement2;

import java.util.EnumSet;

/**
 * Which achievements are earned once (joining, connecting, rating, buying) rather than in
 * bronze, silver and gold steps, and which are never listed.
 */
public abstract class AchievementRules {
    private static final EnumSet<Achievement2> oneTime = EnumSet.of(Achievement2.JOIN_KINGDOM, Achievement2.REFER_FRIEND,
            Achievement2.CONNECT_FB, Achievement2.LIKE_FB, Achievement2.CONNECT_ACHIEVEMENTS, Achievement2.GOOGLE_PLUS_RECOMMEND,
            Achievement2.RATE_APP, Achievement2.RATE_CITY_OF_DRAGONS, Achievement2.CITY_OF_DRAGONS_APP, Achievement2.MAKE_PURCHASE);

    public static boolean isOneTimeAchievement(Achievement2 type) {
        return oneTime.contains(type);
    }

    /**
     * DEFAULT stands for an unknown achievement and is never shown.
     */
    public static boolean isHidden(Achievement2 type) {
        return type == Achievement2.DEFAULT;
    }
}
