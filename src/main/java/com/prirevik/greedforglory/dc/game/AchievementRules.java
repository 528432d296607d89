package com.prirevik.greedforglory.dc.game;

import com.prirevik.greedforglory.battlelog.AchievementType;

import java.util.EnumSet;

/**
 * Which achievements are earned once (joining, connecting, rating, buying) rather than in
 * bronze, silver and gold steps, and which are never listed.
 */
public abstract class AchievementRules {
    private static final EnumSet<AchievementType> oneTime = EnumSet.of(AchievementType.JOIN_KINGDOM, AchievementType.REFER_FRIEND,
            AchievementType.CONNECT_FB, AchievementType.LIKE_FB, AchievementType.CONNECT_ACHIEVEMENTS, AchievementType.GOOGLE_PLUS_RECOMMEND,
            AchievementType.RATE_APP, AchievementType.RATE_CITY_OF_DRAGONS, AchievementType.CITY_OF_DRAGONS_APP, AchievementType.MAKE_PURCHASE);

    public static boolean isOneTimeAchievement(AchievementType type) {
        return oneTime.contains(type);
    }

    /**
     * DEFAULT stands for an unknown achievement and is never shown.
     */
    public static boolean isHidden(AchievementType type) {
        return type == AchievementType.DEFAULT;
    }
}
