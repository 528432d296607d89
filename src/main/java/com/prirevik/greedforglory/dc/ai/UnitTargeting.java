/*
 * Picks what a unit attacks and how it gets there, driven by listener callbacks on the unit's
 * Effect. onEntityStart and onEntityUpdate (unless a fear status makes the unit flee) run
 * selectAndAttack, which gathers live candidates and either attacks one already within range or
 * paths toward a ring of tiles around the candidates built by markTilesInRange. onEntityEvent
 * switches the unit onto a unit target and applies IGNORE_BUILDINGS, which selectAndAttack removes
 * once no candidate remains. onEntityActionComplete reruns selection after a move finishes, and
 * onEntityPair ends an attack on the given entity by setting its remaining repeats to zero.
 */
package com.prirevik.greedforglory.dc.ai;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.combat.AttackBehavior;
import com.prirevik.greedforglory.dc.combat.EffectFactory;
import com.prirevik.greedforglory.dc.combat.GameAction;
import com.prirevik.greedforglory.dc.combat.MoveTask;
import com.prirevik.greedforglory.dc.combat.Pathfinder;
import com.prirevik.greedforglory.dc.combat.SequenceAction;
import com.prirevik.greedforglory.dc.game.PathNode;
import com.prirevik.greedforglory.dc.game.TileGrid;
import com.prirevik.greedforglory.dc.game.data.unit.AttackLocation;
import com.prirevik.greedforglory.dc.game.data.unit.BuildingCategory;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.event.MessageFactory;
import com.prirevik.greedforglory.dc.game.effect.EffectApplier;
import com.prirevik.greedforglory.dc.game.effect.EffectType;
import com.prirevik.greedforglory.dc.game.effect.FearEffect;
import com.prirevik.greedforglory.dc.game.effect.StatusEffect;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.UnitType;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class UnitTargeting implements EntityListener {
    private String label = "";
    private float attackRange;
    /**
     * Squared sight radius, compared against distanceSquaredTo so no square root is needed.
     */
    private float sightRangeSq;
    /**
     * Preferred building category; the value NONE makes onEntityEvent skip its preferred-building
     * check.
     */
    private BuildingCategory targetType;
    /**
     * Decides which unit types may become candidates once no preferred building is left.
     */
    private AttackLocation targetFilter;

    public UnitTargeting(UnitType type) {
        this.targetType = UnitStats.getPreferredTarget(type);
        this.attackRange = UnitStats.getRange(type);
        // Sight is five times the attack range, then squared: a range of 2 gives 10, stored as
        // 100.
        this.sightRangeSq = this.attackRange * 5.0f;
        this.sightRangeSq *= this.sightRangeSq;
        this.targetFilter = UnitStats.getAttackLocation(type);
    }

    @Override
    public void onEntityStart(Effect effect) {
        this.selectAndAttack(effect, true);
    }

    @Override
    public void onEntityUpdate(Effect effect) {
        // Only a status that is a FearEffect makes the unit flee from its target's position; any
        // other result, null included, leads to normal target selection.
        StatusEffect effect2 = effect.getStatusEffect(EffectType.FEAR);
        if (effect2 instanceof FearEffect) {
            FearEffect fe = (FearEffect)effect2;
            fe.flee(fe.getTarget().getPosition(), effect);
        } else {
            this.selectAndAttack(effect, false);
        }
    }

    /**
     * forceAnnounce is true only from onEntityStart, so a single-target message for the chosen
     * building or wall is posted on the first selection and not on later reselections.
     */
    private void selectAndAttack(Effect effect, boolean forceAnnounce) {
        List<Entity> possibleTargets = new LinkedList<>();
        for (TimedEntity building : effect.getWorld().getBuildings()) {
            if (!(building.getHealth() <= 0.0f) && this.targetType.includesBuilding(building.getType())) {
                possibleTargets.add(building);
            }
        }
        if (possibleTargets.isEmpty()) {
            // No preferred building left: fall back to any non-wall building and attackable units
            if (effect.getStatusEffect(EffectType.IGNORE_BUILDINGS) == null) {
                for (TimedEntity building : effect.getWorld().getBuildings()) {
                    if (!(building.getHealth() <= 0.0f) && building.getType() != BuildingType.WALL) {
                        possibleTargets.add(building);
                    }
                }
            }
            // Units are added in the fallback even when IGNORE_BUILDINGS has removed buildings
            // from it, so that status narrows the choice to units.
            for (Effect unit : effect.getWorld().getUnits()) {
                if (!(unit.getHealth() <= 0.0f) && this.targetFilter.appliesTo(unit.getType())) {
                    possibleTargets.add(unit);
                }
            }
        }
        // With nothing to attack, the unit's action is left as it is, and clearing
        // IGNORE_BUILDINGS lets buildings count again on the next pass.
        if (possibleTargets.isEmpty()) {
            if (effect.getStatusEffect(EffectType.IGNORE_BUILDINGS) != null) {
                effect.removeStatusEffect(EffectType.IGNORE_BUILDINGS);
            }
            return;
        }
        // Starting at the attack range means only candidates already in range can be chosen;
        // because the test is <=, a later candidate at an equal distance replaces an earlier one
        // (range 3, two candidates at 2.5: the second wins).
        float bestDistance = this.attackRange;
        TileGrid tileGrid = effect.getWorld().getGrid();
        Entity target = null;
        for (Entity candidate : possibleTargets) {
            // A stone golem takes the first candidate for which isBlockedFor returns true and
            // ignores distance.
            if (effect.getType() == UnitType.STONE_GOLEM) {
                if (BehaviorRegistry.isBlockedFor(tileGrid, effect, candidate)) {
                    target = candidate;
                    break;
                }
            } else {
                float distance = BehaviorRegistry.getDistanceBetween(effect, candidate);
                if (distance <= bestDistance) {
                    bestDistance = distance;
                    target = candidate;
                }
            }
        }
        int size = UnitStats.getBlockSize(effect.getType());
        if (target != null) {
            BehaviorRegistry.faceAndMoveToEntity(effect, target, 9999.0f);
            // The trail built here is aimed at the target with -1 as its last argument, while wall
            // attacks below pass 3.
            effect.setAction(EffectFactory.createEffectTrail(effect, target, null, -1));
            // Only buildings are announced; unit targets never post a message.
            if (forceAnnounce && target instanceof TimedEntity) {
                MessageBus.post(MessageFactory.newSingleTargetMessage((TimedEntity)target));
            }
            return;
        }
        // Maps each reachable tile to the candidate it belongs to; when rings overlap, put keeps
        // the candidate marked last.
        Map<PathNode, Entity> targets = new HashMap<>();
        for (Entity candidate : possibleTargets) {
            UnitTargeting.markTilesInRange(candidate, tileGrid, this.attackRange, targets, size);
        }
        Pathfinder pf = Pathfinder.getInstance();
        // A null result means no marked tile is reachable, so the unit keeps its current action.
        PathNode closest = pf.findPathToAny(effect.getWorld(), effect, targets.keySet());
        if (closest == null) {
            return;
        }
        // A non-null step node sends the unit through the wall-handling branches below; null falls
        // through to walking straight to the reached tile.
        PathNode node = pf.getStepNode(closest, size);
        if (node != null) {
            if (Pathfinder.isSmallUnit(size)) {
                // Inside sight range a small unit stops pathing and only attacks a wall next to
                // the step node; if there is none it returns without setting a new action.
                if (BehaviorRegistry.distanceSquaredTo(effect.getPosition(), node) <= this.sightRangeSq) {
                    TimedEntity wall = pf.findAdjacentWall(node, effect.getWorld(), size);
                    if (wall != null) {
                        effect.setAction(EffectFactory.createEffectTrail(effect, wall, null, 3));
                        if (forceAnnounce) {
                            MessageBus.post(MessageFactory.newSingleTargetMessage(wall));
                        }
                    }
                    return;
                }
                SequenceAction<Effect> action = Pathfinder.buildPathTo(effect, node);
                Array actions = action.getActions();
                // Drops the last attackRange-1 steps so the unit halts at its range: range 3
                // removes two steps, range 1 removes none, and an empty list is skipped.
                for (int i = 1; i < this.attackRange; ++i) {
                    if (actions.size <= 0) continue;
                    actions.removeIndex(actions.size - 1);
                }
                effect.setAction(action);
                // On this branch the wall is only announced; the action set is the trimmed path,
                // not an attack on the wall.
                TimedEntity wall = pf.findAdjacentWall(node, effect.getWorld(), size);
                if (wall != null && forceAnnounce) {
                    MessageBus.post(MessageFactory.newSingleTargetMessage(wall));
                }
                return;
            }
            // Large units test the tile after the step node, and attack a wall beside it once they
            // stand in that tile.
            PathNode next = node.next;
            if (BehaviorRegistry.isInTile(tileGrid, effect, next)) {
                TimedEntity wall = pf.findAdjacentWall(next, effect.getWorld(), size);
                if (wall != null) {
                    effect.setAction(EffectFactory.createEffectTrail(effect, wall, null, 3));
                    if (forceAnnounce) {
                        MessageBus.post(MessageFactory.newSingleTargetMessage(wall));
                    }
                }
                return;
            }
            SequenceAction<Effect> action = Pathfinder.buildPathTo(effect, node);
            Array actions = action.getActions();
            for (int i = 1; i < this.attackRange; ++i) {
                if (actions.size <= 0) continue;
                actions.removeIndex(actions.size - 1);
            }
            effect.setAction(action);
            TimedEntity wall = pf.findAdjacentWall(next, effect.getWorld(), size);
            if (wall != null && forceAnnounce) {
                MessageBus.post(MessageFactory.newSingleTargetMessage(wall));
            }
            return;
        }
        Entity closestTarget = targets.get(closest);
        // Buildings get a path plus an attached effect; unit targets are passed to
        // assignAttackPositions instead.
        if (closestTarget instanceof TimedEntity) {
            SequenceAction<Effect> action = Pathfinder.buildPathTo(effect, closest);
            Array actions = action.getActions();
            if (actions.size > 0) {
                Random random = effect.getWorld().getRandom();
                GameAction last = (GameAction)actions.get(actions.size - 1);
                if (last instanceof MoveTask) {
                    Vector3 destination = ((MoveTask)last).getDestination();
                    // Ranged units of block size 0 scatter their end point, while units with range
                    // 1 or less get it moved along the building's side by clampOutsideBuilding.
                    if (UnitStats.getRange(effect.getType()) > 1.0f) {
                        if (size == 0) {
                            // Ranged units spread out around the target when the offset tile is free and reachable
                            Vector3 offset = BehaviorRegistry.pickEdgePoint(effect, closestTarget, random);
                            PathNode offsetNode = effect.getWorld().getGrid()
                                    .getTile((int)(tileGrid.toColumn(destination.x) + offset.x), (int)(tileGrid.toRow(destination.z) + offset.z));
                            // The offset is used only when the tile exists, its endTile is unset
                            // and passing from the reached tile to it is allowed; the shift is the
                            // offset times a random scale in [0, cellSize).
                            if (offsetNode != null && offsetNode.endTile == null && Pathfinder.canPassBetween(tileGrid, closest, offsetNode)) {
                                float scale = random.nextFloat() * tileGrid.getCellSize();
                                destination.add(offset.x * scale, offset.y * scale, offset.z * scale);
                            }
                        }
                    } else {
                        this.clampOutsideBuilding((TimedEntity)closestTarget, random, destination);
                    }
                }
                if (forceAnnounce && closestTarget instanceof TimedEntity) {
                    MessageBus.post(MessageFactory.newSingleTargetMessage((TimedEntity)closestTarget));
                }
            }
            // The attached effect is appended after the moves so it starts once the path is
            // walked, and is still added when the path is empty.
            action.getActions().add(EffectFactory.createAttachedEffect(effect, closestTarget));
            effect.setAction(action);
            return;
        }
        AttackNearestBehavior.assignAttackPositions(effect, closest, (Effect)closestTarget);
    }

    /**
     * Works on a footprint of capacity*cellSize centred on the building and shrunk by 0.1 on each
     * side; with x=10, capacity 2 and cellSize 1 the x band is 9.1 to 10.9.
     */
    private void clampOutsideBuilding(TimedEntity t, Random r, Vector3 target) {
        Vector3 targetPosition = t.getPosition();
        float cellSize = t.getWorld().getGrid().getCellSize();
        float nearX = targetPosition.x + 0.1f - (float)t.getCapacity() * cellSize / 2.0f;
        float rightX = targetPosition.x - 0.1f + (float)t.getCapacity() * cellSize / 2.0f;
        float nearZ = targetPosition.z + 0.1f - (float)t.getCapacity() * cellSize / 2.0f;
        float farZ = targetPosition.z - 0.1f + (float)t.getCapacity() * cellSize / 2.0f;
        float distX = 0.0f;
        float distZ = 0.0f;
        if (target.x < nearX) {
            distX = target.x - nearX;
        } else if (target.x > rightX) {
            distX = target.x - rightX;
        }
        if (target.z < nearZ) {
            distZ = target.z - nearZ;
        } else if (target.z > farZ) {
            distZ = target.z - farZ;
        }
        // A point inside the x band (distX 0) is slid to a random x across the band; one inside
        // only the z band gets a random z; a corner point is pulled toward the building by up to
        // two cells on one random axis.
        if (distX == 0.0f) {
            target.x = nearX + r.nextFloat() * (rightX - nearX);
        } else if (distZ == 0.0f) {
            target.z = nearZ + r.nextFloat() * (farZ - nearZ);
        } else if (r.nextBoolean()) {
            // A positive distX means the point is past the far x edge, so subtracting moves it
            // toward the building.
            if (distX > 0.0f) {
                target.x -= r.nextFloat() * (cellSize * 2.0f);
            } else {
                target.x += r.nextFloat() * (cellSize * 2.0f);
            }
        } else if (distZ > 0.0f) {
            target.z -= r.nextFloat() * (cellSize * 2.0f);
        } else {
            target.z += r.nextFloat() * (cellSize * 2.0f);
        }
    }

    @Override
    public void onEntityActionComplete(Effect effect, Entity target) {
        GameAction action = effect.getCurrentAction();
        if (action != null) {
            // A sequence is judged by its first queued action, so a path that still has steps
            // counts as a move.
            if (action instanceof SequenceAction) {
                Array actions = ((SequenceAction)action).getActions();
                if (actions.size > 0) {
                    action = (GameAction)actions.get(0);
                }
            }
            if (action instanceof MoveTask) {
                // After a move step ends, the queue is cleared and the target is chosen again from
                // the current world state.
                effect.clearActions();
                this.selectAndAttack(effect, false);
            } else if (action instanceof AttackBehavior) {
                AttackBehavior ab = (AttackBehavior)action;
                Entity targetObject = ab.getTarget();
                // An attack on a wall has its remaining repeats set to 1.
                if (targetObject != null && targetObject instanceof TimedEntity && ((TimedEntity)targetObject).getType() == BuildingType.WALL) {
                    ab.setRemainingRepeats(1);
                }
            }
        }
    }

    @Override
    public void onEntityEvent(Effect effect, Entity target) {
        boolean isAttackingUnit = false;
        // Only an Effect whose type this unit's attack location applies to can pull the unit away
        // from its current plan.
        if (!(target instanceof Effect) || !effect.getAttackLocation().appliesTo(((Effect)target).getType())) {
            return;
        }
        for (Object queued : effect.getActions()) {
            if (!(queued instanceof AttackBehavior) || !(((AttackBehavior)queued).getTarget() instanceof Effect)) continue;
            isAttackingUnit = true;
            break;
        }
        // A unit already queued to attack another unit keeps that attack.
        if (isAttackingUnit) {
            return;
        }
        World world = effect.getWorld();
        if (this.targetType != BuildingCategory.NONE) {
            boolean hasPreferredTarget = false;
            for (TimedEntity building : world.getBuildings()) {
                if (!(building.getHealth() <= 0.0f) && this.targetType.includesBuilding(building.getType())) {
                    hasPreferredTarget = true;
                    break;
                }
            }
            // While any live preferred building exists, the unit ignores the event and keeps its
            // building plan.
            if (hasPreferredTarget) {
                return;
            }
        }
        // Existing actions are dropped before pathing toward the ring around this one target only.
        effect.clearActions();
        Pathfinder pf = Pathfinder.getInstance();
        Map<PathNode, Entity> targets = new HashMap<>();
        TileGrid tileGrid = effect.getWorld().getGrid();
        int size = UnitStats.getBlockSize(effect.getType());
        UnitTargeting.markTilesInRange(target, tileGrid, this.attackRange, targets, size);
        PathNode closest = pf.findPathToAny(world, effect, targets.keySet());
        if (closest != null) {
            PathNode node = pf.getStepNode(closest, size);
            if (node == null) {
                AttackNearestBehavior.assignAttackPositions(effect, closest, (Effect)target);
            } else if (!Pathfinder.isSmallUnit(size)) {
                PathNode next = node.next;
                if (BehaviorRegistry.isInTile(tileGrid, effect, next)) {
                    TimedEntity wall = pf.findAdjacentWall(next, effect.getWorld(), size);
                    if (wall != null) {
                        effect.setAction(EffectFactory.createEffectTrail(effect, wall, null, 3));
                    }
                } else {
                    SequenceAction<Effect> action = Pathfinder.buildPathTo(effect, node);
                    Array actions = action.getActions();
                    for (int i = 1; i < this.attackRange; ++i) {
                        if (actions.size <= 0) continue;
                        actions.removeIndex(actions.size - 1);
                    }
                    effect.setAction(action);
                }
            } else if (BehaviorRegistry.distanceSquaredTo(effect.getPosition(), node) < this.sightRangeSq) {
                TimedEntity wall = pf.findAdjacentWall(node, effect.getWorld(), size);
                if (wall != null) {
                    effect.setAction(EffectFactory.createEffectTrail(effect, wall, null, 3));
                }
            } else {
                SequenceAction<Effect> action = Pathfinder.buildPathTo(effect, node);
                Array actions = action.getActions();
                for (int i = 1; i < this.attackRange; ++i) {
                    if (actions.size <= 0) continue;
                    actions.removeIndex(actions.size - 1);
                }
                effect.setAction(action);
            }
        }
        // IGNORE_BUILDINGS is applied even when no path was found, so later fallback selections
        // consider units only until selectAndAttack finds no candidate and removes it.
        EffectApplier.apply(target, effect, EffectType.IGNORE_BUILDINGS, 0, CityBuilder.getTimeBase(), -1L);
    }

    @Override
    public void onEntityPairEvent(Effect first, Effect second, Entity target) {
        // Only the first effect of the pair is retargeted; the second is not passed on.
        this.onEntityEvent(first, target);
    }

    @Override
    public void onEntityPairUpdate(Effect first, Effect second) {
    }

    @Override
    public void onEntityPair(Effect effect, Effect toTask) {
        GameAction action = effect.getCurrentAction();
        if (action != null && action instanceof AttackBehavior) {
            AttackBehavior ab = (AttackBehavior)action;
            // Ends the attack only when it aims at exactly this entity, by setting its remaining
            // repeats to zero.
            if (ab.getTarget() == toTask) {
                ab.setRemainingRepeats(0);
            }
        }
    }

    /**
     * Uses block size 0 for the attacker.
     */
    static <T extends Entity> void markTilesInRange(T source, TileGrid tileGrid, float range, Map<PathNode, T> targets) {
        UnitTargeting.markTilesInRange(source, tileGrid, range, targets, 0);
    }

    /**
     * x and y are the column and row of the source's low corner; each strip index j starts at -1,
     * one step back across the footprint edge, and runs while j < range, so range 2 gives offsets
     * -1, 0 and 1.
     */
    static <T extends Entity> void markTilesInRange(T source, TileGrid tileGrid, float range, Map<PathNode, T> targets, int blockSize) {
        PathNode node;
        int sourceSize = source.getCapacity();
        if (Pathfinder.isSmallUnit(blockSize)) {
            int x = tileGrid.toColumn(source.getPosition().x - tileGrid.getCellSize() * (float)sourceSize / 2.0f);
            int y = tileGrid.toRow(source.getPosition().z - tileGrid.getCellSize() * (float)sourceSize / 2.0f);
            for (int i = 0; i < sourceSize; ++i) {
                for (int j = -1; j < range; ++j) {
                    node = Pathfinder.getTileSafe(tileGrid, x + i, y - j);
                    targets.put(node, source);
                    node = Pathfinder.getTileSafe(tileGrid, x + i, y + sourceSize + j);
                    targets.put(node, source);
                    node = Pathfinder.getTileSafe(tileGrid, x - j, y + i);
                    targets.put(node, source);
                    node = Pathfinder.getTileSafe(tileGrid, x + sourceSize + j, y + i);
                    targets.put(node, source);
                }
            }
            // Corners: tiles within a circle of the range around each corner
            float rangeSquared = range * range;
            int i = 0;
            while ((float)i < range) {
                for (int j = 0; j < range; ++j) {
                    if ((float)(i * i + j * j) > rangeSquared) continue;
                    node = Pathfinder.getTileSafe(tileGrid, x - i, y - j);
                    targets.put(node, source);
                    node = Pathfinder.getTileSafe(tileGrid, x + sourceSize + i, y - j);
                    targets.put(node, source);
                    node = Pathfinder.getTileSafe(tileGrid, x - i, y + sourceSize + j);
                    targets.put(node, source);
                    node = Pathfinder.getTileSafe(tileGrid, x + sourceSize + i, y + sourceSize + j);
                    targets.put(node, source);
                }
                ++i;
            }
        } else {
            int x = tileGrid.toColumn(source.getPosition().x - tileGrid.getCellSize() * (float)sourceSize / 2.0f);
            int y = tileGrid.toRow(source.getPosition().z - tileGrid.getCellSize() * (float)sourceSize / 2.0f);
            // Large units: the ring is widened by the attacker's own footprint
            int halfSize = blockSize / 2;
            int offset = blockSize - 1;
            int span = sourceSize + offset;
            for (int i = 0; i < span; ++i) {
                for (int j = 0; j <= range - halfSize; ++j) {
                    node = Pathfinder.getTile(tileGrid, x + i - offset, y - j - offset - 1);
                    targets.put(node, source);
                    node = Pathfinder.getTile(tileGrid, x + i - offset, y + span + j - 1);
                    targets.put(node, source);
                    node = Pathfinder.getTile(tileGrid, x - j - offset - 1, y + i - offset);
                    targets.put(node, source);
                    node = Pathfinder.getTile(tileGrid, x + span + j - 1, y + i - offset);
                    targets.put(node, source);
                }
            }
        }
        // Lookups off the grid can store a null key, which HashMap permits; removing it keeps only
        // real tiles as path goals.
        targets.remove(null);
    }
}
