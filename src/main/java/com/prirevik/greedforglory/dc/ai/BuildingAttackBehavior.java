/*
 * Each update, an attacking building queues either an idle animation or an attack on one placed
 * unit from the board. The constructor copies per-type stats into protected fields, which onUpdate
 * and subclasses read. onUpdate first handles buildings that are building or upgrading, dead, or
 * facing an empty board, and only then scans units.
 */
package com.prirevik.greedforglory.dc.ai;

import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.dc.effects.AnimationType;
import com.prirevik.greedforglory.dc.combat.EffectFactory;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.data.unit.AttackLocation;
import com.prirevik.greedforglory.dc.game.entity.Board;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

/**
 * A default building ai that attacks the closest entity in range.
 *
 */
public class BuildingAttackBehavior implements BuildingListener {

    protected AttackLocation targetFilter;
    protected float maxRange;
    protected float minRange;
    protected boolean leashEnabled;
    protected float leashRange;
    protected int priority;
    protected int idleTicks;

    /**
     * Stats are read once per instance, so each behavior keeps the range band, target filter and
     * leash values of the type it was built for; the leash flag comes from isArtillery and the
     * leash range from getMaxAngle.
     */
    public BuildingAttackBehavior(BuildingType type) {
        targetFilter = BuildingStats.getAttackTarget(type);
        maxRange = BuildingStats.getRange(type);
        minRange = BuildingStats.getMinRange(type);
        leashEnabled = BuildingStats.isArtillery(type);
        leashRange = BuildingStats.getMaxAngle(type);
        priority = BuildingStats.getPriority(type);
        idleTicks = 0;
    }

    /**
     * NOOP
     */
    @Override
    public void onCreated(TimedEntity self) {
        // NOOP
    }

    /**
     * Attacks the closest living enemy within range.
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
        // Find the closest target in range
        Effect foundAttack = null;
        // Starting at maxRange and comparing strictly makes the band exclusive at both ends: with
        // maxRange 10 and minRange 2, units at 12, 7 and 4 leave the unit at 4 chosen, and units
        // at exactly 10 or 2 are never picked.
        float foundRange = maxRange;
        for (Effect e : board.getPlacedUnits()) {
            if (e.getHealth() <= 0) {
                continue;
            } else if (!targetFilter.appliesTo(e.getType())) {
                continue;
            } else if (!BehaviorRegistry.canBeTargeted(e)) {
                continue;
            }
            float curDist = BehaviorRegistry.getDistance(self, e);
            // Keep the closest unit inside the range band
            if (curDist < foundRange && curDist > minRange) {
                foundAttack = e;
                foundRange = curDist;
            }
        }
        // Add attack action
        if (foundAttack != null) {
            // With leashing on, a true result from faceAndMoveToEntity skips the projectile for
            // this update; otherwise the trail projectile is queued at once.
            if (!leashEnabled || !BehaviorRegistry.faceAndMoveToEntity(self, foundAttack, leashRange)) {
                self.addAction(EffectFactory.createEffectTrailProjectile(self, foundAttack, null, -1));
            }
            // Idle otherwise
        } else {
            self.addAction(EffectFactory.createTimedEffectRange(self, AnimationType.idle, 0, idleTicks));
            self.addAction(EffectFactory.createCountdown(self, 100));
        }
    }

    /**
     * Clears the current action if the blocker is this building.
     */
    @Override
    public void onPairChange(TimedEntity self, Entity blocker) {
        // Compared by reference, so only this same object clears the queued actions.
        if (blocker == self) {
            self.clearActions();
        }
    }

    /**
     * NOOP
     */
    @Override
    public void onRouteChange(TimedEntity self, Entity routeTo) {
        // NOOP
    }
}
