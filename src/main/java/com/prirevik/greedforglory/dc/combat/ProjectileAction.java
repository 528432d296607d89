/*
 * Moves a projectile each frame and handles its impact. With zero gravity, createProjectile gets a
 * straight missile from EffectFactory; otherwise it searches launch angle and speed for an arc
 * that lands near the target. Update either steers in a straight line, re-aiming at homingTarget,
 * or moves the arc under gravity. Each impact path removes the projectile, applies area damage,
 * posts a unit holder message and calls finish.
 */
package com.prirevik.greedforglory.dc.combat;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.dc.game.data.unit.ProjectileStats;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.Mover;
import com.prirevik.greedforglory.dc.game.entity.ProjectileType;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.event.MessageFactory;
import com.prirevik.greedforglory.dc.support.VectorPool;

/**
 * Moves a projectile toward its target, either directly (optionally homing)
 * or along a ballistic arc when the projectile is affected by gravity.
 */
public class ProjectileAction extends GameAction<Mover> {

    /**
     * Point the straight-line flight heads for. When homingTarget is set, update re-reads it each
     * frame, raised by heightOffset.
     */
    protected Vector3 targetPos = new Vector3();

    /**
     * Units per second, with y as height and x and z as the ground plane.
     */
    protected Vector3 velocity = new Vector3();
    /**
     * Downward acceleration in units per second squared; zero selects the straight-flight branch
     * of update.
     */
    protected float gravity;
    /**
     * Ground speed the arc branch sets toward homingTarget each frame, replacing the x and z
     * velocity.
     */
    protected float homingFactor;
    protected float speed;
    protected Entity homingTarget;
    /**
     * Milliseconds until an arc lands; the negative overshoot becomes the remaining time given to
     * finish.
     */
    protected long flightTime;
    protected float spinAngle;
    /**
     * Degrees per second, added up in spinAngle and added to the pitch passed to setSize.
     */
    protected float spinRate;

    protected float heightOffset;
    private float acceleration;
    private boolean homing;

    private Vector3 tmpVec3 = new Vector3();
    private Vector2 tmpVec2 = new Vector2();

    public ProjectileAction() {
        super(null);
    }

    /**
     * Aims at a fixed point raised by heightOffset. For arcing types the arc is returned as built;
     * straight types are tilted up to the minimum launch angle, keeping ground heading and speed.
     */
    public static ProjectileAction launchTowardPoint(Mover projectile, Vector3 target, float heightOffset){
        ProjectileType type = projectile.getType();
        Vector3 shotTarget = new Vector3(target);
        shotTarget.y += heightOffset;
        ProjectileAction result = createProjectile(projectile, shotTarget);
        result.homingTarget = null;
        result.homing = true;
        result.acceleration = gravityFor(projectile.getType());
        result.heightOffset = heightOffset;

        float angleInRadians = ProjectileStats.getMinLaunchAngle(type);

        if (!(ProjectileStats.getGravity(type) * 98f == 0f)){
            return result;
        }

        result.velocity.y = 0;
        // The len2 factor cancels at the next normalize, leaving speed times (cos a times the
        // ground heading, sin a); a = 0.5 rad gives about 0.88 speed along the ground and 0.48
        // speed upward.
        float len2 = result.velocity.len2();
        result.velocity.nor();
        result.velocity.scl((float)(len2  * Math.cos(angleInRadians)));
        result.velocity.y = (float)(len2 * Math.sin(angleInRadians));

        result.velocity.nor();
        result.velocity.scl(result.speed);

        return result;
    }

   
    /**
     * Steering multiplier: 1.4 and 7 for the two listed types, 1 for all others.
     */
    private static float gravityFor(ProjectileType type) {
        float g = 1f;

        switch (type) {
        case WIZARD_ROCKET:
            g = 1.4f;
            break;

        case POISON_DART:
            g = 7f;
            break;

        default:
            break;
        }
        return g;
    }

    /**
     * Like launchTowardPoint but tracks a live entity, whose position update re-reads each frame;
     * it also sets spinRate.
     */
    public static ProjectileAction launchAtTarget(Mover projectile, Entity target, float heightOffset) {
        ProjectileType type = projectile.getType();

        // The raised target is taken from VectorPool and returned to it right after
        // createProjectile.
        Vector3 shotTarget = VectorPool.obtainVector3().set(target.getPosition());
        shotTarget.y += heightOffset;
        ProjectileAction result = createProjectile(projectile, shotTarget);
        VectorPool.free(shotTarget);

        result.spinRate = ProjectileStats.getAngleBonus(type);
        result.homingTarget = target;
        result.homing = true;
        result.acceleration = gravityFor(projectile.getType());
        result.heightOffset = heightOffset;

        if (!(ProjectileStats.getGravity(type) * 98f == 0f)){
            return result;
        }
        float angleInRadians = ProjectileStats.getMinLaunchAngle(type);

        result.velocity.y = 0;
        float len2 = result.velocity.len2();
        result.velocity.nor();
        result.velocity.scl((float)(len2  * Math.cos(angleInRadians)));
        result.velocity.y = (float)(Math.sin(angleInRadians) * len2) ;

        result.velocity.nor();
        result.velocity.scl(result.speed);

        return result;
    }

    /**
     * For arcing types, tries each angle between the type's minimum and maximum and about 21
     * speeds across its range. It keeps the pair whose height at the target's horizontal distance
     * misses the target height by least.
     */
    public static ProjectileAction createProjectile(Mover projectile, Vector3 targetPosition) {
        ProjectileType type = projectile.getType();

        float g = ProjectileStats.getGravity(type) * 98f;
        if(g == 0f) {
            ProjectileAction pa;
            if(projectile.getType() == ProjectileType.DRUID_VINE) {
                pa = EffectFactory.createMissileSpeed(projectile, targetPosition, 1.02f);
            } else {
                pa = EffectFactory.createMissile(projectile, targetPosition);
            }
            return pa;
        }

        // Height is y, so the horizontal offset uses x and z and the vertical gap uses y, whatever
        // the local names say.
        float targetDX = targetPosition.x - projectile.getPosition().x;
        float targetDY = targetPosition.z - projectile.getPosition().z;
        float targetDZ = targetPosition.y - projectile.getPosition().y;
        float targetDH = (float)Math.sqrt(targetDX * targetDX + targetDY * targetDY);

        float angleInRadians = 0;
        float bestVX = 0;
        float bestVY = 0;

        float bestTime = 1;
        float bestError = Float.MAX_VALUE;

        float minSpeed = ProjectileStats.getMinLaunchSpeed(type);
        float maxSpeed = ProjectileStats.getMaxLaunchSpeed(type);

        // Roughly 0.3 degrees per angle step.
        float step = 0.0052359877f;
        float minAngle = ProjectileStats.getMinLaunchAngle(type);
        float maxAngle = ProjectileStats.getMaxLaunchAngle(type);

        float speedStep = (maxSpeed - minSpeed) / 20f;

        for (angleInRadians = minAngle; angleInRadians <= maxAngle; angleInRadians += step) {
            for (float speed = minSpeed; speed <= maxSpeed; speed += speedStep) {
                float vx = (float)(speed * Math.cos(angleInRadians));
                float vy = (float)(speed * Math.sin(angleInRadians));

                // t is the time to cover the horizontal distance; the error compares the height vy
                // t - g t²/2 at that time with the target height.
                float t = targetDH / vx;

                float dist = Math.abs(vy * t - 0.5f * g * t * t - targetDZ);

                if (dist < bestError){
                    bestError = dist;
                    bestVX = vx;
                    bestVY = vy;
                    bestTime = t;
                }
            }
        }

        // The best horizontal speed is split along the ground direction: offsets 30 and 40 give a
        // distance of 50, so a speed of 10 becomes 6 on x and 8 on z.
        ProjectileAction missile = EffectFactory.createMissileArc(projectile,  bestVX * targetDX / targetDH ,bestVY, bestVX * targetDY / targetDH, g, bestTime);
        missile.spinRate = ProjectileStats.getAngleBonus(type);

        return missile;
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void update(long deltaTimeMS) {
        if(gravity == 0f) {
            if(this.homingTarget != null) {
                this.targetPos.set(homingTarget.getPosition());
                this.targetPos.y += heightOffset;
            }

            if(homing) {
                tmpVec3.set(this.targetPos);
                tmpVec3.sub(target.getPosition());
                tmpVec3.nor();
                tmpVec3.scl(speed);
                tmpVec3.sub(velocity);
                // Once velocity has been renormalized to speed, the steering gap exceeds speed
                // only when the two directions differ by more than 60 degrees. That case, except
                // for POISON_DART, or coming within 5 units (squared distance under 25), counts as
                // a hit.
                if(tmpVec3.len() > speed && target.getType() != ProjectileType.POISON_DART || target.getPosition().dst2(this.targetPos) < 25f) {
                    target.getWorld().removeProjectile(target);
                    target.getCallback().applyAreaDamage();
                    MessageBus.post(MessageFactory.newUnitHolder(target));
                    this.finish(0);
                    return;
                } else {
                    // Steering adds at most dt × acceleration × speed before renormalizing: 16 ms,
                    // 1.4 and 100 allow a 2.24-unit nudge.
                    float accel = (deltaTimeMS / 1000f) * acceleration * speed;
                    tmpVec3.nor();
                    tmpVec3.scl(accel);
                    velocity.add(tmpVec3);
                    velocity.nor();
                    velocity.scl(speed);
                }
            }
            if(targetPos != null) {
                tmpVec3.set(targetPos);
                tmpVec3.sub(target.getPosition());
                float dist = tmpVec3.len();
                float distMoved = speed * (deltaTimeMS / 1000f);
                // Speed 200 over 50 ms moves 10 units, so with 4 left the projectile snaps to
                // targetPos and reports the 6 spare units as 30 ms.
                if(distMoved > dist){
                    target.setPosition(targetPos);
                    target.getWorld().removeProjectile(target);
                    target.getCallback().applyAreaDamage();
                    MessageBus.post(MessageFactory.newUnitHolder(target));
                    this.finish((long)((distMoved - dist) * 1000f / speed));
                } else {
                    tmpVec3.set(velocity);
                    tmpVec3.scl(deltaTimeMS / 1000f);
                    // 57.295776 converts radians to degrees, and the sign is flipped before
                    // setSize.
                    float angle = (float)Math.atan2(tmpVec3.y, (float)Math.sqrt(tmpVec3.x * tmpVec3.x + tmpVec3.z * tmpVec3.z));
                    target.setSize(-angle * 57.295776f);
                    target.getPosition().add(tmpVec3);
                }
            }
        } else {
            // With homingTarget set, the ground velocity is reset toward it each frame at homingFactor.
            // Vertical motion is left to gravity.
            if (homingTarget != null) {
                tmpVec2.x = homingTarget.getPosition().x - target.getPosition().x;
                tmpVec2.y = homingTarget.getPosition().z - target.getPosition().z;
                tmpVec2.nor();
                tmpVec2.scl(homingFactor);

                velocity.x = tmpVec2.x;
                velocity.z = tmpVec2.y;
            }

            Vector3 currentPosition = target.getPosition();
            currentPosition.add(velocity.x * deltaTimeMS / 1000f, velocity.y * deltaTimeMS / 1000f, velocity.z * deltaTimeMS / 1000f);

            if (currentPosition.y < 0) {
                currentPosition.y = 0;
            }

            float angle = (float)Math.atan2(velocity.y, (float)Math.sqrt(velocity.x * velocity.x + velocity.z * velocity.z));
            spinAngle +=  deltaTimeMS * spinRate / 1000f;
            target.setSize(-angle * 57.295776f + spinAngle);

            // Gravity is applied after the move, so each frame moves with the previous vertical
            // speed.
            velocity.y -= gravity * deltaTimeMS / 1000f;
            flightTime -= deltaTimeMS;

            // Three types post their own value message before the shared impact steps.
            if (flightTime <= 0) {
                switch (target.getType()) {
                case ICE_PROJECTILE:
                    MessageBus.post(MessageFactory.newValueMessage(0.3f));
                    break;

                case TREBUCHET_STONE:
                    MessageBus.post(MessageFactory.newValueMessage(0.5f));
                    break;

                case WIZARD_SPELL:
                    MessageBus.post(MessageFactory.newValueMessage(0.2f));
                    break;

                default:
                    break;
                }
                
                target.getWorld().removeProjectile(target);
                target.getCallback().applyAreaDamage();
                MessageBus.post(MessageFactory.newUnitHolder(target));
                finish(-flightTime);
            }
        }
        // Runs after both branches, including an impact frame that did not return early.
        target.setAngle(tmpVec2.set(velocity.x, velocity.z).angle());
    }

    @Override
    public void reset() {
        super.reset();

        if (targetPos == null) {
            targetPos = VectorPool.obtainVector3();
        }
        targetPos.set(0, 0, 0);

        homingTarget = null;
        gravity = 0;
        heightOffset = 0f;
        homingFactor = 0;
        flightTime = 0;

        homing = false;

        spinAngle = 0f;
    }

    /**
     * startAttack must come first: the pool's free calls reset, which clears target.
     */
    @Override
    public void returnToPool() {
        if (target != null && target.getCallback() != null){
            target.getCallback().startAttack();
        }

        super.returnToPool();
    }


}
