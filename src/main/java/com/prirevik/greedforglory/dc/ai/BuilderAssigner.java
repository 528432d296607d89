package com.prirevik.greedforglory.dc.ai;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.combat.EffectFactory;
import com.prirevik.greedforglory.dc.combat.MoveTask;
import com.prirevik.greedforglory.dc.combat.Pathfinder;
import com.prirevik.greedforglory.dc.combat.SequenceAction;
import com.prirevik.greedforglory.dc.effects.AnimationType;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.dc.support.Iterables;

import java.util.Random;
import java.util.WeakHashMap;

/**
 * Moves builders between the buildings they work on and the builder shops.
 *
 */
public class BuilderAssigner implements EntityListener {

    /**
     * Static and weakly keyed: one builder-to-target table shared by every world, and an entry
     * goes away once its builder Effect is no longer strongly reachable. Each builder has at most
     * one target.
     */
    private static final WeakHashMap<Effect, Entity> builderTargets = new WeakHashMap<Effect, Entity>();

    /**
     * Just calls {@link #onEntityUpdate(Effect)}.
     */
    @Override
    public void onEntityStart(Effect entity) {
        onEntityUpdate(entity);
    }

    @Override
    public void onEntityUpdate(Effect entity) {
        Entity target = getBuilderTarget(entity);
        World w = entity.getWorld();
        Random r = w.getRandom();
        // Walk to the target and hammer on it
        if (target != null && !(target instanceof TimedEntity && ((TimedEntity) target).getType() == BuildingType.BUILDER_SHOP)) {
            // A null path queues nothing, so the builder stays idle until the next update.
            SequenceAction<Effect> toWall = Pathfinder.findPathToWallSide(w, entity, target);
            if (toWall != null) {
                entity.addAction(toWall);
                // Add hammer
                entity.addAction(EffectFactory.createProjectileFromUnit(entity, target.getPosition()));
                // nextInt(4) is 0 to 3, so the builder swings the hammer 2 to 5 times. The count
                // comes from the world's Random.
                entity.addAction(EffectFactory.createTimedEffectCount(entity, AnimationType.hammer, r.nextInt(4) + 2));
            }
        }
    }

    /**
     * NOOP
     */
    @Override
    public void onEntityActionComplete(Effect entity, Entity entityAction) {
        // NOOP
    }

    /**
     * NOOP
     */
    @Override
    public void onEntityEvent(Effect self, Entity entityAction) {
        // NOOP
    }

    /**
     * NOOP
     */
    @Override
    public void onEntityPairEvent(Effect self, Effect other, Entity action) {
        // NOOP
    }

    /**
     * NOOP
     */
    @Override
    public void onEntityPair(Effect self, Effect other) {
        // NOOP
    }

    /**
     * NOOP
     */
    @Override
    public void onEntityPairUpdate(Effect self, Effect other) {
        // NOOP
    }

    public static void assignBuilder(Effect e, Entity target) {
        // Replaces any earlier target, so a builder is only ever tied to one object.
        builderTargets.put(e, target);
    }

    public static Entity getBuilderTarget(Effect e) {
        return builderTargets.get(e);
    }

    /**
     * Sends only the first builder, in entity order, that is parked at a builder shop. If no
     * builder is parked, nothing happens.
     */
    public static void startBuilding(Entity target) {
        World w = target.getWorld();
        for (Effect e : w.getUnits()) {
            if (e.getType() != UnitType.BUILDER) {
                continue;
            }
            Entity checkTarget = getBuilderTarget(e);
            // A false instanceof check also covers a null target, so unassigned builders are
            // skipped.
            if (!(checkTarget instanceof TimedEntity) || ((TimedEntity) checkTarget).getType() != BuildingType.BUILDER_SHOP) {
                continue;
            }
            // The old actions are cleared first so the new path is not queued behind them.
            // Builders heading to work move at 1.5 times speed.
            e.clearActions();
            moveBuilder(e, target, 1.5f);
            assignBuilder(e, target);
            break;
        }
    }

    /**
     * Sends the builder of the given building back to a free builder shop
     *
     * @param currBuilding the building the builder was working on
     */
    public static void assignIdleBuilder(Entity currBuilding) {
        World w = currBuilding.getWorld();
        for (Effect e : w.getUnits()) {
            if (e.getType() == UnitType.BUILDER) {
                // Only the first builder whose target equals currBuilding is handled. Every path
                // below returns.
                Entity checkTarget = getBuilderTarget(e);
                if (checkTarget == null) {
                    continue;
                } else if (!checkTarget.equals(currBuilding)) {
                    continue;
                }
                for (TimedEntity entity : w.getBuildings()) {
                    if (entity.getType() != BuildingType.BUILDER_SHOP) {
                        continue;
                    }
                    // Check if the shop is clear
                    if (!isShopFree(entity)) {
                        continue;
                    }
                    // Send the builder to the next shop
                    e.clearActions();
                    // The walk back to a shop uses normal speed, unlike the 1.5 used by
                    // startBuilding.
                    moveBuilder(e, entity, 1f);
                    assignBuilder(e, entity);
                    return;
                }
                // When no shop is free, the builder keeps currBuilding as its target and its
                // current actions.
                return;
            }
        }
    }

    /**
     * Orders the entity to move to the target's position
     *
     * @param e the builder to move
     * @param target the object to walk to
     * @param mult the factor applied to the move speeds
     */
    private static void moveBuilder(Effect e, Entity target, float mult) {
        World w = e.getWorld();
        Vector3 pos = target.getPosition();
        // If no path is found, the builder does not move, but callers still reassign its target.
        SequenceAction<Effect> task = Pathfinder.getInstance().findPathToPosition(w, e, pos.x, pos.z);
        if (task != null) {
            MoveTask.scaleSpeeds(task, mult);
            e.addAction(task);
        }
    }

    /**
     * A shop counts as occupied while any builder's target equals it. This scans every entity for
     * each shop checked.
     */
    private static boolean isShopFree(TimedEntity shop) {
        for (Effect e : Iterables.toIterable(shop.getWorld().getUnits())) {
            // Only builders can occupy a shop
            if (e.getType() != UnitType.BUILDER) {
                continue;
            }
            Entity checkTarget = getBuilderTarget(e);
            if (checkTarget != null && checkTarget.equals(shop)) {
                return false;
            }
        }
        return true;
    }
}
