/*
 * Reuses the parent's stats, early exits and idle handling but chooses another target. Among
 * placed units passing the target filter and canBeTargeted, it takes the one with the least
 * smaller-axis offset from the building. It then fires an orbiting shot instead of a trail
 * projectile.
 */
package com.prirevik.greedforglory.dc.ai;

import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.dc.combat.EffectFactory;
import com.prirevik.greedforglory.dc.effects.AnimationType;
import com.prirevik.greedforglory.dc.game.entity.Board;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

/**
 * Targets the entity with the smallest offset along either axis.
 *
 */

public class NearestAttackBehavior extends BuildingAttackBehavior {

    public NearestAttackBehavior(BuildingType type) {
        super(type);
    }

    /**
     * The entity fires at the in-range entity with the smallest x or z offset.
     */
    @Override
    public void onUpdate(TimedEntity self) {
        Board board = self.getWorldState();
        // Don't start if it's building
        if (self.getBuildEndTime() != 0 || self.getUpgradeEndTime() != 0) {
            self.addAction(EffectFactory.createTimedEffectRange(self, AnimationType.idle, 0, idleTicks));
            self.addAction(EffectFactory.createCountdown(self, 60000));
            return;
        } else if (self.getHealth() <= 0) {
            return;
        } else if (!board.getPlacedUnits().iterator().hasNext()) {
            self.addAction(EffectFactory.createTimedEffectRange(self, AnimationType.idle, 0, idleTicks));
            return;
        }
        // Fetch the nearest entity
        float originX = self.getPosition().x;
        // The second offset axis is the position's z, not y.
        float originY = self.getPosition().z;
        float nearestDifference = Float.MAX_VALUE;
        Effect foundAttack = null;
        for (Effect e : board.getPlacedUnits()) {
            if (!targetFilter.appliesTo(e.getType())) {
                continue;
            } else if (!BehaviorRegistry.canBeTargeted(e)) {
                continue;
            }
            float newX = e.getPosition().x;
            float newY = e.getPosition().z;
            // Example: with the building at (0, 0), a unit at (6, 0.5) scores 0.5 and one at (3,
            // 3) scores 3, so the first wins if both are in range, though its straight-line
            // distance is larger.
            float curDist = Math.min(Math.abs(newX - originX), Math.abs(newY - originY));
            if (curDist < nearestDifference) {
                float distance = BehaviorRegistry.getDistance(self, e);
                // Both range bounds are inclusive here, and the best score only moves to an
                // in-range unit, so an out-of-range unit with a lower score cannot block later
                // ones.
                if (distance <= maxRange && distance >= minRange) {
                    nearestDifference = curDist;
                    foundAttack = e;
                }
            }
        }
        // Add attack action
        if (foundAttack != null) {
            if (!leashEnabled || !BehaviorRegistry.faceAndMoveToEntity(self, foundAttack, leashRange)) {
                self.addAction(EffectFactory.createOrbitingShot(self, foundAttack));
            }
        } else {
            self.addAction(EffectFactory.createTimedEffectRange(self, AnimationType.idle, 0, idleTicks));
            self.addAction(EffectFactory.createCountdown(self, 100));
        }
    }
}
