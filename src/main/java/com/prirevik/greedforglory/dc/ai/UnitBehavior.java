/*
 * Plans a unit's ambient activity. Each update walks a fixed sequence of random rolls: a town
 * center visit, a training grounds drill, a type-specific errand to a building, trap, obstacle or
 * map edge, and finally a return home or an idle. A roll that succeeds mostly queues a chain of
 * actions (paths, unit effects, projectiles, timed animations) onto the unit and returns. Failed
 * rolls and missing targets fall through to the next roll. moveToTarget and
 * collectTilesAroundFootprint pick a random matching object and an open tile beside it. Every draw
 * comes from the world's shared Random, so the order of draws affects all later rolls.
 */
package com.prirevik.greedforglory.dc.ai;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.ObstacleType;
import com.prirevik.greedforglory.battlelog.TrapType;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.combat.EffectFactory;
import com.prirevik.greedforglory.dc.combat.Pathfinder;
import com.prirevik.greedforglory.dc.combat.RotateToTargetAbility;
import com.prirevik.greedforglory.dc.combat.SequenceAction;
import com.prirevik.greedforglory.dc.effects.AnimationType;
import com.prirevik.greedforglory.dc.game.PathNode;
import com.prirevik.greedforglory.dc.game.TileGrid;
import com.prirevik.greedforglory.dc.game.data.unit.AttackLocation;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.Obstacle;
import com.prirevik.greedforglory.dc.game.entity.Pickup;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.dc.support.VectorPool;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class UnitBehavior implements EntityListener {

    @Override
    public void onEntityStart(Effect entity) {
        // A new unit starts by heading to the spot beside its owning building, so it has an action
        // chain before any update roll runs.
        returnToTownCenter(entity);
    }

    @Override
    public void onEntityUpdate(Effect entity) {

        World world = entity.getWorld();
        Random random = world.getRandom();

        // Units with a non-zero flying range are snapped to that height on every update, before
        // any movement is queued. A range of 0 leaves y untouched.
        float initialY = Pathfinder.getFlyingRange(entity.getType());
        if (initialY != 0) {
            Vector3 position = entity.getPosition();
            position.y = initialY;
        }

        // Heavy units never visit the town center
        if (entity.getType() != UnitType.BRUTE && entity.getType() != UnitType.FIRE_DEMON
                && entity.getType() != UnitType.STONE_GOLEM
                && AttackLocation.GROUND.appliesTo(entity.getType())) {
            // The chance falls as the number of units grows and is capped at 10%. For example,
            // 20 units give 1/20 = 0.05, while 5 units give min(0.1, 0.2) = 0.1.
            if (random.nextFloat() < Math.min(0.1f, 1.0f / world.getActiveUnitCount())) {
                // The lookup returns the first town center among the world's buildings. With none,
                // the visit is skipped and the later rolls still run.
                TimedEntity townCenter = findTownCenter(world);
                if (townCenter != null) {
                    if (entity.getType() != UnitType.PHANTOM) {
                        // Without a path the unit skips the visit.
                        if (WanderBehavior.walkToBuilding(entity, townCenter, 1)) {
                            // Wait time is 5000..7999, since nextInt(3000) gives 0..2999. The
                            // countdown is queued after the walk so the unit waits at the building
                            // before the retreat.
                            int duration = random.nextInt(3000) + 5000;

                            entity.addAction(EffectFactory.createCountdown(entity, duration));

                            WanderBehavior.retreatFromBuilding(entity, townCenter, 1);
                            return;
                        }
                    } else {
                        // The phantom reaches the town center's x and z at ground height through a
                        // unit effect rather than a path. This branch does not return, so later
                        // rolls can queue more actions behind the countdown.
                        Vector3 p = townCenter.getPosition();
                        entity.addAction(EffectFactory.createUnitEffectAt(entity, p.x, 0, p.z));
                        int duration = random.nextInt(3000) + 5000;

                        entity.addAction(EffectFactory.createCountdown(entity, duration));
                    }
                }
            }
        }

        // The chance is capped at 10%. For example, 6 units give 0.3/6 = 0.05.
        float scale = Math.min(0.1f, 0.3f / world.getActiveUnitCount());
        if (random.nextFloat() < scale) {
            // The training grounds are looked up for every unit type, so for types the switch
            // below ignores, this roll only consumes random draws.
            TimedEntity tGrounds = findTrainingGrounds(world);
            // The side chosen here is also passed to queueBuildingAction, so the unit stands on
            // the same side it then aims at or attacks from.
            boolean left = random.nextBoolean();
            float cellSize = entity.getWorld().getGrid().getCellSize();
            Vector3 pos;

            if (tGrounds != null) {
                switch (entity.getType()) {
                case ELVEN_ARCHER:
                case WIZARD:
                    // The walk to the standing spot is queued first. When no path exists nothing
                    // is queued for it, and the shooting actions still follow.
                    queueBuildingAction(entity, tGrounds, left);
                    pos = new Vector3(tGrounds.getPosition());
                    pos.x += (left ? -0.5f : 0.5f) * cellSize;
                    pos.z += 0 * cellSize;
                    // Trail duration is 2..5, from nextInt(4) + 2.
                    int duration = random.nextInt(4) + 2;
                    pos.y = pos.y + 2;
                    // The aim point is half a cell to the chosen side of the training grounds
                    // center and 2 units up. For example, cellSize 4 with left gives an x offset
                    // of -2.
                    entity.addAction(EffectFactory.createProjectileFromUnit(entity, pos));
                    entity.addAction(EffectFactory.createTimedEffectCount(entity, AnimationType.idle, 1));
                    // The trail is queued disabled, after the projectile and a single idle count.
                    entity.addAction(EffectFactory.createEffectTrail(entity, null, pos, duration).setEnabled(false));
                    return;
                case HALFLING:
                    queueBuildingAction(entity, tGrounds, left);
                    pos = new Vector3(tGrounds.getPosition());
                    pos.x += (left ? -0.5f : 0.5f) * cellSize;
                    pos.z += 0 * cellSize;
                    // The projectile action is built while pos still holds the side point, but it
                    // is queued only after the unit effect below.
                    RotateToTargetAbility act = EffectFactory.createProjectileFromUnit(entity, pos);
                    duration = random.nextInt(4) + 2;
                    // pos moves 2 units down in z, 1 up and 2 further to the side. For example,
                    // left with cellSize 4 gives an x offset of -2 - 2 = -4.
                    pos.z += -2;
                    pos.y = pos.y + 1;
                    pos.x += (left ? -2 : 2);
                    entity.addAction(EffectFactory.createUnitEffect(entity, pos));
                    entity.addAction(act);
                    // The attack animation repeats 2..5 times.
                    entity.addAction(EffectFactory.createTimedEffectCount(entity, AnimationType.attack, duration));
                    // pos is reset to the spot used by queueBuildingAction (half a cell to the
                    // side, two cells along z), so the unit walks back there after attacking.
                    pos.set(tGrounds.getPosition());
                    pos.x += (left ? -1 : 1) * 0.5f * cellSize;
                    pos.z += 2 * cellSize;
                    entity.addAction(EffectFactory.createUnitEffect(entity, pos));
                    return;
                case KNIGHT:
                    queueBuildingAction(entity, tGrounds, left);
                    pos = new Vector3(tGrounds.getPosition());
                    pos.x += (left ? -1 : 1) * 0.5f * cellSize;
                    pos.z += 0 * cellSize;
                    duration = random.nextInt(4) + 2;
                    // The knight steps 3 units along z from the side point and 1.5 up, attacks
                    // 2..5 times, then returns to the standing spot.
                    pos.z += 3;
                    pos.y = pos.y + 1.5f;
                    entity.addAction(EffectFactory.createUnitEffect(entity, pos));
                    entity.addAction(EffectFactory.createTimedEffectCount(entity, AnimationType.attack, duration));
                    pos.set(tGrounds.getPosition());
                    pos.x += (left ? -1 : 1) * 0.5f * cellSize;
                    pos.z += 2 * cellSize;
                    entity.addAction(EffectFactory.createUnitEffect(entity, pos));
                    return;

                // These types and any others do nothing in this roll and fall through to the next.
                case BRUTE:
                case DRAGON:
                case DRUID:
                case GRIFFIN:
                case HEALER:
                case PHANTOM:
                default:
                    break;
                }
            }
        }

        // The chance is capped at 10% and only drops below that with more than 30 units.
        if (random.nextFloat() < Math.min(0.1f, 3.0f / world.getActiveUnitCount())) {
            BuildingType bType;
            switch (entity.getType()) {

            // Move to buildings
            case ELVEN_ARCHER:
                // Returns as soon as an archer tower exists, whether or not a path to it was
                // queued.
                if (tryMoveToTarget(entity, BuildingType.ARCHER_TOWER)) {
                    return;
                }
                break;
            case HALFLING:
                bType = null;
                // nextInt(4) yields only 0..3, so bType is always one of the four resource
                // buildings.
                switch (random.nextInt(4)) {
                case 0:
                    bType = BuildingType.GOLD_HOARD;
                    break;
                case 1:
                    bType = BuildingType.GOLD_MINE;
                    break;
                case 2:
                    bType = BuildingType.IRON_PIT;
                    break;
                case 3:
                    bType = BuildingType.IRON_QUARRY;
                    break;
                }
                if (tryMoveToTarget(entity, bType)) {
                    return;
                }
                break;
            case KNIGHT:
                if (tryMoveToTarget(entity, BuildingType.WALL)) {
                    return;
                }
                break;
            case WIZARD:
                // Distance 1 sends the wizard to an open tile in the ring next to the spire, then
                // fires at the spire's center.
                Entity target = moveToTarget(entity, BuildingType.WIZARD_SPIRE, 1);
                if (target != null) {
                    Vector3 pos = new Vector3(target.getPosition());
                    entity.addAction(EffectFactory.createProjectileFromUnit(entity, pos));
                    // The trail end is raised 20 units above the spire, and its duration is fixed
                    // at 7.
                    pos.y += 20;
                    entity.addAction(EffectFactory.createEffectTrail(entity, null, pos, 7).setEnabled(false));
                    return;
                }
                // No spire found: fall through to the druid's targets

            // Move to a poison dart tower or snap vines
            case DRUID:
                Object type;
                // A tower or a vine trap is chosen with equal chance. moveToTarget searches
                // buildings for the first and world.getArmies() for the second.
                type = random.nextBoolean() ? BuildingType.POISON_DART_TOWER : TrapType.SNAP_VINES;
                target = moveToTarget(entity, type, 1);
                
                if (target instanceof Pickup)
                {
                    // A trap target is swapped for the building whose id the Pickup carries, so
                    // the projectile aims at that building. If no building has that id, target
                    // becomes null and only the movement already queued by moveToTarget remains.
                    target = world.getBuildingById(((Pickup)target).getObjectId());
                }
                
                if (target != null) {
                    Vector3 pos = new Vector3(target.getPosition());
                    entity.addAction(EffectFactory.createProjectileFromUnit(entity, pos));
                    entity.addAction(EffectFactory.createEffectTrail(entity, target, pos, 7).setEnabled(false));
                    return;
                }
                break;

            // Move to obstacles
            case BRUTE:
                // Cases 0..2 pick one rock size. Case 3 tries tree and stump sizes from largest to
                // smallest and then the bush, stopping at the first type present in the world.
                ObstacleType oType = null;
                switch (random.nextInt(4)) {
                case 0:
                    oType = ObstacleType.ROCK_3;
                    break;
                case 1:
                    oType = ObstacleType.ROCK_2;
                    break;
                case 2:
                    oType = ObstacleType.ROCK_1;
                    break;
                case 3:
                    if (moveToTarget(entity, ObstacleType.TREE_3, 0) != null) {
                        return;
                    }
                    else if (moveToTarget(entity, ObstacleType.TREE_2, 0) != null) {
                        return;
                    }
                    else if (moveToTarget(entity, ObstacleType.TREE_1, 0) != null) {
                        return;
                    }
                    else if (moveToTarget(entity, ObstacleType.STUMP_2, 0) != null) {
                        return;
                    }
                    else if (moveToTarget(entity, ObstacleType.STUMP_1, 0) != null) {
                        return;
                    }
                    else if (moveToTarget(entity, ObstacleType.BUSH, 0) != null) {
                        return;
                    }
                    break;
                }
                // oType stays null when case 3 finds nothing, so no rock is tried then.
                if (oType != null && moveToTarget(entity, oType, 0) != null) {
                    return;
                }
                break;

            case GRIFFIN:
            case DRAGON:
            case HEALER:
                // Flyers cross to two random points on the air border, 30 units up, then head
                // home.
                Vector3 destinationA = randomAirEdgePoint(world);
                Vector3 destinationB = randomAirEdgePoint(world);
                entity.addAction(EffectFactory.createUnitEffect(entity, destinationA));
                entity.addAction(EffectFactory.createUnitEffect(entity, destinationB));
                returnToTownCenter(entity);
                return;

            case PHANTOM:
                // The phantom crosses to two random points on the ground border, then heads home.
                destinationA = randomGroundEdgePoint(world);
                destinationB = randomGroundEdgePoint(world);
                entity.addAction(EffectFactory.createUnitEffect(entity, destinationA));
                entity.addAction(EffectFactory.createUnitEffect(entity, destinationB));
                returnToTownCenter(entity);
                return;

            default:
                break;
            }
        }

        // The return chance is 0.5 up to 200 active units and shrinks beyond that. For example,
        // 400 units give 100/400 = 0.25. Otherwise the unit idles for 3..6 counts.
        if (random.nextFloat() < Math.min(0.5f, 100f / world.getActiveUnitCount())) {
            returnToTownCenter(entity);
        } else {
            entity.addAction(EffectFactory.createTimedEffectCount(entity, AnimationType.idle, random.nextInt(4) + 3));
        }
    }

    /**
     * Queues a path to the standing spot half a cell left or right of the training grounds center
     * in x and two cells further along z. For example, center x 10, z 10 with cellSize 4 and right
     * gives (12, 18). Nothing is queued when no path is found.
     */
    private void queueBuildingAction(Effect entity, TimedEntity tGrounds, boolean left) {
        Vector3 pos = tGrounds.getPosition();
        float cellSize = entity.getWorld().getGrid().getCellSize();
        SequenceAction act = Pathfinder.getInstance().findPathToPosition(entity.getWorld(), entity,
                pos.x + (left ? -0.5f : 0.5f) * cellSize, pos.z + 2f * cellSize);
        if (act != null) {
            entity.addAction(act);
        }

    }

    /**
     * Returns a point just past the grid border at height 30. The bound is the grid's half extent
     * plus 5, on one random side, with a random position along that side in [-bound, bound). For
     * example, a half width of 20 world units gives xBound 25.
     */
    private Vector3 randomAirEdgePoint(World world) {
        Random random = world.getRandom();
        float cellSize = world.getGrid().getCellSize();
        float xBound = world.getGrid().getColumns() / 2 * cellSize + 5;
        float yBound = world.getGrid().getRows() / 2 * cellSize + 5;
        Vector3 vectY;

        // nextInt(4) returns only 0..3, so the default branch is never taken.
        switch (random.nextInt(4)) {
        case 0:
            vectY = new Vector3(-xBound, 30f, (random.nextFloat() * 2 - 1) * yBound);
            break;
        case 1:
            vectY = new Vector3(xBound, 30f, (random.nextFloat() * 2 - 1) * yBound);
            break;
        case 2:
            vectY = new Vector3((random.nextFloat() * 2 - 1) * xBound, 30f, -yBound);
            break;
        case 3:
            vectY = new Vector3((random.nextFloat() * 2 - 1) * xBound, 30f, yBound);
            break;
        default:
            vectY = null;
            break;
        }
        return vectY;
    }

    /**
     * Picks the same kind of border point as randomAirEdgePoint, but at ground height 0.
     */
    private Vector3 randomGroundEdgePoint(World world) {
        Random random = world.getRandom();
        float cellSize = world.getGrid().getCellSize();
        float xBound = world.getGrid().getColumns() / 2 * cellSize + 5;
        float yBound = world.getGrid().getRows() / 2 * cellSize + 5;
        Vector3 vectY;

        switch (random.nextInt(4)) {
        case 0:
            vectY = new Vector3(-xBound, 0f, (random.nextFloat() * 2 - 1) * yBound);
            break;
        case 1:
            vectY = new Vector3(xBound, 0f, (random.nextFloat() * 2 - 1) * yBound);
            break;
        case 2:
            vectY = new Vector3((random.nextFloat() * 2 - 1) * xBound, 0f, -yBound);
            break;
        case 3:
            vectY = new Vector3((random.nextFloat() * 2 - 1) * xBound, 0f, yBound);
            break;
        default:
            vectY = null;
            break;
        }
        return vectY;
    }

    /**
     * Scans the buildings in order and returns the first town center, or null if the world has
     * none.
     */
    private TimedEntity findTownCenter(World world) {
        Iterable<? extends TimedEntity> buildings = world.getBuildings();
        for (TimedEntity b : buildings) {
            if (b.getType() == BuildingType.TOWN_CENTER) {
                return b;
            }
        }
        return null;
    }

    /**
     * Scans the buildings in order and returns the first training grounds, or null if there are
     * none.
     */
    private TimedEntity findTrainingGrounds(World world) {
        Iterable<? extends TimedEntity> buildings = world.getBuildings();
        for (TimedEntity b : buildings) {
            if (b.getType() == BuildingType.TRAINING_GROUNDS) {
                return b;
            }
        }
        return null;
    }

    /**
     * True means a matching target exists, even when no path to it could be queued.
     */
    private boolean tryMoveToTarget(Effect entity, Object targetType) {
        return moveToTarget(entity, targetType, 0) != null;
    }

    /**
     * Picks one object of targetType uniformly at random, queues a path to it followed by a cheer
     * or an idle, and returns the chosen object or null. The type decides the collection searched:
     * BuildingType uses buildings, ObstacleType uses obstacles and TrapType uses
     * world.getArmies(). Any other type, including null, finds nothing. The returned object is
     * non-null even when no path was found.
     */
    private Entity moveToTarget(Effect entity, Object targetType, float distance) {

        SequenceAction act = null;
        Entity targetObj = null;
        int targetCount = 0;
        World world = entity.getWorld();
        Random random = world.getRandom();

        // Randomly choose from objects that have the given targetType
        int location;
        if (targetType instanceof BuildingType) {

            // Make sure there are some suitable buildings
            for (TimedEntity e : world.getBuildings()) {
                if (e.getType() == targetType) {
                    targetCount++;
                }
            }
            if (targetCount > 0) {
                // Selection takes two passes: count the matches, draw an index, then walk the
                // matches decrementing it. For example, 3 matches and a draw of 1 skip the first
                // match and pick the second. Both passes rely on the same iteration order.
                location = random.nextInt(targetCount);
                found: for (TimedEntity e : world.getBuildings()) {
                    if (e.getType() == targetType) {
                        if (location <= 0) {
                            targetObj = e;
                            break found;
                        }
                        location--;
                    }
                }
            }
        } else if (targetType instanceof ObstacleType) {

            // Make sure there are some suitable obstacles
            for (Obstacle e : world.getObstacles()) {
                if (e.getType() == targetType) {
                    targetCount++;
                }
            }
            if (targetCount > 0) {
                // Obstacles use the same count-then-pick selection as buildings.
                location = random.nextInt(targetCount);
                found: for (Obstacle e : world.getObstacles()) {
                    if (e.getType() == targetType) {
                        if (location <= 0) {
                            targetObj = e;
                            break found;
                        }
                        location--;
                    }
                }
            }
        } else if (targetType instanceof TrapType) {

            // Make sure there are some suitable traps
            for (Pickup e : world.getArmies()) {
                if (e.getType() == targetType) {
                    targetCount++;
                }
            }
            if (targetCount > 0) {
                // Traps use the same count-then-pick selection as buildings.
                location = random.nextInt(targetCount);
                found: for (Pickup e : world.getArmies()) {
                    if (e.getType() == targetType) {
                        if (location <= 0) {
                            targetObj = e;
                            break found;
                        }
                        location--;
                    }
                }
            }
        }

        if (targetObj != null) {
            // Choose a random open tile around the target
            if (distance > 0) {
                Map<PathNode, Entity> validTiles = new HashMap<PathNode, Entity>();
                // The ring runs from distance to distance + 1 tiles out, so distance 1 gathers
                // tiles one to two steps from the footprint.
                collectTilesAroundFootprint(targetObj, entity.getWorld().getGrid(), distance, distance + 1, validTiles);
                targetCount = validTiles.size();
                if (targetCount > 0) {
                    location = random.nextInt(targetCount);
                    found: for (PathNode e : validTiles.keySet()) {
                        // The pre-decrement picks the key at index location in the map's iteration
                        // order, so a draw of 0 takes the first key. If that tile yields no
                        // destination node, no path is queued and no other tile is tried.
                        if (--location < 0) {
                            PathNode destinationNode = Pathfinder.getInstance().findDestinationNode(world, entity, e.worldX, e.worldY);
                            if (destinationNode != null) {
                                act = Pathfinder.buildPathTo(entity, destinationNode);
                            }
                            break found;
                        }
                    }
                }
            }

            // Otherwise path to the target itself
            else {
                // Distance 0 paths to the target itself through findPathToWallSide.
                act = Pathfinder.findPathToWallSide(world, entity, targetObj);
            }

            if (act != null) {
                entity.addAction(act);

                // On a queued path there is a 30% chance of cheering for 1..3 counts, else a
                // single idle effect follows.
                if (random.nextFloat() < 0.3f) {
                    entity.addAction(EffectFactory.createTimedEffectCount(entity, AnimationType.cheer, random.nextInt(3) + 1));
                } else {
                    entity.addAction(EffectFactory.createTimedEffect(entity, AnimationType.idle));
                }
            }
        }

        return targetObj;
    }

    /**
     * Fills validTiles with open tiles in a band around an object's square footprint, mapping each
     * tile to the object. Because tiles are map keys, a tile reached twice is counted once.
     */
    static void collectTilesAroundFootprint(Entity object, TileGrid grid, float distance, float outerDistance, Map<PathNode, Entity> validTiles) {

        // Squared bounds of the ring searched around the footprint
        float minimum = distance * distance;
        float maximum = outerDistance * outerDistance;

        // getCapacity gives the footprint side in tiles, and left and bottom are the footprint's
        // lower corner in world units. For example, position x 10 with cellSize 2 and size 3 gives
        // left 7.
        int footprintSize = object.getCapacity();
        float cellSize = grid.getCellSize();
        float left = object.getPosition().x - cellSize * footprintSize / 2;
        float bottom = object.getPosition().z - cellSize * footprintSize / 2;

        int tx = grid.toColumn(left);
        int ty = grid.toRow(bottom);

        // Tiles straight out from each side of the footprint
        for (int x = 0; x < footprintSize; ++x) {
            // y runs from (int)distance up to just below outerDistance. With distance 1 and
            // outerDistance 2, only y = 1 is used, giving rows ty - 1 and ty + footprintSize + 1
            // and columns tx - 1 and tx + footprintSize + 1.
            for (int y = (int)distance; y < outerDistance; ++y) {
                addOpenTile(validTiles, Pathfinder.getTileSafe(grid, tx + x, ty - y), object);
                addOpenTile(validTiles, Pathfinder.getTileSafe(grid, tx + x, ty + footprintSize + y), object);
                addOpenTile(validTiles, Pathfinder.getTileSafe(grid, tx - y, ty + x), object);
                addOpenTile(validTiles, Pathfinder.getTileSafe(grid, tx + footprintSize + y, ty + x), object);
            }
        }

        // Tiles within the ring off each corner of the footprint
        for (int x = 0; x < outerDistance; ++x) {
            for (int y = 0; y < outerDistance; ++y) {
                // Corner offsets are kept only when x² + y² lies in [distance², outerDistance²].
                // With distance 1 and outerDistance 2, (0,1), (1,0) and (1,1) pass and (0,0) is
                // skipped.
                float distanceSquared = x * x + y * y;
                if (distanceSquared < minimum || distanceSquared > maximum) {
                    continue;
                }
                addOpenTile(validTiles, Pathfinder.getTileSafe(grid, tx - x, ty - y), object);
                addOpenTile(validTiles, Pathfinder.getTileSafe(grid, tx + footprintSize + x, ty - y), object);
                addOpenTile(validTiles, Pathfinder.getTileSafe(grid, tx - x, ty + footprintSize + y), object);
                addOpenTile(validTiles, Pathfinder.getTileSafe(grid, tx + footprintSize + x, ty + footprintSize + y), object);
            }
        }

        // Cleanup unavailable tiles
        validTiles.remove(null);

    }

    private static void addOpenTile(Map<PathNode, Entity> validTiles, PathNode n, Entity o) {
        // A tile counts as open only when its startTile is null. Null tiles from getTileSafe are
        // skipped here.
        if (n != null && n.startTile == null) {
            validTiles.put(n, o);
        }
    }

    /**
     * Completed actions trigger no reaction in this behavior.
     */
    @Override
    public void onEntityActionComplete(Effect t, Entity ownerBuilding) {

    }

    /**
     * Pairing with another unit triggers nothing here.
     */
    @Override
    public void onEntityPair(Effect t1, Effect t2) {

    }

    /**
     * Paired updates trigger nothing here.
     */
    @Override
    public void onEntityPairUpdate(Effect t1, Effect t2) {

    }

    /**
     * Paths the unit to a spot next to the building whose id matches the unit's object id, with
     * the spot chosen by BehaviorRegistry.placeNearBuilding. If that building is missing or
     * unreachable, no movement is queued.
     */
    private void returnToTownCenter(Effect entity) {
        World world = entity.getWorld();
        Random random = world.getRandom();

        TimedEntity ownerBuilding = world.getBuildingById(entity.getObjectId());
        if (ownerBuilding != null) {
            // The pooled vector goes back to the pool once its x and z have been passed on, so it
            // must not be used after free.
            Vector3 dest = VectorPool.obtainVector3();
            BehaviorRegistry.placeNearBuilding(world, ownerBuilding, entity, dest);
            PathNode destinationNode = Pathfinder.getInstance().findDestinationNode(entity.getWorld(), entity, dest.x, dest.z);
            if (destinationNode != null) {
                SequenceAction act = Pathfinder.buildPathToPoint(entity, destinationNode, dest.x, dest.z);
                entity.addAction(act);
            }
            VectorPool.free(dest);
        }

        // This step runs even with no owning building or no path: a 30% chance of a single cheer,
        // otherwise an idle of 3..6 counts.
        if (random.nextFloat() < 0.3f) {
            entity.addAction(EffectFactory.createTimedEffectCount(entity, AnimationType.cheer, 1));
        } else {
            entity.addAction(EffectFactory.createTimedEffectCount(entity, AnimationType.idle, random.nextInt(4) + 3));
        }

    }

    @Override
    public void onEntityEvent(Effect t, Entity obj) {

    }

    @Override
    public void onEntityPairEvent(Effect t1, Effect t2, Entity obj) {

    }

}
