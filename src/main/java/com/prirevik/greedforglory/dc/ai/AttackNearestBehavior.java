/*
 * Runs a unit's combat each update. It collects the living units its attack applies to that can be
 * targeted, and picks the closest one within attack range plus half a unit. If one is found, it
 * faces and moves toward it and queues an effect trail to it. Otherwise it marks tiles in range of
 * every candidate and queues only the first step of a path to a reachable one, so the choice is
 * made again on later updates. A pair notification cuts the repeats of a running attack on that
 * other entity.
 */
package com.prirevik.greedforglory.dc.ai;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.dc.combat.AttackBehavior;
import com.prirevik.greedforglory.dc.combat.GameAction;
import com.prirevik.greedforglory.dc.combat.EffectFactory;
import com.prirevik.greedforglory.dc.combat.MoveTask;
import com.prirevik.greedforglory.dc.combat.Pathfinder;
import com.prirevik.greedforglory.dc.combat.SequenceAction;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.game.PathNode;
import com.prirevik.greedforglory.dc.game.TileGrid;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.BattleState;
import com.prirevik.greedforglory.dc.support.VectorPool;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Entity behavior that attacks the nearest targetable enemy in range, or
 * walks toward one when none is in range. Dead entities do nothing.
 */
public class AttackNearestBehavior implements EntityListener{

    /**
     * Read once from the unit type; it serves both as the in-range threshold and as the radius for
     * marking attack tiles.
     */
    private float attackRange;
    public AttackNearestBehavior(UnitType type){
        attackRange = UnitStats.getRange(type);
    }
    
    @Override
    public void onEntityStart(Effect entity) {
        // The countdown is built with a length of 1000000 and queued before any update logic runs.
        entity.addAction(EffectFactory.createCountdown(entity, 1000000));
    }

    @Override
    public void onEntityUpdate(Effect entity) {
        attackNearestEnemy(entity);
    }

    private void attackNearestEnemy(Effect entity) {
        // Dead units queue nothing.
        if (entity.getHealth() <= 0f) return;
        
        // Get a list of all possible targets
        List<Effect> enemies = new LinkedList<Effect>();
        // The world must be a BattleState, or the cast throws a ClassCastException.
        for (Effect enemy : ((BattleState) entity.getWorld()).getPlacedUnits()){
            if (enemy.getHealth() <= 0f) continue;
            if (!entity.getAttackLocation().appliesTo(enemy.getType())) continue;
            if (!BehaviorRegistry.canBeTargeted(enemy)) continue;
            if (!BehaviorRegistry.canBeTargeted(enemy)) continue;
            
            enemies.add(enemy);
        }
        // With no candidates, nothing is queued this update.
        if (enemies.isEmpty()) return;
        
        // The comparison is strict, so with range 3 an enemy at 3.4 qualifies and one at 3.5 does
        // not; on equal distances the earlier enemy in the list is kept.
        float minDistance = attackRange + 0.5f;
        Effect nearestTarget = null;
        for (Effect enemy : enemies){
            if (!BehaviorRegistry.canBeTargeted(enemy)) continue;
            float distance = BehaviorRegistry.getDistance(entity,enemy);
            if (distance < minDistance){
                minDistance = distance;
                nearestTarget = enemy;
            }
        }
        
        if (nearestTarget != null) {
            BehaviorRegistry.faceAndMoveToEntity(entity,nearestTarget, 9999f);
            entity.addAction(EffectFactory.createEffectTrail(entity, nearestTarget, null, 1));
        } else {
            // No enemy in range, find a path to a tile from which one can be attacked
            Map<PathNode, Effect> positionToEnemy = new HashMap<PathNode,Effect>();
            TileGrid grid = entity.getWorld().getGrid();
            for (Effect enemy : enemies) {
                UnitTargeting.markTilesInRange(enemy, grid, attackRange, positionToEnemy);
            }

            PathNode pathTo = Pathfinder.getInstance().findPathToAny(entity.getWorld(), entity, positionToEnemy.keySet());
            // A null result means no marked tile is reachable, and the unit does nothing this
            // update.
            if (pathTo != null) {
                assignAttackPositions(entity, pathTo, positionToEnemy.get(pathTo));
            }
        }

    }

    static void assignAttackPositions(Effect effect, PathNode pathTo, Effect enemy) {
        SequenceAction<Effect> walkAction = Pathfinder.buildPathTo(effect, pathTo);
        Array subActions = walkAction.getActions();
        // This is measured before trimming, because after the loop below every path has at most
        // one step and the test would always pass.
        boolean addExtra = subActions.size <= 1;
        if (subActions.size > 0) {
            // Remove all but the first step in the path
            while (subActions.size > 1) {
                int size = subActions.size;
                subActions.removeIndex(size-1);
            }
        }

        if (addExtra) {
            float range = UnitStats.getRange(effect.getType());
            // Example: range 0.4, unit at x=3,z=4, enemy at the origin: (3,4) normalised is
            // (0.6,0.8); scaled by 2 it is (1.2,1.6); adding the enemy gives the point (1.2,1.6).
            if (range < 1) {
                // Step to a point near the enemy, on the side facing this unit
                Vector3 effectPosition = effect.getPosition();
                Vector3 enemyPosition = enemy.getPosition();
                Vector2 vector = VectorPool.obtainVector2();
                vector.x = effectPosition.x-enemyPosition.x;
                // The ground plane is x/z; the unit's own y is kept as the height of the move.
                vector.y = effectPosition.z-enemyPosition.z;
                vector.nor().scl(range*5);
                vector.add(enemyPosition.x, enemyPosition.z);
                MoveTask moveTask = EffectFactory.createUnitEffectAt(effect, vector.x, effectPosition.y, vector.y);
                // The pooled vector goes back only after its coordinates have been passed to the
                // move task.
                VectorPool.free(vector);
                subActions.add(moveTask);
            }
        }

        effect.addAction(walkAction);
    }
    
    @Override
    public void onEntityActionComplete(Effect entity, Entity removedAction) {
    }

    @Override
    public void onEntityEvent(Effect entity, Entity event) {}

    @Override
    public void onEntityPairEvent(Effect entity, Effect other, Entity event) {}

    @Override
    public void onEntityPair(Effect entity, Effect other) {
        // The attack is touched only if it is the current action and targets the other entity.
        GameAction action = entity.getCurrentAction();
        if ( action != null && action instanceof AttackBehavior ){
            AttackBehavior attack = ((AttackBehavior)action);
            if (attack.getTarget() == other){
                attack.setRemainingRepeats(0);
            }
        }
    }

    @Override
    public void onEntityPairUpdate(Effect entity, Effect other) {}

}
