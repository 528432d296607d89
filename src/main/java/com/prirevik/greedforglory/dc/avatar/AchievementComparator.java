/*
 * Sorts item definitions by the ordinal order of their "achievementType" enum value. The raw
 * Comparator casts both arguments to ItemDefinition, so any other element type fails with a
 * ClassCastException. The stored screen reference is not read by either method.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.items.ItemDefinition;
import com.prirevik.greedforglory.battlelog.AchievementType;
import java.util.Comparator;

class AchievementComparator implements Comparator {
    final AvatarAccessoriesScreen screen;

    AchievementComparator(AvatarAccessoriesScreen avatarScreen) {
        this.screen = avatarScreen;
    }

    @Override
    public int compare(Object defA, Object defB) {
        return compareAchievementType((ItemDefinition) defA, (ItemDefinition) defB);
    }

    public int compareAchievementType(ItemDefinition defA, ItemDefinition defB) {
        // AchievementType.DEFAULT is passed as the fallback, so definitions without this key sort
        // at DEFAULT's declared position.
        AchievementType achievementA = defA.getEnum("achievementType", AchievementType.DEFAULT, AchievementType.class);
        AchievementType achievementB = defB.getEnum("achievementType", AchievementType.DEFAULT, AchievementType.class);
        return achievementA.compareTo(achievementB);
    }
}
