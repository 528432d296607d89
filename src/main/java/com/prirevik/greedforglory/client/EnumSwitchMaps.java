/*
 * Holds four lookup tables, each turning an enum constant's ordinal into a small case number that
 * starts at 1, so reading code can branch on a fixed int instead of a raw ordinal. All four tables
 * are filled once, in the static block, when the class loads.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.battlelog.AchievementLevel;
import com.prirevik.greedforglory.battlelog.AchievementType;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.dc.support.RefreshType;

class EnumSwitchMaps {
    /**
     * Sized from RefreshType.values(), so every RefreshType ordinal is a valid index; slots not
     * set below stay 0, which matches none of the case numbers.
     */
    static final int[] $SwitchMap$com$prirevik$greedforglory$dc$support$RefreshType = new int[RefreshType.values().length];
    /**
     * This array and the two declared after it are created in the static block, each sized from
     * the enum whose ordinals index it there.
     */
    static final int[] $SwitchMap$com$prirevik$greedforglory$dc$net$messages$MedalTier;
    static final int[] $SwitchMap$com$prirevik$greedforglory$dc$net$messages$RatingPromptType;
    static final int[] $SwitchMap$com$prirevik$greedforglory$dc$net$messages$ResourceType;

    static {
        // Each store sits in its own try block. If the named constant is absent at run time, the
        // NoSuchFieldError is swallowed, that slot stays 0, and the remaining stores still run
        // instead of class loading failing.
        try {
            // Example: the slot at RELOAD's ordinal holds 1, ATTACK_IN_PROGRESS's holds 2, and
            // UPDATE's holds 3, whatever those ordinals are.
            $SwitchMap$com$prirevik$greedforglory$dc$support$RefreshType[RefreshType.RELOAD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$prirevik$greedforglory$dc$support$RefreshType[RefreshType.ATTACK_IN_PROGRESS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$prirevik$greedforglory$dc$support$RefreshType[RefreshType.UPDATE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        // Indexed by AchievementLevel ordinals: NONE maps to 1, BRONZE to 2, SILVER to 3 and GOLD
        // to 4.
        $SwitchMap$com$prirevik$greedforglory$dc$net$messages$MedalTier = new int[AchievementLevel.values().length];
        try {
            $SwitchMap$com$prirevik$greedforglory$dc$net$messages$MedalTier[AchievementLevel.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$prirevik$greedforglory$dc$net$messages$MedalTier[AchievementLevel.BRONZE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$prirevik$greedforglory$dc$net$messages$MedalTier[AchievementLevel.SILVER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$prirevik$greedforglory$dc$net$messages$MedalTier[AchievementLevel.GOLD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        // Indexed by AchievementType ordinals; the three constants below get 1 to 3, and any other
        // constant of that enum stays 0.
        $SwitchMap$com$prirevik$greedforglory$dc$net$messages$RatingPromptType = new int[AchievementType.values().length];
        try {
            $SwitchMap$com$prirevik$greedforglory$dc$net$messages$RatingPromptType[AchievementType.RATE_APP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$prirevik$greedforglory$dc$net$messages$RatingPromptType[AchievementType.GOOGLE_PLUS_RECOMMEND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$prirevik$greedforglory$dc$net$messages$RatingPromptType[AchievementType.RATE_CITY_OF_DRAGONS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        // Indexed by ResourceType ordinals: GOLD maps to 1, IRON to 2 and DIAMONDS to 3.
        $SwitchMap$com$prirevik$greedforglory$dc$net$messages$ResourceType = new int[ResourceType.values().length];
        try {
            $SwitchMap$com$prirevik$greedforglory$dc$net$messages$ResourceType[ResourceType.GOLD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$prirevik$greedforglory$dc$net$messages$ResourceType[ResourceType.IRON.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$prirevik$greedforglory$dc$net$messages$ResourceType[ResourceType.DIAMONDS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
