/*
 * Ten building categories, plus a set marking six of them as protected.
 */
package com.prirevik.greedforglory.dc.game.data.building;

import java.util.EnumSet;
import java.util.Set;

public enum BuildingCategory {
    DEFAULT, TREASURE, AVATAR, SHIELD,
    ARMY, DEFENSES, RESOURCES, BUILDERS,
    VIP_ACCESS, TRAPS;

    /**
     * Holds TREASURE, AVATAR, RESOURCES, ARMY, DEFENSES and SHIELD, so DEFAULT, BUILDERS,
     * VIP_ACCESS and TRAPS are unprotected.
     */
    public static Set<BuildingCategory> protectedCategories = EnumSet.of(
        TREASURE, AVATAR, RESOURCES, ARMY, DEFENSES, SHIELD);

    /**
     * Returns the shared field itself, so every caller sees the same set.
     */
    public static Set<BuildingCategory> getProtectedCategories() {
        return protectedCategories;
    }
}
