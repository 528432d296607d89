package com.prirevik.greedforglory.dc.combat;

import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.prirevik.greedforglory.dc.game.data.unit.ProjectileStats;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.GameObject;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.Mover;
import com.prirevik.greedforglory.dc.game.entity.Pickup;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.effects.AnimationType;
import com.prirevik.greedforglory.dc.support.VectorPool;

/**
 * Creates and sets up pooled {@link GameAction}s for effects, projectiles and
 * timers.
 */
public class EffectFactory {

    /**
     * Pool of {@link AttackBehavior}s for {@link Effect}s.
     */
    private static Pool<AttackBehavior<Effect>> effectPool = new UnitTargetedActionPool();

    /**
     * Pool of {@link AttackBehavior}s for {@link TimedEntity}s.
     */
    private static Pool<AttackBehavior<TimedEntity>> trailPool = new ObjectTargetedActionPool();

    /**
     * Pool of {@link AttackTask}s for {@link Effect}s.
     */
    private static Pool<AttackTask<Effect>> beamPool = new UnitFollowActionPool();

    /**
     * Pool of {@link AttackTask}s for {@link TimedEntity}s.
     */
    private static Pool<AttackTask<TimedEntity>> burstPool = new ObjectFollowActionPool();

    /**
     * Pool of {@link AttackTask}s for {@link Pickup}s.
     */
    private static Pool<AttackTask<Pickup>> chainPool = new BuildingFollowActionPool();

    /**
     * Pool of {@link BuildingSpreadEffect}s for {@link TimedEntity}s.
     */
    private static Pool<BuildingSpreadEffect<TimedEntity>> ricochetPool = new ObjectTimedActionPool();

    /**
     * Pool of {@link AttackBehavior}s for {@link Pickup}s.
     */
    private static Pool<AttackBehavior<Pickup>> trailUnitPool = new BuildingTargetedActionPool();

    /**
     * Pool of {@link SequenceAction}s for {@link Effect}s.
     */
    private static Pool<SequenceAction<Effect>> homingPool = new UnitSequenceActionPool();

    /**
     * Obtains an instance of {@code type} from the global {@link Pools},
     * attaches that pool to it and retains it.
     * 
     * @param type The type of action to obtain.
     * @return The pooled instance.
     */
    @SuppressWarnings("unchecked")
    private static <A extends GameAction> A obtainPooled(Class<A> type) {
        // Pools.get returns the shared libGDX pool for this class and creates it on first use, so
        // every type obtained here needs a no-argument constructor.
        Pool<A> p = null;
        p = Pools.get(type);
        A a = p.obtain();
        // The action records its own source pool so it goes back to that pool when freed. retain()
        // is called once for each instance handed out.
        a.setPool(p);
        a.retain();
        return a;
    }

    /**
     * Obtains an {@link Effect} {@link AttackBehavior} from the
     * {@link #effectPool}
     */
    private static AttackBehavior<Effect> obtainEffect() {
        AttackBehavior<Effect> e = effectPool.obtain();
        e.setPool(effectPool);
        e.retain();
        return e;
    }

    /**
     * Obtains a {@link TimedEntity} {@link AttackBehavior} from the
     * {@link #trailPool}
     */
    private static AttackBehavior<TimedEntity> obtainTrail() {
        AttackBehavior<TimedEntity> t = trailPool.obtain();
        t.setPool(trailPool);
        t.retain();
        return t;
    }

    /**
     * Obtains an {@link Effect} {@link AttackTask} from the
     * {@link #beamPool}
     */
    private static AttackTask<Effect> obtainBeam() {
        AttackTask<Effect> t = beamPool.obtain();
        t.setPool(beamPool);
        t.retain();
        return t;
    }

    /**
     * Obtains a {@link Pickup} {@link AttackTask} from the
     * {@link #chainPool}
     */
    private static AttackTask<Pickup> obtainBurst() {
        AttackTask<Pickup> p = chainPool.obtain();
        p.setPool(chainPool);
        p.retain();
        return p;
    }

    /**
     * Obtains a {@link TimedEntity} {@link BuildingSpreadEffect} from
     * the {@link #ricochetPool}
     */
    private static BuildingSpreadEffect<TimedEntity> obtainChain() {
        BuildingSpreadEffect<TimedEntity> b = ricochetPool.obtain();
        b.setPool(ricochetPool);
        b.retain();
        return b;
    }

    /**
     * Obtains a {@link Pickup} {@link AttackBehavior} from the
     * {@link #trailUnitPool}
     */
    private static AttackBehavior<Pickup> obtainRicochet() {
        AttackBehavior<Pickup> p = trailUnitPool.obtain();
        p.setPool(trailUnitPool);
        p.retain();
        return p;
    }

    /**
     * Obtains an {@link Effect} {@link SequenceAction} from the
     * {@link #homingPool}
     */
    private static SequenceAction<Effect> obtainHoming() {
        SequenceAction<Effect> s = homingPool.obtain();
        s.setPool(homingPool);
        s.retain();
        return s;
    }

    public static MoveTask createUnitEffect(Effect target, Vector3 targetPos) {
        return createUnitEffectAt(target, targetPos.x, targetPos.y, targetPos.z);
    }

    public static MoveTask createUnitEffectScaled(Effect target, Vector3 targetPos, boolean lockPos, float movementSpeed) {
        MoveTask moveTo = createUnitEffectFull(target, targetPos.x, targetPos.y, targetPos.z, lockPos);
        // This replaces the target's own move speed, which createUnitEffectFull sets first.
        moveTo.speed = movementSpeed;
        return moveTo;
    }

    public static MoveTask createUnitEffectAt(Effect target, float posX, float posY, float posZ) {
        return createUnitEffectFull(target, posX, posY, posZ, false);
    }

    public static MoveTask createUnitEffectFull(Effect target, float posX, float posY, float posZ, boolean lockPos) {
        MoveTask moveTo = obtainPooled(MoveTask.class);
        moveTo.target = target;
        moveTo.destination.set(posX, posY, posZ);
        moveTo.speed = target.getSpeed();
        // The lockPos flag is stored as lockRotation.
        moveTo.lockRotation = lockPos;
        return moveTo;
    }

    /**
     * Create an action that will display the given animation type on the
     * given object once.
     * 
     * @param target The {@link Entity} on which to display the animation.
     * @param animation The animation to display
     * @return The pooled action
     */
    public static AnimateAction createTimedEffect(Entity target, AnimationType animation) {
        AnimateAction animateUnit = obtainPooled(AnimateAction.class);
        // A count of 1 plays the animation once.
        animateUnit.setupAnimation(target, animation, 1);
        return animateUnit;
    }

    /**
     * Create an action that will display the given animation type on the
     * given object {@code count} times.
     * 
     * @param target The {@link Entity} on which to display the animation.
     * @param animation The animation to display
     * @param count The number of times we should continue animating
     * @return The pooled action
     */
    public static AnimateAction createTimedEffectCount(Entity target, AnimationType animation, int count) {
        AnimateAction animateUnit = obtainPooled(AnimateAction.class);
        animateUnit.setupAnimation(target, animation, count);
        return animateUnit;
    }

    /**
     * Create an action that will display the given animation type on the
     * given object.
     * 
     * @param target The {@link Entity} on which to display the animation.
     * @param animation The animation to display
     * @param startIndex The first value passed on to the animation set-up
     * @param frames The second value passed on to the animation set-up
     * @return The pooled action
     */
    public static AnimateAction createTimedEffectRange(Entity target, AnimationType animation, int startIndex, int frames) {
        AnimateAction animateUnit = obtainPooled(AnimateAction.class);
        animateUnit.setupAnimationAt(target, animation, startIndex, frames);
        return animateUnit;
    }

    /**
     * Create a pooled behaviour for the given {@link Effect} aimed at
     * {@code target}.
     * 
     * @param origin The effect payload being discharged
     * @param target The {@link Entity} the effect is aimed at
     * @param targetPos The world position of the attack
     * @param damageInstances The number of damage instances
     * @return The pooled {@link AttackBehavior}
     */
    public static AttackBehavior<Effect> createEffectTrail(Effect origin, Entity target, Vector3 targetPos, int damageInstances) {
        AttackBehavior<Effect> projectCombat = obtainEffect();
        projectCombat.setTarget(origin, target, targetPos, damageInstances);
        return projectCombat;
    }

    /**
     * Creates a pooled {@link UnitStrikeAbility} for the given effect and target.
     * 
     * @param origin The effect to discharge
     * @param target The target object
     * @return The pooled ability
     */
    public static UnitStrikeAbility createAttachedEffect(Effect origin, Entity target) {
        UnitStrikeAbility attached = obtainPooled(UnitStrikeAbility.class);
        attached.init(origin, (GameObject) target);
        return attached;
    }

    public static AttackBehavior<Pickup> createEffectTrailUnit(Pickup origin, Entity target, Vector3 targetPos, int damageInstances) {
        AttackBehavior<Pickup> e = obtainRicochet();
        e.setTarget(origin, target, targetPos, damageInstances);
        return e;
    }

    public static AttackBehavior<TimedEntity> createEffectTrailProjectile(TimedEntity before, Entity target, Vector3 targetPos, int damageInstances) {
        AttackBehavior<TimedEntity> trail = obtainTrail();
        trail.setTarget(before, target, targetPos, damageInstances);
        return trail;
    }

    public static AttackTask<Pickup> createBeamUnit(Pickup owner, Entity target, Vector3 start, int beamCount) {
        AttackTask<Pickup> task = obtainBurst();
        task.setup(owner, target, start, beamCount);
        return task;
    }

    public static AttackTask<Effect> createBeam(Effect owner, Entity target, Vector3 start, int beamCount) {
        AttackTask<Effect> task = obtainBeam();
        task.setup(owner, target, start, beamCount);
        return task;
    }

    public static BuildingSpreadEffect<TimedEntity> createChain(TimedEntity exclude, TimedEntity target, float range, int maxBounces, Direction convergingDirection, int widthSpacing) {
        BuildingSpreadEffect<TimedEntity> chain = obtainChain();
        chain.configure((GameObject) exclude, (GameObject) target, range, maxBounces, convergingDirection, widthSpacing);
        return chain;
    }

    /**
     * Used to create an action that turns a unit towards a position.
     * 
     * @param turnTo The unit we want to rotate
     * @param targetPos The position that we will rotate towards
     * @return The pooled ability
     */
    public static RotateToTargetAbility createProjectileFromUnit(Effect turnTo, Vector3 targetPos) {
        RotateToTargetAbility abil = obtainPooled(RotateToTargetAbility.class);
        abil.target = (GameObject) turnTo;
        abil.setTargetX(targetPos.x);
        abil.setTargetZ(targetPos.z);
        return abil;
    }

    public static DelayedEffect createCountdown(Entity applyTo, int millis) {
        DelayedEffect particle = obtainPooled(DelayedEffect.class);
        particle.target = applyTo;
        particle.setTimer(millis);
        return particle;
    }

    /**
     * Creates a projectile action that will move the given unit from
     * its current position to a given position at the speed given by
     * {@link ProjectileStats} for its type.
     * 
     * @param subject The unit that will be launched
     * @param towardPos The position the missile will move towards
     * @return The pooled and prepared {@link ProjectileAction}
     */
    public static ProjectileAction createMissile(Mover subject, Vector3 towardPos) {
        ProjectileAction land = obtainPooled(ProjectileAction.class);
        land.target = subject;
        // The velocity is the unit direction from the subject to towardPos, scaled by the launch
        // speed. For example, a subject at (0,0,0), towardPos (3,0,4) and speed 10 give (6,0,8).
        // If towardPos equals the subject's position, nor() leaves a zero vector and the velocity
        // stays zero.
        land.speed = ProjectileStats.getMaxLaunchSpeed(subject.getType());
        land.targetPos.set(towardPos);

        land.velocity.set(towardPos);
        land.velocity.sub(subject.getPosition());
        land.velocity.nor();
        land.velocity.scl(land.speed);
        return land;
    }

    public static ProjectileAction createMissileSpeed(Mover subject, Vector3 towardPos, float flightSpeed) {
        ProjectileAction launch = obtainPooled(ProjectileAction.class);
        launch.target = subject;
        launch.targetPos.set(towardPos);

        // Here flightSpeed divides the whole displacement. For example, (30,0,40) with flightSpeed
        // 2 gives a velocity of (15,0,20) and a speed of 25. A flightSpeed of 0 makes the
        // components infinite or NaN.
        launch.velocity.set(towardPos);
        launch.velocity.sub(subject.getPosition());
        launch.velocity.scl(1 / flightSpeed);
        launch.speed = launch.velocity.len();
        return launch;
    }

    public static ProjectileAction createMissileArc(Mover subject, float velocityX, float velocityY, float velocityZ, float gravityScale, float flightTime) {
        ProjectileAction launch = obtainPooled(ProjectileAction.class);
        launch.target = subject;
        launch.speed = ProjectileStats.getMaxLaunchSpeed(subject.getType());
        launch.velocity.set(velocityX, velocityY, velocityZ);

        // This is the horizontal speed only. For example, a velocity of (3,5,4) gives 5.
        launch.homingFactor = (float)Math.sqrt(velocityX * velocityX + velocityZ * velocityZ);
        launch.homingTarget = null;
        // Seconds become milliseconds, truncated: 1.5 gives 1500.
        launch.flightTime = (long)(flightTime * 1000.0f);
        launch.gravity = gravityScale;

        // The arc has no target position, so its vector goes back to the pool.
        VectorPool.free(launch.targetPos);
        // Anything that runs this action must not read targetPos, because it is null for an arc.
        launch.targetPos = null;
        return launch;
    }

    public static SplashDamageAction createHomingMissile(Mover subject, Effect spawningTo, Vector3 towardPos) {
        SplashDamageAction dirtyBoy = obtainPooled(SplashDamageAction.class);
        dirtyBoy.target = subject;
        dirtyBoy.speed = ProjectileStats.getMaxLaunchSpeed(subject.getType());
        dirtyBoy.targetPos.set(towardPos);

        dirtyBoy.attacker = spawningTo;

        // This is the same aim as createMissile, but the scaled direction goes into direction
        // instead of velocity.
        dirtyBoy.direction.set(towardPos);
        dirtyBoy.direction.sub(subject.getPosition());
        dirtyBoy.direction.nor();
        dirtyBoy.direction.scl(dirtyBoy.speed);
        return dirtyBoy;
    }

    /**
     * Creates a {@link FlameLineAbility} from {@code projectile} towards
     * {@code cursedPlanet}, with its start and end points on either side of
     * the target.
     * 
     * @param projectile The {@link TimedEntity} the ability belongs to.
     * @param cursedPlanet The target; may be null.
     * @return The pooled ability
     */
    public static FlameLineAbility createOrbitingShot(TimedEntity projectile, Effect cursedPlanet) {
        FlameLineAbility beamRight = obtainPooled(FlameLineAbility.class);
        beamRight.target = projectile;
        beamRight.nextTarget = cursedPlanet;
        // With a null target only the target fields are set; setTarget, startPoint and endPoint
        // are left untouched here.
        if (cursedPlanet != null) {
            beamRight.setTarget(projectile, cursedPlanet, cursedPlanet.getPosition(), 1);
            BoundingBox bounds = new BoundingBox();
            ((GameObject) projectile).applyBoundsView(bounds);
            float radius = bounds.getDimensions().len() / 2;
            Vector3 norm = VectorPool.obtainVector3().set(projectile.getPosition()).sub(cursedPlanet.getPosition()).nor().scl(radius * 2).rotate(90, 0, 1, 0);
            beamRight.startPoint.set(cursedPlanet.getPosition());
            beamRight.startPoint.add(norm);
            beamRight.endPoint.set(cursedPlanet.getPosition());
            beamRight.endPoint.sub(norm);
            // The points hold copies of the values, so the temporary vector can go back to
            // VectorPool.
            VectorPool.free(norm);
        }
        return beamRight;
    }

    public static RotateAction createRing(Entity owner, float amount, float degMin) {
        RotateAction ring = obtainPooled(RotateAction.class);
        ring.target = owner;
        ring.setTarget(amount, degMin);
        return ring;
    }

    /**
     * Sets up a pooled {@link SequenceAction} for the given {@link Effect}.
     * 
     * @param effect The effect the sequence acts on
     * @return The pooled sequence
     */
    public static SequenceAction<Effect> createHomingTarget(Effect effect) {
        SequenceAction<Effect> sequence = obtainHoming();
        sequence.target = effect;
        return sequence;
    }

}
