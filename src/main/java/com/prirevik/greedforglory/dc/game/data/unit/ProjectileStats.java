/*
 * Loads flight parameters for each projectile type from projectilestats.tab at class
 * initialization into private EnumMaps. Static getters expose them, and some convert units on the
 * way out. Launch speed and angle cells may be blank to take defaults; gravity, homing, texture
 * and model are read as given. Each ProjectileType is expected to have a row. When a row is
 * missing, that type is absent from every map, and the numeric getters then throw when they unbox
 * the null.
 */
package com.prirevik.greedforglory.dc.game.data.unit;

import com.prirevik.logging.LogUtil;
import com.prirevik.common.io.ResourcePaths;
import com.prirevik.greedforglory.dc.game.entity.ProjectileType;

import java.util.EnumMap;
import java.util.Map;

import org.apache.commons.logging.Log;

public class ProjectileStats {
    private static final Log log = LogUtil.getCallerLog();

    private static final EnumMap<ProjectileType, Float> maxLaunchSpeed = new EnumMap<ProjectileType, Float>(
            ProjectileType.class);
    private static final EnumMap<ProjectileType, Float> minLaunchSpeed = new EnumMap<ProjectileType, Float>(
            ProjectileType.class);
    private static final EnumMap<ProjectileType, Float> maxLaunchAngle = new EnumMap<ProjectileType, Float>(
            ProjectileType.class);
    private static final EnumMap<ProjectileType, Float> minLaunchAngle = new EnumMap<ProjectileType, Float>(
            ProjectileType.class);
    private static final EnumMap<ProjectileType, Float> gravity = new EnumMap<ProjectileType, Float>(
            ProjectileType.class);
    private static final EnumMap<ProjectileType, Boolean> homing = new EnumMap<ProjectileType, Boolean>(
            ProjectileType.class);
    private static final EnumMap<ProjectileType, String> texture = new EnumMap<ProjectileType, String>(
            ProjectileType.class);
    private static final EnumMap<ProjectileType, String> model = new EnumMap<ProjectileType, String>(
            ProjectileType.class);

    static {
        String basePath = ResourcePaths.getPath(ProjectileStats.class);
        Map<ProjectileType, Map<ProjectileStat, String>> unitStats = ResourcePaths.loadTable(
                basePath + "projectilestats.tab", ProjectileStat.class, ProjectileType.class);
        // Unlike the tier tables, there is no upper cutoff here: every enum constant without a row
        // is logged.
        for (ProjectileType type : ProjectileType.values()) {
            Map<ProjectileStat, String> typeStats = unitStats.get(type);
            if (typeStats == null) {
                log.error("Missing row in unitstats.tab for " + type);
                continue;
            }
            // The puts run in order. A failing parse leaves this type in the maps filled so far
            // and absent from the rest.
            try {
                // Defaults apply only to an empty cell; for example, a blank MIN_LAUNCH_SPEED
                // becomes 100. Non-numeric text throws instead.
                minLaunchSpeed.put(type, parseOrDefault(typeStats.get(ProjectileStat.MIN_LAUNCH_SPEED), 100f));
                maxLaunchSpeed.put(type, parseOrDefault(typeStats.get(ProjectileStat.MAX_LAUNCH_SPEED), 1000f));
                minLaunchAngle.put(type, parseOrDefault(typeStats.get(ProjectileStat.MIN_LAUNCH_ANGLE), -90f));
                maxLaunchAngle.put(type, parseOrDefault(typeStats.get(ProjectileStat.MAX_LAUNCH_ANGLE), 90f));
                // Gravity has no default, so an empty cell throws NumberFormatException. Gravity,
                // homing, texture and model are then left unset for this type.
                gravity.put(type, Float.parseFloat(typeStats.get(ProjectileStat.GRAVITY)));
                // Boolean.parseBoolean does not throw. Anything other than "true", ignoring case,
                // gives false, including an empty cell.
                homing.put(type, Boolean.parseBoolean(typeStats.get(ProjectileStat.HOMING)));
                texture.put(type, typeStats.get(ProjectileStat.TEXTURE));
                model.put(type, typeStats.get(ProjectileStat.MODEL));
            } catch (Exception e) {
                log.error("Problem reading in row in unitstats.tab for type: " + type, e);
            }
        }
    }

    /**
     * Get the max launch speed of the given projectile type, scaled by 0.05.
     */
    public static float getMaxLaunchSpeed(ProjectileType type) {
        // Worked example: the blank-cell default of 1000 comes back as 50.
        return maxLaunchSpeed.get(type) * 0.05f;
    }

    /**
     * Get the min launch speed of the given projectile type, scaled by 0.05.
     */
    public static float getMinLaunchSpeed(ProjectileType type) {
        // The blank-cell default of 100 comes back as 5.
        return minLaunchSpeed.get(type) * 0.05f;
    }

    /**
     * Get the max launch angle of the projectile in radians
     */
    public static float getMaxLaunchAngle(ProjectileType type) {
        // Multiplies degrees by pi/180, so the default 90 becomes about 1.5708.
        return maxLaunchAngle.get(type) * 0.017453292f;
    }

    /**
     * Get the min launch angle of the projectile in radians
     */
    public static float getMinLaunchAngle(ProjectileType type) {
        return minLaunchAngle.get(type) * 0.017453292f;
    }

    /**
     * Only an exact empty string selects the default; raw must be non-null because length() is
     * called on it.
     */
    private static Float parseOrDefault(String raw, float defaultValue) {
        if (raw.length() == 0)
            return defaultValue;
        return Float.parseFloat(raw);
    }

    /**
     * Get the gravity of the given projectile type.
     */
    public static float getGravity(ProjectileType type) {
        // Unboxes the stored Float, so a type whose row never reached the gravity put throws
        // NullPointerException here.
        return gravity.get(type);
    }

    /**
     * Is the given projectile type homing?
     */
    public static boolean isHoming(ProjectileType type) {
        // Unboxing also applies here, so a type with no homing entry throws rather than returning
        // false.
        return homing.get(type);
    }

    /**
     * Get the model for the given projectile type.
     */
    public static String getModel(ProjectileType type) {
        return model.get(type);
    }

    /**
     * Get the texture for the given projectile type.
     */
    public static String getTexture(ProjectileType type) {
        return texture.get(type);
    }

    /**
     * Not read from the table. ICE_PROJECTILE gets a fixed 90 and every other type gets 0,
     * returned without the radian conversion the launch-angle getters apply.
     */
    public static float getAngleBonus(ProjectileType type) {
        switch (type) {
            case ICE_PROJECTILE:
                return 90f;
            default:
                return 0f;
        }
    }
}
