/*
 * Sweeps a damage point along the line from startPoint to endPoint in five steps, hitting placed
 * units within a rectangle around that point. Damage falls off toward the rectangle's sides. start
 * sets up the timers and geometry and, when ammo remains, posts the five path points. update then
 * advances the point every 200 of elapsed time until the last step spends one ammo. Once the
 * tower's attack-speed wait has passed, the action finishes and may queue an orbiting shot at
 * nextTarget.
 */
package com.prirevik.greedforglory.dc.combat;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.dc.ai.BehaviorRegistry;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.event.MessageFactory;
import com.prirevik.greedforglory.dc.support.VectorPool;

import java.util.HashMap;
import java.util.Map;

public class FlameLineAbility extends AttackBehavior<TimedEntity> {
    protected Effect nextTarget;
    protected long      stepTimer;
    protected long      elapsed;
    float               peakDamage, edgeDamage;
    protected Vector3   currentPoint  = new Vector3();

    @Override
    public void start() {
        super.start();
        // elapsed starts at -250 and the finish threshold is attack speed minus 250, so the whole
        // action lasts one attack-speed interval from start.
        elapsed = -250;
        // stepTimer starts at -50, so the first step lands when elapsed is 0 and later steps
        // follow every 200.
        stepTimer = -50;
        // Half of a quarter of the line, which is one eighth of its length, measured along the
        // line.
        halfLength = startPoint.dst(new Vector3(startPoint).lerp(endPoint, .25f)) / 2;
        peakDamage = target.getDamage();
        // Units at the rectangle's side edge take 10% of the peak damage.
        edgeDamage = peakDamage * .1f;
        burstFinished = false;
        forward.set(startPoint).sub(endPoint).nor();
        // forward points from endPoint back to startPoint, and side is perpendicular to it in the
        // horizontal plane. The falloff only uses absolute projections, so the sign does not
        // matter.
        side.set(forward).rotate(Vector3.Y, 90);

        if (fireAtLocation()) {
            Vector3[] actions = new Vector3[5];
            for (int i = 0; i < 5; i++) {
                // Points at fractions 0, 0.25, 0.5, 0.75 and 1 along the line.
                actions[i] = new Vector3(startPoint).lerp(endPoint, i / 4f);
            }

            MessageBus.post(MessageFactory.newPathMessage(this.target, actions));
        } else {
            // Without ammo the sweep is skipped and the finished branch waits out the remaining
            // time.
            burstFinished = true;
            elapsed = 1000;
        }
    }

    protected Vector3 endPoint          = new Vector3();
    protected Vector3 startPoint        = new Vector3();
    protected boolean burstFinished   = false;
    protected float   halfLength      = 0;
    protected Vector3 forward, side;

    public FlameLineAbility() {
        forward = new Vector3();
        side = new Vector3();
    }

    private boolean fireAtLocation() {
        return ammo > 0;
    }


    private static final int towerOffset = (int) BuildingStats.getAttackSpeed(BuildingType.EYE_TOWER) - 250;

    @Override
    public void update(long dt) {
        elapsed += dt;
        stepTimer += dt;

        if (burstFinished) {
            if (elapsed >= towerOffset) {
                // Overshoot past the threshold is passed on as leftover time.
                finish(elapsed - towerOffset);

                if (nextTarget != null && nextTarget.getHealth() > 0) {
                    float actionDist = BehaviorRegistry.getDistance(target, nextTarget);
                    // A follow-up shot is queued only for a living target whose distance lies
                    // within minRange to maxRange inclusive.
                    if (actionDist <= maxRange && actionDist >= minRange) {
                        FlameLineAbility action = EffectFactory.createOrbitingShot(target, nextTarget);
                        target.addAction(action);
                    }
                }
            }
        } else {
            if (stepTimer >= 200) {
                stepTimer -= 200;
                currentPoint.set(startPoint);

                // The elapsed value when this step was due. For example, steps at 0, 200, 400, 600
                // and 800 give fractions 0, 0.25, 0.5, 0.75 and 1. The step at 800 ends the sweep,
                // and the step at 0 posts the actor message.
                float averageTime = elapsed - stepTimer;
                float fraction = (averageTime / 200) / 4;
                currentPoint.lerp(endPoint, fraction);

                onAttackComplete();

                if (averageTime / 200 >= 4) {
                    aimAtTarget();
                } else if (averageTime / 200 < 1) {
                    MessageBus.post(MessageFactory.newActorMessage(target));

                }
            }
        }

    }

    private void aimAtTarget() {
        burstFinished = true;
        // Spends one ammo and mirrors the new count into the target's collected amount.
        target.setCollectedAmount(--ammo);
    }

    private void onAttackComplete() {
        // Falloff multipliers are gathered for every unit before any effect is applied.
        Map<Effect, Float> allInAoE = new HashMap<>();

        for (Effect possibleTarget : target.getWorldState().getPlacedUnits()) {

            float mul = damageFalloff(currentPoint, possibleTarget.getPosition());

            if (mul > 0) {
                allInAoE.put(possibleTarget, mul);
            }
        }
        for (Effect effect : allInAoE.keySet()) {
            applyEffects(this.target, effect, allInAoE.get(effect));
        }
    }

    private float damageFalloff(Vector3 center, Vector3 position) {
        Vector3 hitToCenter = VectorPool.obtainVector3().set(center).sub(position);
        float dot = hitToCenter.dot(forward);
        float cross = hitToCenter.dot(side);

        VectorPool.free(hitToCenter);

        // Units beyond halfLength along the line or 2.5 across it take nothing.
        if (Math.abs(dot) > halfLength || Math.abs(cross) > 2.5f) {
            return 0;
        }

        // Linear falloff across the line. With peakDamage 100, a unit 1.25 off-centre gets 10 + 90
        // * 0.5 = 55.
        return edgeDamage + (peakDamage - edgeDamage) * (1 - (Math.abs(cross) / 2.5f));
    }

}
