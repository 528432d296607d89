/*
 * Maps each unit, building and trap type to a behavior object, forwards entity lifecycle events to
 * it, and supplies the static geometry those behaviors share. Each notify method tests the
 * entity's concrete class (Effect, TimedEntity or Pickup), looks up a behavior through the
 * get*Behavior methods, and calls one callback on it. The lookups read the shared static
 * kingdomMode flag to pick a map. The static initializers fill every map for every enum constant,
 * so a lookup by a valid type always finds a behavior. The helpers measure distances in grid cells
 * on the x/z plane, turn entities, test tile and rectangle overlap, and search for free placement
 * spots; archerTowerCache is per-world state that setWorld clears.
 */
package com.prirevik.greedforglory.dc.ai;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.dc.combat.EffectFactory;
import com.prirevik.greedforglory.dc.combat.Pathfinder;
import com.prirevik.greedforglory.dc.effects.AnimationType;
import com.prirevik.greedforglory.dc.game.PathNode;
import com.prirevik.greedforglory.dc.game.TileGrid;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.effect.EffectType;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.Pickup;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.TrapType;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.support.VectorPool;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

/** Associates unit, building and trap types with the behavior they should follow, plus shared geometry helpers. */
public abstract class BehaviorRegistry {
    
    /**
     * Shared unit directions on the x/z plane that pickEdgePointNear returns; callers receive
     * these same instances, so changing one changes every later result.
     */
    private static final Vector3 RIGHT = new Vector3(1, 0, 0);
    private static final Vector3 LEFT = new Vector3(-1, 0, 0);
    private static final Vector3 FORWARD = new Vector3(0, 0, 1);
    private static final Vector3 BACK = new Vector3(0, 0, -1);

    /**
     * Global switch read by every get*Behavior call: true selects the combat, builder and trap
     * maps, false the idle maps and the default trap behavior. It is static, so it applies to all
     * worlds at once.
     */
    public static boolean kingdomMode = false;
    
    /**
     * Fallbacks stored for every type without its own entry; a single instance serves all of those
     * types.
     */
    private final static EntityListener DEFAULT_UNIT_BEHAVIOR = new EmptyGroupListener();
    private final static BuildingListener DEFAULT_BUILDING_BEHAVIOR = new EmptyUnitListener();
    private final static TrapBehavior DEFAULT_TRAP_BEHAVIOR = new EmptyPlayerListener();

    /**
     * Unit behaviors used in kingdom mode once the unit is placed (isPlaced true).
     */
    private static final Map<UnitType, EntityListener> unitCombatBehaviors = new EnumMap<>(UnitType.class);
    static { 
        unitCombatBehaviors.put(UnitType.KNIGHT, new UnitTargeting(UnitType.KNIGHT));
        unitCombatBehaviors.put(UnitType.ELVEN_ARCHER, new UnitTargeting(UnitType.ELVEN_ARCHER));
        unitCombatBehaviors.put(UnitType.HALFLING, new UnitTargeting(UnitType.HALFLING));
        unitCombatBehaviors.put(UnitType.BRUTE, new UnitTargeting(UnitType.BRUTE));
        unitCombatBehaviors.put(UnitType.GRIFFIN, new UnitTargeting(UnitType.GRIFFIN));
        unitCombatBehaviors.put(UnitType.WIZARD, new UnitTargeting(UnitType.WIZARD));
        unitCombatBehaviors.put(UnitType.HEALER, new UnitSeekAi(UnitType.HEALER));
        unitCombatBehaviors.put(UnitType.DRAGON, new UnitTargeting(UnitType.DRAGON));
        unitCombatBehaviors.put(UnitType.PHANTOM, new UnitTargeting(UnitType.PHANTOM));
        unitCombatBehaviors.put(UnitType.FIRE_DEMON, new UnitTargeting(UnitType.FIRE_DEMON));
        unitCombatBehaviors.put(UnitType.STONE_GOLEM, new UnitTargeting(UnitType.STONE_GOLEM));
        unitCombatBehaviors.put(UnitType.DRUID, new UnitTargeting(UnitType.DRUID));
        unitCombatBehaviors.put(UnitType.GOBLIN_MANIAC, new WallSiegeBehavior());
        
        // Any UnitType left without an entry gets the shared default, so a lookup by a valid type
        // never returns null; the other maps below are completed the same way.
        for (UnitType s : UnitType.values()) {
            if (unitCombatBehaviors.get(s) == null) {
                unitCombatBehaviors.put(s, DEFAULT_UNIT_BEHAVIOR);
            }
        }
    }
  
    /**
     * Unit behaviors used in kingdom mode while the unit is not placed.
     */
    private static final Map<UnitType, EntityListener> unitBuilderBehaviors = new EnumMap<>(UnitType.class);
    static { 
        unitBuilderBehaviors.put(UnitType.BUILDER, new SeekBuildingBehavior(UnitType.BUILDER));
        unitBuilderBehaviors.put(UnitType.KINGDOM_BUILDER, new SeekBuildingBehavior(UnitType.KINGDOM_BUILDER));
        unitBuilderBehaviors.put(UnitType.VILLAGER, new SeekBuildingBehavior(UnitType.VILLAGER));
        unitBuilderBehaviors.put(UnitType.ORC, new SeekBuildingBehavior(UnitType.ORC));
        unitBuilderBehaviors.put(UnitType.KNIGHT, new AttackNearestBehavior(UnitType.KNIGHT));
        unitBuilderBehaviors.put(UnitType.ELVEN_ARCHER, new AttackNearestBehavior(UnitType.ELVEN_ARCHER));
        unitBuilderBehaviors.put(UnitType.HALFLING, new AttackNearestBehavior(UnitType.HALFLING));
        unitBuilderBehaviors.put(UnitType.BRUTE, new AttackNearestBehavior(UnitType.BRUTE));
        unitBuilderBehaviors.put(UnitType.GRIFFIN, new AttackNearestBehavior(UnitType.GRIFFIN));
        unitBuilderBehaviors.put(UnitType.WIZARD, new AttackNearestBehavior(UnitType.WIZARD));
        unitBuilderBehaviors.put(UnitType.HEALER, new BuildingAttackAi(UnitType.HEALER));
        unitBuilderBehaviors.put(UnitType.DRAGON, new AttackNearestBehavior(UnitType.DRAGON));
        unitBuilderBehaviors.put(UnitType.PHANTOM, new AttackNearestBehavior(UnitType.PHANTOM));
        unitBuilderBehaviors.put(UnitType.FIRE_DEMON, new AttackNearestBehavior(UnitType.FIRE_DEMON));
        unitBuilderBehaviors.put(UnitType.DRUID, new AttackNearestBehavior(UnitType.DRUID));

        for (UnitType s : UnitType.values()) {
            if (unitBuilderBehaviors.get(s) == null) {
                unitBuilderBehaviors.put(s, DEFAULT_UNIT_BEHAVIOR);
            }
        }      
    }
    
    /**
     * Building behaviors used in kingdom mode.
     */
    private static final Map<BuildingType, BuildingListener> buildingCombatBehaviors = new EnumMap<>(BuildingType.class);
    static {
        buildingCombatBehaviors.put(BuildingType.BALLISTA, new BuildingAttackBehavior(BuildingType.BALLISTA));
        buildingCombatBehaviors.put(BuildingType.ARCHER_TOWER, new BuildingAttackBehavior(BuildingType.ARCHER_TOWER));
        buildingCombatBehaviors.put(BuildingType.TREBUCHET, new BuildingAttackBehavior(BuildingType.TREBUCHET));
        buildingCombatBehaviors.put(BuildingType.WIZARD_ROCKETS, new BuildingAttackBehavior(BuildingType.WIZARD_ROCKETS));
        buildingCombatBehaviors.put(BuildingType.WIZARD_SPIRE, new BuildingAttackBehavior(BuildingType.WIZARD_SPIRE));
        buildingCombatBehaviors.put(BuildingType.POISON_DART_TOWER, new BuildingAttackBehavior(BuildingType.POISON_DART_TOWER));
        buildingCombatBehaviors.put(BuildingType.ICE_CATAPULT, new BuildingAttackBehavior(BuildingType.ICE_CATAPULT));
        buildingCombatBehaviors.put(BuildingType.EYE_TOWER, new NearestAttackBehavior(BuildingType.EYE_TOWER));
        buildingCombatBehaviors.put(BuildingType.KINGDOM_CASTLE, new CastleGarrisonAi(BuildingType.KINGDOM_CASTLE));

        for (BuildingType b: BuildingType.values()) {
            if (buildingCombatBehaviors.get(b) == null) {
                buildingCombatBehaviors.put(b, DEFAULT_BUILDING_BEHAVIOR);
            }
        }
    }
    
    /**
     * Unit behaviors used when kingdomMode is false, whether or not the unit is placed.
     */
    private static final Map<UnitType, EntityListener> unitIdleBehaviors = new EnumMap<>(UnitType.class);
    static {
        unitIdleBehaviors.put(UnitType.VILLAGER, new WanderBehavior());
        unitIdleBehaviors.put(UnitType.BUILDER, new BuilderAssigner());
        unitIdleBehaviors.put(UnitType.KINGDOM_BUILDER, new BuilderAssigner());
        unitIdleBehaviors.put(UnitType.KNIGHT, new UnitBehavior());
        unitIdleBehaviors.put(UnitType.ELVEN_ARCHER, new UnitBehavior());
        unitIdleBehaviors.put(UnitType.HALFLING, new UnitBehavior());
        unitIdleBehaviors.put(UnitType.BRUTE, new UnitBehavior());
        unitIdleBehaviors.put(UnitType.GRIFFIN, new UnitBehavior());
        unitIdleBehaviors.put(UnitType.WIZARD, new UnitBehavior());
        unitIdleBehaviors.put(UnitType.HEALER, new UnitBehavior());
        unitIdleBehaviors.put(UnitType.DRAGON, new UnitBehavior());
        unitIdleBehaviors.put(UnitType.PHANTOM, new UnitBehavior());
        unitIdleBehaviors.put(UnitType.FIRE_DEMON, new UnitBehavior());
        unitIdleBehaviors.put(UnitType.STONE_GOLEM, new UnitBehavior());
        unitIdleBehaviors.put(UnitType.DRUID, new UnitBehavior());
        unitIdleBehaviors.put(UnitType.GOBLIN_MANIAC, new UnitBehavior());


        for (UnitType s : UnitType.values()) {
            if (unitIdleBehaviors.get(s) == null) {
                unitIdleBehaviors.put(s, DEFAULT_UNIT_BEHAVIOR);
            }
        }
    }

    /**
     * Building behaviors used when kingdomMode is false.
     */
    private static final Map<BuildingType, BuildingListener> buildingBehaviors = new EnumMap<>(BuildingType.class);
    static {
        buildingBehaviors.put(BuildingType.IRON_QUARRY, new BuildingIdleGatherAi(BuildingType.IRON_QUARRY));
        buildingBehaviors.put(BuildingType.GOLD_MINE, new BuildingIdleGatherAi(BuildingType.GOLD_MINE));
        buildingBehaviors.put(BuildingType.WIZARD_SPIRE, new AirDropSpawner());
        buildingBehaviors.put(BuildingType.WIZARD_ROCKETS, new WizardRocketSpawner());

        // Types without an entry get their own BuildingSpinAi when BuildingStats marks them as
        // artillery, otherwise the shared default; the explicitly mapped types never reach the
        // artillery check.
        for(BuildingType b : BuildingType.values()) {
            if(buildingBehaviors.get(b) == null) {
                if(BuildingStats.isArtillery(b)) {
                    buildingBehaviors.put(b, new BuildingSpinAi(b));
                } else {
                    buildingBehaviors.put(b, DEFAULT_BUILDING_BEHAVIOR);
                }
            }
        }
    }

    /**
     * Trap behaviors, consulted only in kingdom mode.
     */
    private static final Map<TrapType, TrapBehavior> trapBehaviors = new EnumMap<>(TrapType.class);
    static {
        trapBehaviors.put(TrapType.HOT_OIL, new HotOilTrapBehavior(TrapType.HOT_OIL));
        trapBehaviors.put(TrapType.SCARECROW, new HotOilTrapBehavior(TrapType.SCARECROW));
        trapBehaviors.put(TrapType.SNAP_VINES, new WallRepairTrapBehavior(TrapType.SNAP_VINES));
        trapBehaviors.put(TrapType.SPIKE, new TargetingTrapBehavior(TrapType.SPIKE));

        for(TrapType t : TrapType.values()) {
            if(trapBehaviors.get(t) == null) {
                trapBehaviors.put(t, DEFAULT_TRAP_BEHAVIOR);
            }
        }
    }
    
    /**
     * Per-world list of archer towers, built lazily by getArcherTowers; the weak keys let a World
     * that is no longer referenced elsewhere drop its entry.
     */
    private static WeakHashMap<World, List<TimedEntity>> archerTowerCache = new WeakHashMap<World, List<TimedEntity>>();

    /**
     * Kingdom mode reads buildingCombatBehaviors, otherwise buildingBehaviors; both hold an entry
     * for every BuildingType.
     */
    public static BuildingListener getBuildingBehavior(TimedEntity building) {
        return kingdomMode ? buildingCombatBehaviors.get(building.getType()) : buildingBehaviors.get(building.getType());
    }

    /**
     * Outside kingdom mode every trap shares the default behavior, whatever its type.
     */
    public static TrapBehavior getTrapBehavior(Pickup trap) {return kingdomMode ? trapBehaviors.get(trap.getType()) : DEFAULT_TRAP_BEHAVIOR;}

    /**
     * Kingdom mode with a placed unit reads the combat map, kingdom mode with an unplaced unit the
     * builder map, and any other case the idle map. Example: a HEALER gets UnitSeekAi when placed
     * in kingdom mode, BuildingAttackAi when unplaced, and UnitBehavior outside kingdom mode.
     */
    public static EntityListener getUnitBehavior(Effect unit) {
        return kingdomMode ? (unit.isPlaced() ? unitCombatBehaviors.get(unit.getType()) : unitBuilderBehaviors.get(unit.getType()))
                : unitIdleBehaviors.get(unit.getType());
    }

    /**
     * Class tests run in the order Effect, TimedEntity, Pickup; an entity of none of these classes
     * is ignored.
     */
    public static void notifyEntityAdded(Entity entity) {
        

        if (entity instanceof Effect) {
            Effect unit = (Effect) entity;
            getUnitBehavior(unit).onEntityStart(unit);

            // After the start callback, flying types are lifted to their flying height; a range of
            // 0 leaves y unchanged. Writing back through setPosition keeps the change whether or
            // not getPosition hands out a copy.
            float flyingHeight = Pathfinder.getFlyingRange(unit.getType());
            if (flyingHeight != 0) {
                Vector3 position = unit.getPosition();
                position.y = flyingHeight;
                unit.setPosition(position);
            }
        }

        else if (entity instanceof TimedEntity) {
            TimedEntity building = (TimedEntity) entity;
            getBuildingBehavior(building).onCreated(building);
        }

        else if (entity instanceof Pickup) {
            Pickup trap = (Pickup) entity;
            getTrapBehavior(trap).onStart(trap);
        }
    }

    /**
     * Removal dispatch only: units go to onEntityUpdate, buildings to onUpdate, traps to update,
     * and nothing else happens here.
     */
    public static void notifyEntityRemoved(Entity weDied) {

        if(weDied instanceof Effect) {
            Effect unit = (Effect) weDied;
            getUnitBehavior(unit).onEntityUpdate(unit);
        }

        else if (weDied instanceof TimedEntity) {
            TimedEntity building = (TimedEntity) weDied;
            getBuildingBehavior(building).onUpdate(building);
        }

        else if (weDied instanceof Pickup) {
            Pickup trap = (Pickup) weDied;
            getTrapBehavior(trap).update(trap);
        }
    }

    /**
     * dest is the entity being targeted and source the one targeting it; each kind receives both
     * through its own callback.
     */
    public static void notifyTargeted(Entity dest, Entity source) {

        if (dest instanceof Effect) {
            Effect unit = (Effect) dest;
            getUnitBehavior(unit).onEntityActionComplete(unit, source);
        }

        else if (dest instanceof TimedEntity) {
            TimedEntity building = (TimedEntity) dest;
            getBuildingBehavior(building).onPairChange(building, source);
        }

        else if (dest instanceof Pickup) {
            Pickup trap = (Pickup) dest;
            getTrapBehavior(trap).onActionComplete(trap, source);
        }
    }

    public static void notifyNearby(Entity entity, Entity source) {

        if (entity instanceof Effect) {
            Effect unit = (Effect) entity;
            getUnitBehavior(unit).onEntityEvent(unit, source);
            // For a placed unit, every placed unit of its world whose center lies within 6 cells
            // also receives onEntityPairEvent with this unit and source; if the unit itself is in
            // that list, its distance of 0 means it is notified this way too.
            if (unit.isPlaced()) {
                for (Effect adjacent : unit.getWorldState().getPlacedUnits()) {
                    if (getDistance(adjacent, unit) < 6.0f) {
                        getUnitBehavior(adjacent).onEntityPairEvent(adjacent, unit, source);
                    }
                }
            }
        }

        else if (entity instanceof TimedEntity) {
            TimedEntity building = (TimedEntity) entity;
            getBuildingBehavior(building).onRouteChange(building, source);
        }

        else if (entity instanceof Pickup) {
            Pickup trap = (Pickup) entity;
            getTrapBehavior(trap).onEvent(trap, source);
        }
    }

    /**
     * Only Effect entities react to engage and disengage events; other kinds are ignored.
     */
    public static void notifyUnitEngaged(Entity entity, Effect engagedUnit) {
        if (entity instanceof Effect) {
            Effect unit = (Effect) entity;
            getUnitBehavior(unit).onEntityPair(unit, engagedUnit);
        }
    }

    public static void notifyUnitDisengaged(Entity entity, Effect disengagedUnit) {
        if (entity instanceof Effect) {
            Effect unit = (Effect) entity;
            getUnitBehavior(unit).onEntityPairUpdate(unit, disengagedUnit);
        }
    }

    /**
     * Gap from u's center to v's footprint, in cells, using the cell size of u's world.
     */
    public static float getDistanceBetween(Entity u, Entity v) {
        return getNormalizedDistanceToBuilding(u.getWorld().getGrid().getCellSize(), u.getPosition(), v);
    }

    /**
     * Distance in cells from a point to the square footprint of target, 0 when the point is inside
     * or on the square; y is ignored. Each axis adds the gap to the nearer edge, or nothing when
     * the point is within that span. Example: cell size 2 and a target at x=10, z=10 with capacity
     * 3 span 7..13; a source at (16, _, 10) gives xDiff 3, yDiff 0, result 1.5. A target that is
     * neither TimedEntity nor Effect has footprint 0, so the result is plain center distance.
     */
    public static float getNormalizedDistanceToBuilding(float cellSize, Vector3 source, Entity target) {
        final Vector3 targetPosition = target.getPosition();
        float targetDim = getFootprintSize(target);

        final float minX = targetPosition.x - ((cellSize * targetDim) / 2.0f);
        final float maxX = targetPosition.x + ((cellSize * targetDim) / 2.0f);
        final float minY = targetPosition.z - ((cellSize * targetDim) / 2.0f);
        final float maxY = targetPosition.z + ((cellSize * targetDim) / 2.0f);

        float xDiff = 0.0f;
        if (source.x < minX) {
            xDiff = source.x - minX;
        } else if (source.x > maxX) {
            xDiff = source.x - maxX;
        }

        float yDiff = 0.0f;
        if (source.z < minY) {
            yDiff = source.z - minY;
        } else if (source.z > maxY) {
            yDiff = source.z - maxY;
        }

        float absoluteDistance = (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);

        return absoluteDistance / cellSize;
    }

    public static Vector3 pickEdgePoint(Effect disengagedUnit, Entity buildingEngagedTo, Random rand) {
        return pickEdgePointNear(disengagedUnit, buildingEngagedTo, disengagedUnit.getPosition(), rand);
    }

    /**
     * Picks a unit axis direction relative to the building's footprint square as seen from near.
     * When near is within the square's x span, including inside the square, it returns RIGHT or
     * LEFT at random; when only within the z span, FORWARD or BACK. Off a corner a coin picks the
     * axis and the direction points back toward the square: positive xDiff (near lies beyond maxX)
     * gives LEFT, positive yDiff gives BACK.
     */
    public static Vector3 pickEdgePointNear(Effect disengagedUnit, Entity buildingEngagedTo, Vector3 near, Random rand) {
        final Vector3 buildingPosition = buildingEngagedTo.getPosition();
        float scale = disengagedUnit.getWorld().getGrid().getCellSize();
        float buildingDim = getFootprintSize(buildingEngagedTo);

        final float minX = buildingPosition.x - ((scale * buildingDim) / 2.0f);
        final float maxX = buildingPosition.x + ((scale * buildingDim) / 2.0f);
        final float minY = buildingPosition.z - ((scale * buildingDim) / 2.0f);
        final float maxY = buildingPosition.z + ((scale * buildingDim) / 2.0f);

        float xDiff = 0.0f;
        if (near.x < minX) {
            xDiff = near.x - minX;
        } else if (near.x > maxX) {
            xDiff = near.x - maxX;
        }

        float yDiff = 0.0f;
        if (near.z < minY) {
            yDiff = near.z - minY;
        } else if (near.z > maxY) {
            yDiff = near.z - maxY;
        }

        if (xDiff == 0.0f) {
            return rand.nextBoolean() ? RIGHT : LEFT;
        }
        if (yDiff == 0.0f) {
            return rand.nextBoolean() ? FORWARD : BACK;
        }

        boolean xDir = rand.nextBoolean();
        if (xDir) {
            return (xDiff > 0.0f) ? LEFT : RIGHT;
        }
        return (yDiff > 0.0f) ? BACK : FORWARD;
    }

    /**
     * Footprint width in cells: a building's capacity, 1.25 for any Effect, 0 for anything else;
     * the callers multiply it by the cell size.
     */
    public static float getFootprintSize(Entity target) {
        float dim = 0.0f;
        if (target instanceof TimedEntity) {
            final TimedEntity b = (TimedEntity) target;
            dim = b.getCapacity();
        } else if (target instanceof Effect) {
            dim = 1.25f;
        }

        return dim;
    }

    /**
     * Center-to-center distance on x/z in cells, using the cell size of u's world; y is ignored.
     * Example: positions (0, _, 0) and (3, _, 4) with cell size 2 give 5 / 2 = 2.5.
     */
    public static float getDistance(Entity u, Entity v) {
        final Vector3 p1 = u.getPosition();
        final Vector3 p2 = v.getPosition();
        final float scale = u.getWorld().getGrid().getCellSize();

        float xDiff = p1.x - p2.x;
        float yDiff = p1.z - p2.z;

        return ((float) Math.sqrt(xDiff * xDiff + yDiff * yDiff) / scale);
    }

    /**
     * Compares the heading toward targetPos with the unit's complement angle and, when the smaller
     * difference exceeds 15 degrees, queues an idle action with zero values followed by a ring
     * action built from the new angle and speed. It returns true only when it queued those two
     * actions.
     */
    public static boolean faceAndMoveTo(Entity unit, Vector3 targetPos, float speed) {
        boolean wasRotated = false;
        Vector3 unitPos = unit.getPosition();
        final float dX = targetPos.x - unitPos.x;
        final float dZ = targetPos.z - unitPos.z;
        final double rad = Math.atan2(dZ, dX);
        // radians to degrees, using the float-precision factor
        float angle = (float) (rad * 57.2957763671875);
        // Taking the minimum of turn and 360 - turn gives the shorter way round. Example: heading
        // 170 and current -170 give turn 340 and a minimum of 20, above 15, so the actions are
        // queued; a difference of 10 queues nothing.
        float turn = Math.abs(angle - unit.getComplementAngle()) % 360.0f;
        if (Math.min(turn, 360.0f - turn) > 15.0f) {
            unit.addAction(EffectFactory.createTimedEffectRange(unit, AnimationType.idle, 0, 0));
            unit.addAction(EffectFactory.createRing(unit, angle, speed));
            wasRotated = true;
        }

        return wasRotated;
    }

    /**
     * Same test and the same two actions as faceAndMoveTo, with the target entity's position as
     * the point.
     */
    public static boolean faceAndMoveToEntity(Entity unit, Entity target, float speed) {
        boolean wasRotated = false;
        Vector3 targetPos = target.getPosition();
        Vector3 unitPos = unit.getPosition();
        final float dX = targetPos.x - unitPos.x;
        final float dZ = targetPos.z - unitPos.z;
        final double rad = Math.atan2(dZ, dX);
        float angle = (float) (rad * 57.2957763671875);
        float turn = Math.abs(angle - unit.getComplementAngle()) % 360.0f;
        if (Math.min(turn, 360.0f - turn) > 15.0f) {
            unit.addAction(EffectFactory.createTimedEffectRange(unit, AnimationType.idle, 0, 0));
            unit.addAction(EffectFactory.createRing(unit, angle, speed));
            wasRotated = true;
        }

        return wasRotated;
    }

    /**
     * Sets the angle at once, with no threshold and no queued actions.
     */
    public static void faceTowards(Entity unit, Entity target) {
        Vector3 targetPos = target.getPosition();
        Vector3 unitPos = unit.getPosition();
        final float dX = targetPos.x - unitPos.x;
        final float dZ = targetPos.z - unitPos.z;
        final double rad = Math.atan2(dZ, dX);
        float angle = (float) (rad * 57.2957763671875);
        unit.setAngle(angle);
    }

    /**
     * The heading, in degrees as faceTowards gives it, from the unit toward the nearest living
     * building of its world; the unit's own heading when there is none.
     */
    public static float getFacingAngle(Entity unit) {
        TimedEntity nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        // Buildings with health 0 or less are skipped; on equal distances the first building found
        // is kept.
        for (TimedEntity building : unit.getWorld().getBuildings()) {
            float distance = getDistance(unit, building);
            if (building.getHealth() > 0 && distance < nearestDistance) {
                nearest = building;
                nearestDistance = distance;
            }
        }
        if (nearest == null) {
            return unit.getComplementAngle();
        }
        final float dX = nearest.getPosition().x - unit.getPosition().x;
        final float dZ = nearest.getPosition().z - unit.getPosition().z;
        return (float) (Math.atan2(dZ, dX) * 57.2957763671875);
    }

    /**
     * Any entity other than a PHANTOM Effect can always be targeted.
     */
    public static boolean canBeTargeted(Entity target) {
        // A phantom can only be targeted while it is not free of archer towers.
        if (target instanceof Effect && ((Effect)target).getType() == UnitType.PHANTOM){
            return !isFreeOfArcherTowers(target);
        }

        return true;
    }

    /**
     * An Effect that is not placed counts as not free, so an unplaced phantom can be targeted.
     */
    public static boolean isFreeOfArcherTowers(Entity target) {
        if (target instanceof Effect && !((Effect) target).isPlaced()) {
            return false;
        }
        for (TimedEntity d : getArcherTowers(target.getWorld())) {
            // A tower counts only while its health is above 0, it has no DRUID_DISABLE status, its
            // build and upgrade end times are both zero, and its center is less than 6 cells from
            // the target's center.
            if (d.getHealth() > 0 && d.getStatusEffect(EffectType.DRUID_DISABLE) == null && d.getBuildEndTime() == 0l
                    && d.getUpgradeEndTime() == 0l && getDistance(d, target) < 6.0f) {
                return false;
            }
        }
        return true;
    }

    /**
     * The first call for a world scans its buildings for ARCHER_TOWER and stores the list; later
     * calls return that list, so towers added afterwards are missed until setWorld clears the
     * entry. Dead towers stay in the list, and callers filter by health.
     */
    public static Iterable<TimedEntity> getArcherTowers(World world) {
        List<TimedEntity> towers = archerTowerCache.get(world);
        if (towers == null) {
            towers = new ArrayList<>();
            for (TimedEntity d : world.getBuildings()) {
                if (d.getType() == BuildingType.ARCHER_TOWER) {
                    towers.add(d);
                }
            }
            archerTowerCache.put(world, towers);
        }
        return towers;
    }

    /**
     * Squared distance in world units on the ground plane, not divided by cell size; the node's
     * worldY pairs with the position's z. Without the square root it still orders distances
     * correctly.
     */
    public static float distanceSquaredTo(Vector3 pos, PathNode n) {
        float dx = pos.x - n.worldX;
        float dz = pos.z - n.worldY;
        return (dx * dx) + (dz * dz);
    }

    /**
     * For a TimedEntity, walks the capacity-by-capacity block of tiles that starts at the
     * footprint's low corner and returns true as soon as isInTile matches one. Example: capacity 2
     * at x=10 with cell size 1 starts at the column holding x=9 and tests two columns by two rows.
     * For an Effect only the tile under its position is tested; any other entity never blocks.
     */
    public static boolean isBlockedFor(TileGrid grid, Effect player, Entity wallOrObj) {
        if (wallOrObj instanceof TimedEntity) {
            TimedEntity wall = (TimedEntity) wallOrObj;
            int startCol = grid.toColumn(wall.getPosition().x - (wall.getCapacity() / 2.0f) * grid.getCellSize());
            int startRow = grid.toRow(wall.getPosition().z - (wall.getCapacity() / 2.0f) * grid.getCellSize());

            for (int i = startCol; i < wall.getCapacity() + startCol; i++) {
                for (int j = startRow; j < wall.getCapacity() + startRow; j++) {
                    PathNode p = grid.getTile(i, j);
                    if (isInTile(grid, player, p)) {
                        return true;
                    }
                }
            }

            return false;
        } else if (wallOrObj instanceof Effect) {
            Effect unit = (Effect)wallOrObj;
            PathNode p = grid.tileAtWorld(unit.getPosition().x, unit.getPosition().z);
            return isInTile(grid, player, p);
        } else {
            return false;
        }
    }

    /**
     * The player maps to the grid corner at its rounded column and row; the tile matches when it
     * lies within half a cell on one axis and within 1.5 cells on the other, a plus-shaped area.
     * Example with cell size 1: offsets (0, 1) match, (1, 1) do not. A null tile or null corner
     * gives false.
     */
    public static boolean isInTile(TileGrid grid, Effect player, PathNode p) {
        boolean isSameTile = false;
        if (p != null) {
            final PathNode corner = grid.getCorner(grid.toColumnRounded(player.getPosition().x), grid.toRowRounded(player.getPosition().z));
            if (corner != null) {
                float xDiff = Math.abs(p.worldX - corner.worldX);
                float yDiff = Math.abs(p.worldY - corner.worldY);

                if ((xDiff <= grid.getCellSize() / 2.0f) && (yDiff <= grid.getCellSize() * 1.5f)) {
                    isSameTile = true;
                } else if ((yDiff <= grid.getCellSize() / 2.0f) && (xDiff <= grid.getCellSize() * 1.5f)) {
                    isSameTile = true;
                }
            }
        }

        return isSameTile;
    }

    /**
     * point.y holds the world z coordinate. Both rectangles come from VectorPool and go back to it
     * before returning, so any new early return must free them as well.
     */
    public static boolean overlapsRect(TileGrid grid, Vector2 point, Entity building) {
        //generate rect around the point, one cell in each direction
        float displaySize = grid.getCellSize();
        final Rectangle fromRect = VectorPool.obtainRectangle();
        fromRect.set(point.x - displaySize, point.y - displaySize, (displaySize * 2), (displaySize * 2));
        
        //generate rect centered at the building's position
        float bSize = BehaviorRegistry.getFootprintSize(building) * grid.getCellSize();
        float bHalf = bSize / 2;
        final Rectangle temp = VectorPool.obtainRectangle();
        temp.set(building.getPosition().x - bHalf, building.getPosition().z - bHalf, (bHalf * 2), (bHalf * 2));
        
        //compare the rects (true means they overlap)
        boolean overlaps = rectsOverlap(fromRect, temp);
        
        VectorPool.free(temp);
        VectorPool.free(fromRect);   
        
        return overlaps;
    }
    
    /**
     * Edges that only touch do not count: with a spanning x 0..2 and b starting at x=2, the first
     * test returns false.
     */
    private static boolean rectsOverlap(Rectangle a, Rectangle b) {
        if (a.x >= b.x + b.width || a.x + a.width <= b.x) return false;
        if (a.y >= b.y + b.height || a.y + a.height <= b.y) return false;
        return true;
    }

    /**
     * Searches square rings of growing distance, up to 19, around the cell holding position for a
     * spot where isAreaFreeAt accepts size. On success only x and z are written; if nothing is
     * found, position is left unchanged.
     */
    public static void findFreeSpot(World world, int size, Vector3 position) {
        TileGrid grid = world.getGrid();
        Random random = world.getRandom();

        final int c = grid.toColumn(position.x);
        final int r = grid.toRow(position.z);

        final Vector2 temp = VectorPool.obtainVector2();
        outer: for (int distance = 0; distance < 20; distance++) {
            // The random start skips smaller offsets on this ring, and when it reaches distance +
            // 1 the whole ring is skipped. Example: distance 3 with start 2 tries offsets 2, -2,
            // 3, -3 and stops at 4.
            int start = random.nextInt(distance + 2);
            // offsets alternate in sign: start, -start, start + 1, -(start + 1), ...
            for (int pos = start; pos <= distance; ) {
                // Each offset is tried in column c + distance, column c - distance, row r +
                // distance and row r - distance, in that order; at distance 0 all four are the
                // center cell.
                temp.set(grid.columnToWorld(c + distance), grid.rowToWorld(r + pos));
                if (grid.isAreaFreeAt(temp, size)) {
                    position.x = temp.x;
                    position.z = temp.y;
                    break outer;
                }

                temp.set(grid.columnToWorld(c - distance), grid.rowToWorld(r + pos));
                if (grid.isAreaFreeAt(temp, size)) {
                    position.x = temp.x;
                    position.z = temp.y;
                    break outer;
                }

                temp.set(grid.columnToWorld(c + pos), grid.rowToWorld(r + distance));
                if (grid.isAreaFreeAt(temp, size)) {
                    position.x = temp.x;
                    position.z = temp.y;
                    break outer;
                }

                temp.set(grid.columnToWorld(c + pos), grid.rowToWorld(r - distance));
                if (grid.isAreaFreeAt(temp, size)) {
                    position.x = temp.x;
                    position.z = temp.y;
                    break outer;
                }

                // Negative offsets never exceed distance, so the loop ends only after a positive
                // offset passes it.
                if (pos > 0) {
                    pos = -pos;
                } else {
                    pos = -pos + 1;
                }
            }
        }

        VectorPool.free(temp);
    }

    /**
     * Units with a block size above 1 start from the building's full position and go through
     * findFreeSpot; single-cell units get a random point with no free-space check. y is set to the
     * creator's height at the end, replacing any copied target y.
     */
    public static void placeNearBuilding(World world, TimedEntity target, Effect creator, Vector3 position) {
        Random rand = world.getRandom();

        if (UnitStats.getBlockSize(creator.getType()) > 1) {
            position.set(target.getPosition());
            BehaviorRegistry.findFreeSpot(world, UnitStats.getBlockSize(creator.getType()), position);
        } else {
            float scale = world.getGrid().getCellSize();
            final Vector3 brainPos = target.getPosition();
            position.x = brainPos.x;
            position.z = brainPos.z;
            // For the castle the point falls on the border of a 3-by-3-cell square around its
            // center: one coordinate is fixed at plus or minus 1.5 cells, the other is uniform
            // within that range. Example: cell size 2 gives x at center plus or minus 3 with z
            // within center plus or minus 3, or the reverse.
            if (target.getType() == BuildingType.KINGDOM_CASTLE) {
                if (rand.nextBoolean()) {
                    position.x += (rand.nextBoolean() ? -1.5 : 1.5) * scale;
                    position.z += (rand.nextFloat() - 0.5f) * 3 * scale;
                } else {
                    position.x += (rand.nextFloat() - 0.5f) * 3 * scale;
                    position.z += (rand.nextBoolean() ? -1.5 : 1.5) * scale;
                }
            } else {
                // Spawn somewhere within the target's footprint.
                position.x += (rand.nextFloat() - 0.5f) * scale * target.getCapacity();
                // Example: capacity 3 and cell size 2 give offsets within plus or minus 3 on each
                // axis.
                position.z += (rand.nextFloat() - 0.5f) * scale * target.getCapacity();
            }

        }

        position.y = creator.getPosition().y;
    }

    // A world being (re)shown: its archer tower list is built afresh on the next call.
    public static void setWorld(World world) {
        archerTowerCache.remove(world);
    }
}
