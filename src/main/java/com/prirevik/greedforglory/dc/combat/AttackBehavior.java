package com.prirevik.greedforglory.dc.combat;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.TrapType;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.ai.BehaviorRegistry;
import com.prirevik.greedforglory.dc.effects.AnimationType;
import com.prirevik.greedforglory.dc.game.PathNode;
import com.prirevik.greedforglory.dc.game.TileGrid;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.data.trap.TrapStats;
import com.prirevik.greedforglory.dc.game.data.unit.AttackLocation;
import com.prirevik.greedforglory.dc.game.data.unit.BuildingCategory;
import com.prirevik.greedforglory.dc.game.data.unit.ProjectileStats;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.effect.EffectApplier;
import com.prirevik.greedforglory.dc.game.effect.EffectType;
import com.prirevik.greedforglory.dc.game.effect.PoisonEffect;
import com.prirevik.greedforglory.dc.game.effect.StatusEffect;
import com.prirevik.greedforglory.dc.game.entity.Board;
import com.prirevik.greedforglory.dc.game.entity.BattleState;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.Mover;
import com.prirevik.greedforglory.dc.game.entity.Pickup;
import com.prirevik.greedforglory.dc.game.entity.ProjectileType;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.Trap;
import com.prirevik.greedforglory.dc.game.entity.Unit;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.event.MessageFactory;
import com.prirevik.greedforglory.dc.support.VectorPool;

/**
 * An action that attacks a target.
 */
public class AttackBehavior<T extends Entity> extends GameAction<T> implements AttackCallback {
	private static final BuildingCategory noUnitType = BuildingCategory.NONE;
	private static final ProjectileType noAbility = ProjectileType.NONE;
	/**
	 * Timer for next attack.
	 */
	private long attackTimer;
	/**
	 * Timer until the attack's effect is applied.
	 */
	private long windupTimer;
	/**
	 * Boolean for whether special effect has fired yet or not.
	 */
	private boolean effectFired;
	/**
	 * Minimum range for the attack.
	 */
	protected float minRange;
	/**
	 * Maximum range for the attack.
	 */
	protected float maxRange;
	/**
	 * Current amount of ammo from the source creature.
	 */
	protected int ammo;
	/**
	 * The object to target, if any.
	 */
	private Entity targetObject;
	/**
	 * The location being targeted by the attack.
	 */
	private Vector3 targetLocation;
	/**
	 * The building category that receives the damage multiplier.
	 */
	private BuildingCategory attackType;
	/**
	 * Damage multiplier against preferred targets.
	 */
	private int damageMultiplier;
	/**
	 * The projectile fired by this attack, or NONE if the attack damages directly.
	 */
	private ProjectileType specialType;
	/**
	 * Position offset to spawn any special effects by.
	 */
	private Vector3 spawnOffset;
	/**
	 * The delay before the attack's effect is applied.
	 */
	private long cooldown;
	/**
	 * The extent to which projectiles rise above targets before dropping on them.
	 */
	private float arcHeight;
	/**
	 * The entities that this attack is able to target.
	 */
	private AttackLocation targetFilter;
	/**
	 * The level of the source object.
	 */
	private int level;
	/**
	 * If true, homing projectiles are launched as soon as the attacker faces the target.
	 */
	private boolean directFire;
	/**
	 * If directFire is on, then this is the max angle of deviation between the source's facing angle and the angle to the target in order for an object
	 * to be targettable.
	 */
	private float range;
	/**
	 * A random scratchpad vector for storing math results.
	 */
	private Vector3 scratchVector = new Vector3();
	/**
	 * {@code true} if this object has already engaged the target and triggered animations and such.
	 */
	private boolean engaged;
	/**
	 * Remaining number of times to repeat the attack. At zero, the attack behavior ends.
	 */
	private int remainingRepeats;
	/**
	 * If false, attacks apply no effects and deal no damage.
	 */
	private boolean enabled = true;

	/**
	 * The attacker is assigned later by setTarget.
	 */
	public AttackBehavior() {
		super(null);
	}

	@Override
	public void reset() {
		super.reset();
		// By default the behavior performs one attack and then ends.
		remainingRepeats = 1;
		engaged = false;
		attackTimer = 0;
		windupTimer = 0;
		level = 1;
		targetObject = null;
		enabled = true;
	}

	/**
	 * Sets the attacker and its target and copies the attacker's attack stats.
	 */
	protected void setTarget(T attacker, Entity targetObject, Vector3 targetSpace, int numAttacks) {
		this.target = attacker;
		// An attack needs an object, a location or both.
		if (targetObject == null && targetSpace == null) {
			throw new IllegalArgumentException("either targetObj or targetLoc needs to be not null");
		}

		// The first attack completes only after one full attack interval.
		this.attackTimer = attacker.getAttackSpeed();
		this.targetObject = targetObject;
		// After this, targetLocation is never null, even when only an object is targeted.
		// aimAtTarget overwrites it for non-homing projectiles.
		this.targetLocation = targetSpace != null ? targetSpace : new Vector3();
		this.remainingRepeats = numAttacks;

		if (attacker instanceof Effect) {
			UnitType unitType = ((Effect) attacker).getType();
			this.attackType = UnitStats.getPreferredTarget(unitType);
			this.damageMultiplier = UnitStats.getPreferredBonus(unitType);
			this.specialType = UnitStats.getProjectile(unitType);
			this.spawnOffset = UnitStats.getModelOffset(unitType);
			this.cooldown = UnitStats.getRespawnDelay(unitType);
			this.targetFilter = UnitStats.getAttackLocation(unitType);
			maxRange = UnitStats.getRange(unitType);
			ammo = -1;
			minRange = 0.0f;
			this.level = ((Effect) attacker).getLevel();
			directFire = false;
			range = 9999;
		}

		else if (attacker instanceof TimedEntity) {
			attackType = noUnitType;
			damageMultiplier = 1;

			BuildingType building = ((TimedEntity) attacker).getType();
			level = ((TimedEntity) attacker).getLevel();
			specialType = BuildingStats.getProjectile(building);
			spawnOffset = BuildingStats.getOffset(building, level);
			cooldown = BuildingStats.getBuildDelay(building);
			this.targetFilter = BuildingStats.getAttackTarget(building);
			minRange = BuildingStats.getMinRange(building);
			maxRange = BuildingStats.getRange(building);
			// Only special towers draw from stored ammo, and the count is written back to the
			// building after each attack.
			ammo = BuildingStats.isSpecialTower(building) ? ((TimedEntity) attacker).getCollectedAmount() : -1; // -1 means ammo never runs out
			directFire = BuildingStats.isArtillery(building);
			range = BuildingStats.getMaxAngle(building);
		}

		else if (attacker instanceof Pickup) {
			attackType = noUnitType;
			damageMultiplier = 1;

			TrapType trap = ((Pickup) attacker).getType();
			specialType = noAbility;
			spawnOffset = Vector3.Zero;
			cooldown = 0;
			this.targetFilter = TrapStats.getAttackTarget(trap);
			minRange = 0.0f;
			maxRange = TrapStats.getTriggerRadius(trap);
			// Charges are read once here. The trap's own charge counter is decremented separately
			// when it fires.
			ammo = ((Pickup) attacker).getCount(); // Traps use their own number of charges
			this.level = ((Pickup) attacker).getLevel();
			directFire = false;
			range = 90;
		}

		else {
			attackType = noUnitType;
			damageMultiplier = 1;
			specialType = noAbility;
			spawnOffset = Vector3.Zero;
			cooldown = 0;
			minRange = 0.0f;
			maxRange = Float.MAX_VALUE;
			ammo = -1; // -1 means ammo never runs out
			this.level = 1;
			directFire = false;
			range = 90;
		}

		arcHeight = 3;
		// The windup starts at the stats delay, so the effect fires that long after the attack
		// begins, before the attack timer finishes.
		windupTimer = cooldown;
		effectFired = false;
	}

	@Override
	public void update(long delta) {
		attackTimer -= delta;
		windupTimer -= delta;

		if (!engaged) {
			boolean targeted = false;

			// Special case: Direct fire homing missiles have to lock onto a target first
			if (directFire && ProjectileStats.isHoming(specialType)) {
				if (targetObject != null) {
					targeted = BehaviorRegistry.faceAndMoveToEntity(target, targetObject, range);
				}
				else if (targetLocation != null) {
					targeted = BehaviorRegistry.faceAndMoveTo(target, targetLocation, range);
				}

				if (targeted) {
					finish(delta);

					if (target instanceof TimedEntity) {
						TimedEntity timed = (TimedEntity) target;
						timed.addAction(EffectFactory.createEffectTrailProjectile(timed, targetObject, targetLocation, remainingRepeats));
					}
					return;
				}
			}

			// Check range and whether the target can be targeted
			if (targetObject != null) {
				float distToObject = BehaviorRegistry.getNormalizedDistanceToBuilding(target.getWorld().getGrid().getCellSize(), target.getPosition(), targetObject);
				// An attacker standing inside a large target's footprint still counts as in range
				// even beyond maxRange. minRange applies in both cases.
				targeted = (distToObject <= maxRange || distToObject <= BehaviorRegistry.getFootprintSize(targetObject)) && distToObject >= minRange;
				targeted &= BehaviorRegistry.canBeTargeted(targetObject);
			}
			else {
				targeted = true;
			}

			if (!targeted) {
				finish(delta);
				return;
			}
			
			aimAtTarget();
			engaged = true;
		}

		// Check if target has died; a unit attacker then gets a countdown
		boolean targetDied = false;
		if (targetObject != null) {
			if (targetObject.getHealth() <= 0) {
				targetDied = true;
			}
		}
		
		boolean quit = false;
		// An ammo of -1 never reaches zero, so only special towers and traps can run dry. A
		// building attacker is not stopped here when its target dies; it finishes through the
		// health check further down once its timer runs out.
		if (ammo == 0 || (targetDied && !(target instanceof TimedEntity))) {
			quit = true;
		}

		if (targetDied) {
			if (target instanceof Effect) {
				// The countdown is 30% of the time left in the attack, rounded: 1000 ms left gives
				// 300 ms.
				int countdownTime = Math.round(attackTimer * 0.3f);
				target.addAction(EffectFactory.createCountdown(target, countdownTime));
			}
		}

		if (quit) {
			finish(-attackTimer);
			return;
		}

		// Apply the attack's effect once the windup has passed
		if (!effectFired && windupTimer <= 0) {
			if (specialType == ProjectileType.NONE) {
				applyAreaDamage();
			}
			else {
				fireAtLocation();
			}
			effectFired = true;
		}

		// Finish or repeat the attack when the attack timer runs out
		if (attackTimer <= 0) {
			onAttackComplete();

			// Only positive counts are decremented. A negative count never reaches zero, so the
			// attack repeats until the target dies or the ammo runs out.
			if (remainingRepeats > 0) {
				--remainingRepeats;
			}

			if (target instanceof TimedEntity) {
				TimedEntity timed = (TimedEntity) target;
				if (BuildingStats.isSpecialTower(timed.getType())) {
					--ammo;
					timed.setCollectedAmount(ammo);
				}
			}

			if (remainingRepeats != 0 && (targetObject == null || targetObject.getHealth() > 0)) {
				long reload = target.getAttackSpeed();
				// Adding the interval to the overshoot, instead of setting it, keeps the attack
				// cadence from drifting: with a 1000 ms interval and the timer at -20, the next
				// attack is due in 980 ms. The windup is shifted by the same amount so it stays at
				// the same point in each cycle.
				attackTimer += reload;
				windupTimer += reload;

				// Reset for a new effect
				this.engaged = false;
				this.effectFired = false;
			}
			else {
				// Here attackTimer is zero or below, so -attackTimer is the time by which the
				// update overshot the end of the attack. A timer of 30 with a delta of 50 leaves
				// -20, and finish receives 20.
				finish(-attackTimer);
			}
		}
	}

	/**
	 * Returns the object being targeted, if any.
	 */
	public Entity getTarget() {
		return targetObject;
	}

	/**
	 * Spawns a projectile of the given type.
	 */
	private void fireSpecial(ProjectileType type, Vector3 targetLocation) {
		if (type == ProjectileType.NONE) {
			return;
		}

		World world = target.getWorld();
		Mover proj = world.getRules().create(world);
		proj.setCallback(this);
		proj.setType(type);
		proj.setPosition(target.getPosition());

		GameAction launchAction;
		// Only a stone golem fires the shockwave, so the attacker can be treated as an Effect
		// here.
		if (type == ProjectileType.SHOCKWAVE) {
			launchAction = EffectFactory.createHomingMissile(proj, (Effect) target, targetLocation);
		}
		else {
			Vector3 projectilePos = proj.getPosition();
			scratchVector.set(spawnOffset);
			// The spawn offset is given in the attacker's own frame and is turned by its facing
			// angle about the vertical axis.
			scratchVector.rotate(Vector3.Y, target.getAngle());
			projectilePos.add(scratchVector);

			if (targetObject != null) {
				launchAction = ProjectileStats.isHoming(type) ? ProjectileAction.launchAtTarget(proj, targetObject, arcHeight) : ProjectileAction.createProjectile(proj, targetLocation);
			}
			else {
				launchAction = ProjectileStats.isHoming(type) ? ProjectileAction.launchTowardPoint(proj, targetLocation, arcHeight) : ProjectileAction.createProjectile(proj, targetLocation);
			}
		}

		proj.addAction(launchAction);
		world.addProjectile(proj);

		MessageBus.post(MessageFactory.newUnitLevel(proj, level));
	}

	/**
	 * Spawns this attack's projectile toward the target location.
	 */
	private void fireAtLocation() {
		fireSpecial(this.specialType, this.targetLocation);
	}

	/**
	 * Aims at whatever is currently being targeted.
	 */
	private void aimAtTarget() {
		// Non-homing projectiles are aimed at the spot the target occupies when the attack
		// engages, raised by arcHeight. Homing ones follow the object instead.
		if (specialType != ProjectileType.NONE && targetObject != null && !ProjectileStats.isHoming(specialType)) {
			targetLocation.set(targetObject.getPosition());
			targetLocation.y += arcHeight;
		}

		if (targetObject != null) {
			MessageBus.post(MessageFactory.newResettableTreasureTask(target, targetObject));
		}
		else if (targetLocation != null) {
			MessageBus.post(MessageFactory.newResettableTreasureTask(target, targetLocation));
		}
	}

	private void onAttackComplete() {
	}

	/**
	 * Enables or disables this attack. If false, attacks apply no effects and deal no damage.
	 */
	public AttackBehavior<T> setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}

	@Override
	public void applyAreaDamage() {
		float globalMultiplier = target.getDamage();
		if (this.targetObject != null) {
			// Direct hits and homing projectiles land on the target's current position. A
			// non-homing projectile keeps the location fixed at aim time, so a target that moved
			// away can fall outside the blast.
			if (this.specialType == ProjectileType.NONE || ProjectileStats.isHoming(specialType)) {
				this.targetLocation.set(targetObject.getPosition());
			}
		}

		if (this.targetLocation != null) {
			TileGrid grid = target.getWorld().getGrid();
			float size = grid.getCellSize();
			// Range is in cells and the radius in world units: a range of 1.5 with a cell size of
			// 2 gives a radius of 3. A radius of zero or less means a single-target hit on targetObject
			// only.
			float radius = target.getSplashRadius() * size;
			if (radius <= 0) {
				if (targetObject != null) {
					if (target instanceof Effect) {
						Effect unit = (Effect) target;
						switch (unit.getType()) {
							case DRUID:
								// If it's a defensive building other than a wall, disable it.
								if (targetObject instanceof TimedEntity) {
									TimedEntity tower = (TimedEntity) targetObject;
									if (BuildingStats.getCategory(tower.getType()) == com.prirevik.greedforglory.dc.game.data.building.BuildingCategory.DEFENSES && tower.getType() != BuildingType.WALL) {
										// Besides the disable effect, the tower loses its queued
										// actions and is held idle for the same default duration.
										EffectApplier.apply(unit, targetObject, EffectType.DRUID_DISABLE, 0, CityBuilder.getTimeBase(), EffectApplier.defaultDuration);
										targetObject.clearActions();
										targetObject.addAction(EffectFactory.createTimedEffectCount(tower, AnimationType.idle, 0));
										targetObject.addAction(EffectFactory.createCountdown(targetObject, (int) EffectApplier.defaultDuration));
									}
								}
								break;

							case FIRE_DEMON:
								// If the fire demon runs into a wall, the wall shoots out splash fire damage, triggering only at 4-second intervals.
								if (unit.getStatusEffect(EffectType.FIREBALL_COOLDOWN) == null && targetObject instanceof TimedEntity) {
									TimedEntity wall = (TimedEntity) targetObject;
									if (wall.getType() == BuildingType.WALL) {
										wall.addAction(EffectFactory.createChain(wall, null, UnitStats.getDamage(unit.getType(), unit.getLevel()), 300, Direction.ORIGIN, unit.getLevel()));
										// The 4000 ms cooldown sits on the demon, not the wall, so
										// the demon cannot trigger wall splash again from any wall
										// until it expires.
										EffectApplier.apply(unit, unit, EffectType.FIREBALL_COOLDOWN, 0, CityBuilder.getTimeBase(), 4000);
									}
								}
								break;

							default:
								break;
						}
					}
					applyEffects(target, targetObject, globalMultiplier);
				}
			}
			else if (target instanceof TimedEntity) {
				// Buildings such as the trebuchet
				Array<Effect> objects = new Array<Effect>();

				Board board = target.getWorldState();
				if (board != null) {
					for (Effect object : board.getPlacedUnits()) {
						// The normalized distance is in cells. Multiplying by the cell size
						// compares it with the radius in the same units.
						float distance = BehaviorRegistry.getNormalizedDistanceToBuilding(size, this.targetLocation, object) * size;

						if (distance <= radius && this.targetFilter.appliesTo(object.getType())) {
							objects.add(object);
						}
					}

					// Hits are collected before any damage is dealt, so the knockback pass below
					// acts on exactly the units that were damaged.
					for (Effect object : objects) {
						applyEffects(target, object, globalMultiplier);
					}

					// Knockback for the trebuchet
					if (((TimedEntity) target).getType() == BuildingType.TREBUCHET) {
						for (Effect object : objects) {
							switch (object.getType()) {
								case HALFLING:
								case KNIGHT:
								case ELVEN_ARCHER:
									Vector3 position = object.getPosition();
									this.scratchVector.set(position);
									// The knockback point lies 3 world units from the impact
									// point, straight away from it on the ground plane; y is
									// zeroed so the push stays horizontal.
									this.scratchVector.sub(this.targetLocation);
									this.scratchVector.y = 0;
									this.scratchVector.nor();
									this.scratchVector.scl(3);
									this.scratchVector.add(position);

									// Check if the target location is blocked for the unit by a wall
									PathNode currentNode = grid.getCorner(grid.toColumnRounded(position.x), grid.toRowRounded(position.z));
									PathNode destNode = grid.getCorner(grid.toColumnRounded(this.scratchVector.x), grid.toRowRounded(this.scratchVector.z));
									// A missing grid corner counts as blocked. The unit is still
									// interrupted and stunned, but it does not move.
									boolean obstructed = destNode == null || currentNode == null ? true : !Pathfinder.canPassBetween(grid, currentNode, destNode);

									object.clearActions();
									if (!obstructed) {
										object.addAction(EffectFactory.createUnitEffectScaled(object, this.scratchVector, true, 30));
									}
									object.addAction(EffectFactory.createTimedEffectCount(object, AnimationType.idle, 0));
									// The stun lasts between 500 and 1499 ms, because
									// nextInt(1000) yields 0 to 999.
									object.addAction(EffectFactory.createCountdown(object, object.getWorld().getRandom().nextInt(1000) + 500));
									break;

								default:
									break;
							}
						}
					}
				}
			}
			else if (target instanceof Effect) {
				Effect unit = (Effect) target;

				// Check stone golem shockwave
				if (unit.getType() == UnitType.STONE_GOLEM) {
					MessageBus.post(MessageFactory.newValueMessage(0.15f));

					// If there's a target object to absorb the blow, check if a shockwave should trigger
					if (this.targetObject != null) {
						// Unit trigger shockwave on the target
						if (unit.getStatusEffect(EffectType.SHOCKWAVE_COOLDOWN) == null) {
							triggerShockwave(unit, this.targetObject);
						}

						// Splash damage in addition to the shockwave
						splashDamage(unit);
						// A stone golem with a target object deals only the shockwave and the tile
						// splash. It returns before the radius damage below.
						return;
					}
				}

				Array<Entity> objects = new Array<Entity>();

				// Check for nearby buildings to target
				if (unit.isPlaced()) {
					for (TimedEntity building : target.getWorld().getBuildings()) {
						float distance = BehaviorRegistry.getNormalizedDistanceToBuilding(size, this.targetLocation, building) * size;

						if (distance <= radius) {
							objects.add(building);
						}
					}

					for (Effect object : target.getWorldState().getUnits()) {
						float distance = BehaviorRegistry.getNormalizedDistanceToBuilding(size, this.targetLocation, object) * size;

						if (distance <= radius && this.targetFilter.appliesTo(object.getType())) {
							objects.add(object);
						}
					}
				}

				// Otherwise assume enemy units
				else {
					// The unit might not be on the board at this time
					Board board = target.getWorldState();
					if (board != null) {
						for (Effect object : board.getPlacedUnits()) {
							float distance = BehaviorRegistry.getNormalizedDistanceToBuilding(size, this.targetLocation, object) * size;

							if (distance <= radius && this.targetFilter.appliesTo(object.getType())) {
								objects.add(object);
							}
						}
					}
				}

				for (Entity object : objects) {
					applyEffects(target, object, globalMultiplier);
				}
			}
			else if (target instanceof Pickup) {
				Pickup pickup = (Pickup) target;

				// Skip this trap entirely if collected or not armed
				if (pickup.isDisabled() || !pickup.isReady()) {
					return;
				}

				Array<Entity> objects = new Array<Entity>();

				// The unit might not be on the board at this time
				Board board = target.getWorldState();
				if (board != null) {
					for (Effect object : board.getPlacedUnits()) {
						float distance = BehaviorRegistry.getNormalizedDistanceToBuilding(size, this.targetLocation, object) * size;

						if (distance <= radius && this.targetFilter.appliesTo(object.getType())) {
							objects.add(object);
						}
					}
				}

				for (Entity object : objects) {
					applyEffects(target, object, globalMultiplier);
				}

				// Mark the trap active and consume a charge unless the trap is empty.
				if (pickup.getCount() > 0) {
					pickup.setActive(true);
					pickup.setCount(pickup.getCount() - 1);
				}
			}
		}
	}

	/**
	 * Damages the objects in the tile next to the source, in the direction of the target.
	 */
	private void splashDamage(Effect source) {
		Vector2 diff = VectorPool.obtainVector2().set(targetObject.getPosition().x, targetObject.getPosition().z);
		diff.sub(source.getPosition().x, source.getPosition().z);
		snapToCardinal(diff);

		TileGrid grid = target.getWorld().getGrid();
		// The splash tile is the cardinal neighbour of the grid corner nearest the source. With a
		// cell size of 2, a corner at (10, 4) and the target to the right, the tile is at (12, 4).
		PathNode node = grid.getCorner(grid.toColumnRounded(source.getPosition().x), grid.toRowRounded(source.getPosition().z));
		diff.scl(grid.getCellSize());
		if (node != null) {
			diff.add(node.worldX, node.worldY);
		}

		Array<Entity> objects = new Array<Entity>();

		// Check for nearby buildings to target
		for (TimedEntity building : target.getWorld().getBuildings()) {
			if (BehaviorRegistry.overlapsRect(grid, diff, building)) {
				objects.add(building);
			}
		}

		for (Effect object : target.getWorldState().getUnits()) {
			if (this.targetFilter.appliesTo(object.getType()) && BehaviorRegistry.overlapsRect(grid, diff, object)) {
				objects.add(object);
			}
		}

		boolean hitTarget = false;
		for (Entity object : objects) {
			applyEffects(target, object, source.getDamage());
			hitTarget = this.targetObject == object || hitTarget;
		}

		// Do not repeat attack for a miss
		if (!hitTarget) {
			// On a miss the count is forced to 1, so the decrement after the timer runs out brings
			// it to 0 and this swing is the last.
			remainingRepeats = 1;
		}

		VectorPool.free(diff);
	}

	/**
	 * Private function to trigger stone golem shockwave. The shockwave has a cooldown.
	 */
	private void triggerShockwave(Effect source, Entity obstacle) {
		World world = obstacle.getWorld();

		if (world != null) {
			float size = world.getGrid().getCellSize();

			// Get direction difference between unit and target in cardinal direction
			Vector2 diff = VectorPool.obtainVector2().set(targetObject.getPosition().x, targetObject.getPosition().z);
			diff.sub(source.getPosition().x, source.getPosition().z);
			snapToCardinal(diff);

			Vector3 sword = VectorPool.obtainVector3();
			// The shockwave travels 9 cells from the source in the cardinal direction of the
			// target; with a cell size of 2 that is 18 world units.
			sword.set(diff.x, 0, diff.y).scl(size * 9f);

			// Fire the shockwave
			fireSpecial(ProjectileType.SHOCKWAVE, sword.add(source.getPosition()));

			VectorPool.free(diff);
			VectorPool.free(sword);

			// Effect with limited 5.5 second duration
			EffectApplier.apply(source, source, EffectType.SHOCKWAVE_COOLDOWN, 0, CityBuilder.getTimeBase(), 5500);
		}
	}

	/**
	 * Applies the dealer's special effects to the recipient, then deals the damage.
	 */
	public void applyEffects(Entity dealer, Entity recipient, float baseAttack) {
		if (!this.enabled) {
			return;
		}

		if (dealer instanceof Building) {
			Building ignis = (Building) dealer;
			switch (ignis.getType()) {
				case POISON_DART_TOWER:
					// Increase base attack by 50% for each poison stack, and apply poison damage
					StatusEffect existing = recipient.getStatusEffect(EffectType.POISON);
					if (existing instanceof PoisonEffect) {
						int stacks = ((PoisonEffect) existing).getStacks();
						// The multiplier is 1 + 0.5 per existing stack, so 2 stacks double the
						// damage. It is read before this hit adds poison, so the new stack counts
						// only from the next hit.
						baseAttack *= stacks * 0.5f + 1;
					}
					EffectApplier.apply(dealer, recipient, EffectType.POISON, ignis.getLevel(), CityBuilder.getTimeBase(), 1000);
					break;

				case ICE_CATAPULT:
					EffectApplier.apply(dealer, recipient, EffectType.ICE, ignis.getLevel(), CityBuilder.getTimeBase(), 5000);
					break;

				default:
					break;
			}
		}

		else if (dealer instanceof Trap) {
			Trap trap = (Trap) dealer;

			switch (trap.getType()) {
				case HOT_OIL:
					EffectApplier.apply(dealer, recipient, EffectType.HOT_OIL, trap.getLevel(), CityBuilder.getTimeBase(), 15000);
					trap.setTriggered(true);
					break;

				case SCARECROW:
					// Fear the unit if it is still alive
					if (recipient instanceof Unit && !((Unit) recipient).isDead()) {
						EffectApplier.apply(dealer, recipient, EffectType.FEAR, trap.getLevel(), CityBuilder.getTimeBase(), TrapStats.getScarecrowFearDuration(trap.getType(), trap.getLevel()));
					}
					break;

				case SPIKE:
					// Spike damage replaces the incoming value, so the dealer's global multiplier
					// has no effect on it.
					baseAttack = TrapStats.getXValue(TrapType.SPIKE, trap.getLevel());
					trap.setTriggered(true);

					// Spike traps set all units to attack it
					TimedEntity spikes = trap.getWorld().getBuildingById(trap.getBuildingId());
					for (Unit unit : ((BattleState) trap.getWorld()).getPlacedUnits()) {
						BehaviorRegistry.notifyTargeted(unit, spikes);
					}
					break;

				default:
					break;
			}
		}

		dealDamage(recipient, baseAttack);
	}

	/**
	 * Deals this attack's damage to the given target.
	 */
	public void dealDamage(Entity target, float baseAttack) {
		applyDamage(this.target, target, baseAttack, this.attackType, this.damageMultiplier);
	}

	/**
	 * Deals damage from source to the given target.
	 */
	public static void applyDamage(Entity source, Entity target, float baseAttack, BuildingCategory attackType, int damageMultiplier) {
		// A target already at zero health takes no damage and is not told who attacked it.
		if (target.getHealth() <= 0) {
			return;
		}

		// Apply bonus damage for valid targets
		int multiplier = target instanceof TimedEntity && attackType.includesBuilding(((TimedEntity) target).getType()) ? damageMultiplier : 1;
		target.setHealth(target.getHealth() - multiplier * baseAttack);

		// All buildings and units otherwise have target change to the attacker
		BehaviorRegistry.notifyTargeted(target, source);
	}

	public static void snapToCardinal(Vector2 delta) {
		float angle = delta.angle();

		// The angle from Vector2.angle() is in degrees in [0, 360). Each direction covers 90
		// degrees centred on an axis, with the lower bound inclusive: (1, 1) at 45 degrees snaps
		// to up (0, 1).
		if (angle < 45 || angle >= 315) {
			// Right
			delta.x = 1;
			delta.y = 0;
		}
		else if (angle >= 45 && angle < 135) {
			// Up
			delta.x = 0;
			delta.y = 1;
		}
		else if (angle >= 135 && angle < 225) {
			// Left
			delta.x = -1;
			delta.y = 0;
		}
		else {
			// Down
			delta.x = 0;
			delta.y = -1;
		}
	}

	public void setRemainingRepeats(int numAttacks) {
		this.remainingRepeats = numAttacks;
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
