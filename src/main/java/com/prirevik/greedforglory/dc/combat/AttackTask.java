/*
 * Runs a repeating attack from an entity at either a target entity or a point. setup() reads
 * projectile, delay and target filter from the stat table for the attacker's kind. update() then
 * counts down a per-cycle cooldown and a firing delay, shows the aim once, and fires a projectile
 * or deals damage directly when the delay ends. At the end of each cycle it either finishes or
 * re-arms. Area damage picks victims by the attacker's kind; traps also claim destroyed walls in
 * range and hand them to ExpiringWallTask, which later restores them through captureWall.
 */
package com.prirevik.greedforglory.dc.combat;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.TrapType;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.ai.BehaviorRegistry;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.data.trap.TrapStats;
import com.prirevik.greedforglory.dc.game.data.unit.AttackLocation;
import com.prirevik.greedforglory.dc.game.data.unit.BuildingCategory;
import com.prirevik.greedforglory.dc.game.data.unit.ProjectileStats;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.effect.EffectType;
import com.prirevik.greedforglory.dc.game.entity.BattleState;
import com.prirevik.greedforglory.dc.game.entity.Board;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.GameWorld;
import com.prirevik.greedforglory.dc.game.entity.Mover;
import com.prirevik.greedforglory.dc.game.entity.ProjectileType;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.Trap;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.event.MessageFactory;

public class AttackTask<T extends Entity> extends GameAction<T> implements AttackCallback {

    /**
     * Cycles left to run. It is decremented only while positive, so setup with 3 ends after three
     * cycles (3→2→1→0), and setup with 0 ends after the first. A negative count repeats until the
     * target entity dies.
     */
    private int                                       repeatCount;
    /**
     * Set once showAim has run in the current cycle; hasFired separately marks that the shot or
     * direct damage was delivered.
     */
    private boolean                                   fired;
    /**
     * Both count down in milliseconds: cooldownRemaining to the end of the cycle, and
     * delayRemaining to the moment of firing within it.
     */
    private long                                      cooldownRemaining, delayRemaining;
    private Entity                               targetObj;
    /**
     * Never null after setup. showAim and applyAreaDamage overwrite it in place, so a vector
     * passed to setup is changed.
     */
    private Vector3                                   targetLoc;
    private Vector3                                   tmpVec  = new Vector3();
    private BuildingCategory                          targetCategory;
    private int                                       attackPower, level = 1;
    private ProjectileType                            projectileType;
    private Vector3                                   projectileOffset;
    private long                                      delay;
    private float                                     splashRadius;
    private AttackLocation                            targetFilter;
    private boolean                                   hasFired;
    /**
     * Shared by every AttackTask so a destroyed wall is claimed at most once; entries are removed
     * by ExpiringWallTask when it restores the wall.
     */
    public static SnapshotArray<TimedEntity>          claimedWalls = new SnapshotArray();
    private static final BuildingCategory             noCategory = BuildingCategory.NONE;
    private static final ProjectileType               noProjectile = ProjectileType.NONE;

    @SuppressWarnings("unchecked")
    public AttackTask() {
        // No attacker yet; setup must run before update, which dereferences target.
        super(null);
    }

    @Override
    public void reset() {
        super.reset();
        this.repeatCount = 1;
        this.fired = false;
        this.cooldownRemaining = 0;
        this.delayRemaining = 0;
        this.level = 1;
    }

    /**
     * Binds the attacker and its target, then loads projectile, model offset, pre-fire delay,
     * target filter and level from the stat table that matches the attacker's kind.
     */
    protected void setup(T target, Entity targetObj, Vector3 targetLoc, int repeats) {
        this.target = target;
        if (targetObj == null && targetLoc == null) {
            throw new IllegalArgumentException("either targetObj or targetLoc needs to be not null");
        }
        // The first cycle lasts one attack-speed period, counted in the same milliseconds that
        // update subtracts.
        this.cooldownRemaining = target.getAttackSpeed();
        this.targetObj = targetObj;
        this.targetLoc = targetLoc != null ? targetLoc : new Vector3();
        this.repeatCount = repeats;

        if (target instanceof Effect) {
            UnitType unitType = ((Effect)target).getType();
            this.targetCategory = UnitStats.getPreferredTarget(unitType);
            this.attackPower = UnitStats.getPreferredBonus(unitType);
            this.projectileType = UnitStats.getProjectile(unitType);
            this.projectileOffset = UnitStats.getModelOffset(unitType);
            this.delay = UnitStats.getRespawnDelay(unitType);
            this.targetFilter = UnitStats.getAttackLocation(unitType);
            this.level = ((Effect)target).getLevel();
        }
        else if (target instanceof TimedEntity) {
            this.targetCategory = noCategory;
            this.attackPower = 1;
            BuildingType buildingType = ((TimedEntity)target).getType();
            this.level = ((TimedEntity)target).getLevel();
            this.projectileType = BuildingStats.getProjectile(buildingType);
            this.projectileOffset = BuildingStats.getOffset(buildingType, this.level);
            this.delay = BuildingStats.getBuildDelay(buildingType);
            this.targetFilter = BuildingStats.getAttackTarget(buildingType);
        }
        else if (target instanceof Trap) {
            this.targetCategory = noCategory;
            this.attackPower = 1;
            TrapType trapType = ((Trap)target).getType();
            this.projectileType = noProjectile;
            this.projectileOffset = Vector3.Zero;
            this.delay = 0;
            this.targetFilter = TrapStats.getAttackTarget(trapType);
            this.level = ((Trap)target).getLevel();
        }
        else {
            this.targetCategory = noCategory;
            this.attackPower = 1;
            this.projectileType = noProjectile;
            this.projectileOffset = Vector3.Zero;
            this.delay = 0;
            this.level = 1;
        }
        // This value raises the aim point in showAim and is passed to homing launches; the damage
        // radius itself comes from the attacker's getSplashRadius.
        this.splashRadius = 3;
        delayRemaining = delay;
        hasFired = false;
    }

    @Override
    public void update(long ms) {
        // Both timers drop by the same amount, so the firing point keeps its offset inside each
        // cycle.
        cooldownRemaining -= ms;
        delayRemaining -= ms;
        // Aim is shown once per cycle, before the shot, so a non-homing projectile uses the aim
        // point fixed here.
        if (!fired) {
            showAim();
            fired = true;
        }
        // With a zero delay the shot happens in the same update as the aim.
        if (!hasFired && delayRemaining <= 0) {
            if (projectileType == ProjectileType.NONE) {
                applyAreaDamage();
            }
            else {
                fireProjectile();
            }
            hasFired = true;
        }
        if (cooldownRemaining <= 0) {
            onRepeat();
            if (repeatCount > 0) {
                repeatCount--;
            }
            // The overshoot past the cycle end is passed to finish. A dead target entity also ends
            // the attack early.
            if (repeatCount == 0 || (targetObj != null && targetObj.getHealth() <= 0)) {
                finish(-cooldownRemaining);
            }
            else {
                long cooldown = target.getAttackSpeed();
                // Adding rather than assigning carries overshoot into the next cycle. For example,
                // with speed 1000 and delay 300, an update that leaves cooldown at -20 and delay
                // at -720 gives 980 and 280.
                cooldownRemaining += cooldown;
                delayRemaining += cooldown;
                fired = false;
                hasFired = false;
            }
        }
    }

    public Entity getTarget() {
        return targetObj;
    }

    /**
     * Spawns a projectile through the world's rules and places it at the attacker's offset point.
     * It is sent either homing on the target entity or straight at targetLoc, with this task as
     * its callback.
     */
    private void fireProjectile() {
        if (projectileType != ProjectileType.NONE) {
            World world = target.getWorld();
            Mover projectile = world.getRules().create(world);
            projectile.setCallback(this);
            projectile.setType(projectileType);
            projectile.setPosition(target.getPosition());
            Vector3 pos = projectile.getPosition();
            tmpVec.set(projectileOffset);
            // The offset is in the attacker's frame, so it is turned by the attacker's angle about
            // the vertical axis before being added.
            tmpVec.rotate(Vector3.Y, target.getAngle());
            pos.add(tmpVec);
            projectile.addAction(targetObj != null ?
                    (ProjectileStats.isHoming(projectileType) ?
                            ProjectileAction.launchAtTarget(projectile, targetObj, splashRadius) :
                            ProjectileAction.createProjectile(projectile, targetLoc)) :
                    ProjectileAction.createProjectile(projectile, targetLoc));
            world.addProjectile(projectile);
            MessageBus.post(MessageFactory.newUnitLevel(projectile, level));
        }
    }

    /**
     * For a non-homing projectile aimed at an entity, freezes the aim point at the entity's
     * current position raised by splashRadius. It then posts a line from the attacker to the
     * entity or point.
     */
    private void showAim() {
        if (projectileType != ProjectileType.NONE && targetObj != null) {
            if (!ProjectileStats.isHoming(projectileType)) {
                targetLoc.set(targetObj.getPosition());
                targetLoc.y += splashRadius;
            }
        }
        if (targetObj != null) {
            MessageBus.post(MessageFactory.newLineSegmentMessage(target, targetObj));
        }
        else if (targetLoc != null) {
            MessageBus.post(MessageFactory.newLineSegmentMessage(target, targetLoc));
        }
    }

    private void onRepeat() {
    }

    /**
     * Delivers a hit at targetLoc. update calls it directly when there is no projectile, and a
     * projectile can reach it through the AttackCallback it was given.
     */
    public void applyAreaDamage() {
        float attack = target.getDamage();
        // Melee and homing hits land where the target entity is now; a non-homing shot keeps the
        // point frozen by showAim.
        if (targetObj != null && (projectileType == ProjectileType.NONE || ProjectileStats.isHoming(projectileType))) {
            targetLoc.set(targetObj.getPosition());
        }
        if (targetLoc != null) {
            float cellSize = target.getWorld().getGrid().getCellSize();
            // Splash radius is in cells; e.g. 1.5 cells with cell size 2 gives 3 world units. Zero
            // or less means a single-target hit, which does nothing for a point-only attack.
            float radius = target.getSplashRadius() * cellSize;

            if (radius <= 0) {
                if (targetObj != null) {
                    damageTarget(targetObj, attack);
                }
            }
            else {
                // Building attackers hit filtered placed units on their board state. In each
                // branch, victims are gathered first and damaged in a second pass.
                if (target instanceof TimedEntity) {
                    Array<Entity> targets = new Array();
                    Board p2Board = target.getWorldState();
                    if (p2Board != null) {
                        for (Effect effect : p2Board.getPlacedUnits()) {
                            if (BehaviorRegistry.getNormalizedDistanceToBuilding(cellSize, targetLoc, effect) * cellSize <= radius) {
                                if (targetFilter.appliesTo(effect.getType())) {
                                    targets.add(effect);
                                }
                            }
                        }
                        for (Entity obj : targets) {
                            damageTarget(obj, attack);
                        }
                    }
                }
                else if (target instanceof Effect) {
                    // A flying unit only hits other flying units that pass the filter.
                    if (Pathfinder.isFlying(((Effect)target).getType())) {
                        Array<Entity> targets = new Array();
                        for (Effect effect : ((BattleState)target.getWorld()).getPlacedUnits()) {
                            if (Pathfinder.isFlying(effect.getType())) {
                                if (BehaviorRegistry.getNormalizedDistanceToBuilding(cellSize, targetLoc, effect) * cellSize <= radius) {
                                    if (targetFilter.appliesTo(effect.getType())) {
                                        targets.add(effect);
                                    }
                                }
                            }
                        }
                        for (Entity obj : targets) {
                            damageTarget(obj, attack);
                        }
                    }
                    else {
                        // A ground unit hits every building in range, unfiltered, plus units that
                        // pass the filter.
                        Array<Entity> targets = new Array();
                        for (TimedEntity building : target.getWorld().getBuildings()) {
                            if (BehaviorRegistry.getNormalizedDistanceToBuilding(cellSize, targetLoc, building) * cellSize <= radius) {
                                targets.add(building);
                            }
                        }
                        for (Effect effect : target.getWorldState().getUnits()) {
                            if (BehaviorRegistry.getNormalizedDistanceToBuilding(cellSize, targetLoc, effect) * cellSize <= radius) {
                                if (targetFilter.appliesTo(effect.getType())) {
                                    targets.add(effect);
                                }
                            }
                        }
                        for (Entity obj : targets) {
                            damageTarget(obj, attack);
                        }
                    }
                }
                else if (target instanceof Trap) {
                    // Traps act only on wall occupants: standing walls in range are damaged, and
                    // destroyed ones are collected for claiming.
                    Array<Entity> targets = new Array();
                    Array<TimedEntity> claim = new Array();
                    for (TimedEntity obj : ((Trap)target).getOccupants()) {
                        if (obj.getType() != BuildingType.WALL)
                            continue;
                        if (BehaviorRegistry.getNormalizedDistanceToBuilding(cellSize, targetLoc, obj) * cellSize <= radius) {
                            if (obj.getHealth() > 0) {
                                targets.add(obj);
                            }
                            else {
                                claim.add(obj);
                            }
                        }
                    }
                    for (Entity obj : targets) {
                        damageTarget(obj, attack);
                    }
                    // destroyed walls in range are restored after a delay
                    for (TimedEntity obj : claim) {
                        // The identity check against the shared set keeps a wall from getting a
                        // second timer while one is pending.
                        if (obj.getHealth() <= 0 && !claimedWalls.contains(obj, true)) {
                            claimedWalls.add(obj);
                            MessageBus.post(MessageFactory.newTreasureTask(obj));
                            obj.addAction(new ExpiringWallTask(this, obj));
                        }
                    }
                }
            }
        }
    }

    /**
     * Skips dead targets. The amount is added to current health, so it lowers health only when
     * getDamage is negative; e.g. -40 under hot oil on 100 health leaves 80.
     */
    public void damageTarget(Entity target, float attack) {
        if (target.getHealth() <= 0) {
            return;
        }
        float health;
        // hot oil halves the damage
        if (target.getStatusEffect(EffectType.HOT_OIL) != null) {
            health = attack * 0.5f;
        }
        else {
            health = attack;
        }
        int type = 1;
        target.setHealth(type * health + target.getHealth());
    }

    /**
     * Restores a destroyed Building in a GameWorld to full health, registers it again as placed
     * and posts a message; other targets are left alone.
     */
    public void captureWall(Entity target) {
        if (target.getHealth() <= 0 && target.getWorld() instanceof GameWorld && target instanceof Building) {
            Building wall = (Building)target;
            GameWorld world = (GameWorld)target.getWorld();
            target.setHealth(target.getMaxHealth());
            world.onBuildingPlaced((TimedEntity)wall);
            MessageBus.post(MessageFactory.newTargetOnlyMessage(target));
        }
    }

    @Override
    public void startAttack() {
        release();
    }

    @Override
    public void stopAttack() {
        retain();
    }
}
