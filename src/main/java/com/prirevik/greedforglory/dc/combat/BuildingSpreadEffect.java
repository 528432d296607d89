/*
 * Runs a fire spread that travels between buildings on the tile grid and deals damage when two
 * spreads meet or when a building is destroyed. configure ties each instance to one building
 * through the static activeSpreads map. Effects with a source start after a delay, while an ORIGIN
 * effect spreads at once. When the effect fires, applyAreaDamage finds the building's tile, and
 * spread splits the remaining budget among qualifying neighbours, attaching a new chain action to
 * each. A second effect reaching a registered building either merges into it (same direction) or
 * collides with it (different direction), and a collision hits the building with a burst.
 */
package com.prirevik.greedforglory.dc.combat;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.ai.BehaviorRegistry;
import com.prirevik.greedforglory.dc.game.TileGrid;
import com.prirevik.greedforglory.dc.game.PathNode;
import com.prirevik.greedforglory.dc.game.entity.GameObject;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.event.MessageFactory;

import java.util.Map;
import java.util.WeakHashMap;

public class BuildingSpreadEffect<T extends TimedEntity> extends
		GameAction<T> implements AttackCallback {

	//*************************************
	//*************************************
	//*************************STATIC METHODS
	//*************************************
	//*************************************
	public static Map<TimedEntity, BuildingSpreadEffect<TimedEntity>> activeSpreads = new WeakHashMap<TimedEntity, BuildingSpreadEffect<TimedEntity>>();
		
	/**
	 * Level 1 gives 600, level 2 gives 800 and any other level gives 1000. damageAround uses the
	 * result as a flat damage amount per building, not as a time.
	 */
	private static int durationFor(int level) {
		int duration = 1000;
		switch(level) {
		case 1:
			duration = 600;
			break;
		case 2:
			duration = 800;
		}

		return duration;
	}
	//*************************************
	//*************************************
	//*************************ATTRIBUTES
	//*************************************
	//*************************************

	private TimedEntity building;
		
	/**
	 * Counts down by dt in update. configure sets it to 150 when there is a source and 0 without
	 * one; it may go negative, and finish receives the overshoot.
	 */
	public long delay;
	private boolean started;
	public float power;
	/**
	 * Each hop spends 1 of this budget and splits the rest evenly across the neighbours it
	 * reaches. At 0 it reaches no further.
	 */
	public int spreadBudget;
	
	public int level;
	/**
	 * Direction from which the chain arrived, with ORIGIN for the first building. Two effects on
	 * the same building merge only when their directions match.
	 */
	public Direction direction;
	/**
	 * Guards against running applyAreaDamage twice, once from configure and once from update.
	 */
	private boolean activated;
	
	private TimedEntity source;
	
	public BuildingSpreadEffect() {
		super(null);
	}
	
	/**
	 * Returns the state to defaults so configure can be called again on this instance.
	 */
	@Override
	public void reset() {
		super.reset();
		this.started = false;
		this.delay = 0;
		this.source = null;
		this.activated = false;
		this.spreadBudget = 0;
		this.direction = Direction.ORIGIN;
		this.level = 1;
	}
	
	/**
	 * targetObj must be a non-null TimedEntity, otherwise an IllegalArgumentException is thrown.
	 * The type check comes after the other fields are assigned.
	 */
	protected void configure(GameObject targetObj, GameObject sourceObj, float amount, int budget, Direction d, int level) {
		if (targetObj == null)
			throw new IllegalArgumentException("targetObj needs to be not null");
		
		this.delay = 150;
		this.direction = d;
		// Without a source there is nothing to wait for, so the first update fires the spread at
		// once.
		if (sourceObj == null) this.delay = 0;
		if (sourceObj != null)
			this.source = (TimedEntity) sourceObj;
		this.power = amount;
		this.spreadBudget = budget;
		this.level = level;
		this.activated = false;
		
		if (!(targetObj instanceof TimedEntity)) throw new IllegalArgumentException("targetObj needs to be a IBuilding");
		building = (TimedEntity) targetObj;
		BuildingSpreadEffect<TimedEntity> existing = activeSpreads.get(building);
		if (existing == null) {
			activeSpreads.put(building, (BuildingSpreadEffect) this);
			
			// The starting building spreads immediately. Setting activated stops update from
			// spreading it a second time.
			if (d ==  Direction.ORIGIN) {
				applyAreaDamage();
				activated = true;
			}
		} else {
			// Same direction: the existing effect absorbs this one. For example, existing power 10
			// and budget 3 plus an incoming 5 with budget 5 gives power 15 and budget 5. This
			// instance then finishes.
			if (d == existing.direction) {
				existing.power += amount;
				existing.spreadBudget = Math.max(budget, existing.spreadBudget);
				this.finish(-this.delay);
			} else {
				// Different directions collide. For example, amounts 4 and 6 give 2.25*4 + 2.25*6
				// + 1 = 23.5 damage to this building.
				float combinedAmount = amount * 2.25F + existing.power * 2.25F + 1F;
				
				combine(building, combinedAmount, existing);
			}
		}
	}
	

	
	//*************************************
	//*************************************
	//*************************HOOKABLE METHODS
	//*************************************
	//*************************************
	
	@Override
	public void update(long dt) {
		
		// Subtracting before the checks means a tick that crosses zero fires and finishes the
		// effect in that same tick.
		delay -= dt;
		
		if (!started) {
			onStart();
			started = true;
			
		}
		
		// 2. inround propagation
		if (!activated && delay <= 0) {
			// Deferred spread for effects that did not spread during configure.
			applyAreaDamage();
			activated = true;			
		}

		// 3. finish
		if (delay <= 0) {
			onFinish();
			// The negative delay is how far this tick ran past the deadline, and it is passed on
			// as leftover time.
			finish(-delay);
		}
	}

	private void onStart() {
		
	}
	
	private void onFinish() {
		
	}
	

	
	//*************************************
	//*************************************
	//*************************CALLBACKS
	//*************************************
	//*************************************
	
	@Override
	public void applyAreaDamage() {
		
		// An already finished effect only removes its map entry.
		if (finished) {
			activeSpreads.remove(building);
			return;
		}
		
		if (building == null) return;
		
		TileGrid map = building.getWorld().getGrid();
		// World x maps to the column and world z to the row.
		PathNode origin = map.getTile(map.toColumn(building.getPosition().x), map.toRow(building.getPosition().z));
		// With no source, the source tile is the building's own tile, so every one of the four
		// neighbours stays a candidate.
		PathNode sourceTile = source != null ? map.getTile(map.toColumn(source.getPosition().x), map.toRow(source.getPosition().z)) : origin;
		
		spread(map, origin, sourceTile);
		
		MessageBus.post(MessageFactory.newActorOnlyMessage(building));
		
	}
	
	public void spread(TileGrid map, PathNode center, PathNode sourceTile) {
		
		// Stops when the centre tile holds no living TimedEntity.
		if (center.startTile == null || !(center.startTile instanceof TimedEntity) || ((TimedEntity) center.startTile).getHealth() <= 0) return;
		int neededBudget = 1;
		
		PathNode n = map.getTile(center.gridX, center.gridY + 1);
		PathNode s = map.getTile(center.gridX, center.gridY - 1);
		PathNode w = map.getTile(center.gridX - 1, center.gridY);
		PathNode e = map.getTile(center.gridX + 1, center.gridY);
		
		if (spreadBudget > 0) {
			// All four neighbours are tested before any chain starts, so the split can count every
			// one of them. For example, budget 9 with two qualifying neighbours gives (9-1)/2 = 4
			// each, and budget 1 gives 0 each because of integer division.
			boolean spreadN = trySpread(n, sourceTile, Direction.NORTH);
			boolean spreadS = trySpread(s, sourceTile, Direction.SOUTH);
			boolean spreadW = trySpread(w, sourceTile, Direction.WEST);
			boolean spreadE = trySpread(e, sourceTile, Direction.EAST);
			
			int totalSpread = (spreadE ? 1 : 0) + (spreadN ? 1 : 0) + (spreadS ? 1 : 0) + (spreadW ? 1 : 0);

			if (totalSpread > 0) {
				int splitBudget = (spreadBudget - neededBudget) / totalSpread;

				if (spreadN)
					spreadTo(n, sourceTile, splitBudget, Direction.NORTH);
				if (spreadS)
					spreadTo(s, sourceTile, splitBudget, Direction.SOUTH);
				if (spreadW)
					spreadTo(w, sourceTile, splitBudget, Direction.WEST);
				if (spreadE)
					spreadTo(e, sourceTile, splitBudget, Direction.EAST);
			}
		}
		
		// Clearing the entry lets a later chain arriving here register as a new effect instead of
		// merging.
		activeSpreads.remove(building);
	}

	
	/**
	 * A neighbour qualifies when it exists, Pathfinder.isBlocked reports it blocked, it is not the
	 * source tile, and it holds a TimedEntity with health above 0.
	 */
	private boolean trySpread(PathNode target, PathNode source, Direction d) {
		if (target != null && 
				Pathfinder.isBlocked(target) && 
				((target.gridX != source.gridX || target.gridY != source.gridY) && 
					target.startTile != null && target.startTile instanceof TimedEntity)) {
			
			TimedEntity targetEn = (TimedEntity) target.startTile;
			
			if (targetEn.getHealth() <= 0)
				return false;
			

			
			BuildingSpreadEffect<TimedEntity> existing = activeSpreads.get(targetEn);
			// A neighbour already burning from another direction takes the collision burst instead
			// of a new chain.
			if (existing != null && 
					d != existing.direction) {
				float combinedAmount = power * 2.25F + existing.power * 2.25F + 1F;
				
				// The burst damages targetEn, and targetEn's entry is dropped.
				combine(targetEn, combinedAmount, existing);
				
				return false;
			}

			else if (existing != null) {
				// Same direction: power and budget are folded into the neighbour's effect, and
				// true still lets spreadTo start a chain there.
				existing.power += power;
				existing.spreadBudget = Math.max(spreadBudget, existing.spreadBudget);
				this.finish(-this.delay);
				return true;
			}

			
			return true;
		}
		return false;
	}
		
	/**
	 * The collision damage may kill targetEn and trigger damageAround. Both effects then finish
	 * and targetEn's entry is removed.
	 */
	private void combine(TimedEntity targetEn, float amount, BuildingSpreadEffect<TimedEntity> existing) {
		this.damage((GameObject) targetEn, amount, true);
		activeSpreads.remove(targetEn);
		this.finish(-this.delay);
		existing.finish(-existing.delay);
	}
	
	@SuppressWarnings("unused")
	private void spreadTo(PathNode target, PathNode source, int budget, Direction d) {
    	TimedEntity targetEn = (TimedEntity) target.startTile;
    	
    	if (targetEn != null) {
    		// The chain keeps this effect's power and level, names this building as its source,
    		// and carries its share of the budget and its arrival direction.
    		targetEn.addAction(EffectFactory.createChain(targetEn, building, power, budget, d, level));
    	}
	}
	
	public void damage(GameObject object, float amount, boolean causeSpread) {
		
		// Already dead objects take no further damage and play no sound.
		if (object.getHealth() <= 0) return;
		
		object.setHealth(object.getHealth() - amount);
		
		((CityBuilder)Gdx.app.getApplicationListener()).getAudio().playSound("sound/FireDemon_RippleAttack.ogg");
		
		// Only damage from a collision can cascade. damageAround passes false so its hits do not
		// spread again.
		if (causeSpread && object.getHealth() <= 0) {
			damageAround(object, this.level);
		}
	}
	
	/**
	 * Hits every building closer than 1 to center with durationFor(level), for example 800 at
	 * level 2. The center itself is skipped by damage's health check once it is dead.
	 */
	public void damageAround(GameObject center, int level) {
		
		float dmg = durationFor(level);
		
		for(TimedEntity gu : center.getWorld().getBuildings()) {
			if (BehaviorRegistry.getDistanceBetween(center, gu) < 1) {
				damage((GameObject) gu, dmg, false);
			}
		}
	}
	
	//*************************************
	//*************************************
	//*************************ATTACK CALLBACK
	//*************************************
	//*************************************
	@Override
	public void startAttack() {
		this.release();	
	}

	@Override
	public void stopAttack() {
		this.retain();	
	}

}
