package com.prirevik.greedforglory.dc.ai;

import com.prirevik.greedforglory.battlelog.TrapType;
import com.prirevik.greedforglory.dc.combat.EffectFactory;
import com.prirevik.greedforglory.dc.effects.AnimationType;
import com.prirevik.greedforglory.dc.game.data.trap.TrapStats;
import com.prirevik.greedforglory.dc.game.data.unit.AttackLocation;
import com.prirevik.greedforglory.dc.game.entity.Board;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.Pickup;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

import java.util.List;
import java.util.WeakHashMap;

/**
 * Fires at the nearest eligible unit. The static savedTargets map is shared by every instance, and
 * its weak keys let an entry go once the trap is unreachable.
 */
public class TargetingTrapBehavior implements TrapBehavior {

	// Objects taken off the map when each trap starts, put back onto the board when the trap fires
	public static final WeakHashMap<Pickup, TimedEntity> savedTargets = new WeakHashMap<Pickup, TimedEntity>();
	
	private AttackLocation stats;
	private float range;
	private int idleDuration;
	
	public TargetingTrapBehavior(TrapType type) {
		
		stats = TrapStats.getAttackTarget(type);
		
		range = TrapStats.getTriggerRadius(type);
		
		// Never reassigned, so the idle animation always gets a duration of 0.
		idleDuration = 0;
		
	}
	
	@Override
	public void onStart(Pickup trap) {
		
		// Remove the object with this trap's id from the map and remember it (null is remembered too)
		if (trap.getCount() > 0) {
			
			TimedEntity savedTrap = trap.getWorld().getBuildingById(trap.getObjectId());
			
			// A null result is stored too, so a later get returns null whether nothing was found
			// or onStart ran with no charges.
			savedTargets.put(trap, savedTrap);
			
			if (savedTrap != null) {
				
				trap.getWorld().removeBuilding(savedTrap);
				
			}
			
		}
		
	}

	@Override
	public void update(Pickup trap) {
		
		Board board = trap.getWorldState();
		
		// Nothing to do while the board is not running
		if (board.isActive() == false) { return; }
			
		// I'm powered down or off, so I won't do anything but try again in 3 minutes
		if (trap.isDisabled() || trap.isActive() == false || trap.isTriggered() || trap.getCount() <= 0) {
			
			// 180000 ms is 3 minutes; returning here skips the target search for this tick.
			trap.addAction(EffectFactory.createCountdown(trap, 180000));
			
	    	return;
			
		}		
		
		// Searching for targets
		Iterable<? extends Effect> entities = board.getPlacedUnits();
		
		// Starting at range means only units strictly closer than range count, and on equal
		// distance the first unit in the list wins.
		float closestDistance = range;
		Effect closestUnit = null;
		
		for (Effect entity : entities) {
			
			if (stats.appliesTo(entity.getType()) == false) {
				
				continue;
				
			}
			
			if (BehaviorRegistry.canBeTargeted(entity) == false) {
				
				continue;
				
			}
			
			float distance = BehaviorRegistry.getDistance(trap, entity);
			
			if (distance < closestDistance) {
				
				closestDistance = distance;
				closestUnit = entity;
				
			}			
			
		}
		
		// If I found someone to shoot, then shoot it (Load my gun)
		if (closestUnit != null) {
			
			int powerLevel = TrapStats.getXValue(trap.getType(), trap.getLevel());
			// An area attack aims at the trap's own position with no unit; otherwise it aims at
			// the chosen unit.
			trap.addAction((TrapStats.isAreaAttack(trap.getType())) ? EffectFactory.createEffectTrailUnit(trap, null, trap.getPosition(), powerLevel) : EffectFactory.createEffectTrailUnit(trap, closestUnit, null, powerLevel));
			
			// Put the object saved on start back onto the board
			TimedEntity myTarget = savedTargets.get(trap);
			// Null when onStart saved nothing for this trap.
			if (myTarget != null) {
				
				board.onBuildingPlaced(myTarget);
				
			}
			
		} else {
			
			// Otherwise I just do my idle cycle and try shooting in 100ms
			trap.addAction(EffectFactory.createTimedEffectRange(trap, AnimationType.idle, 0, idleDuration));
	    	// The idle animation is queued first, then a 100 ms wait before the next search.
	    	trap.addAction(EffectFactory.createCountdown(trap, 100));	
			
		}
		
	}

	@Override
	public void onActionComplete(Pickup trap, Entity completed) {
		
		// The trap's own building is concerned: the trap stops and is free to fire again
		if (trap.getBuildingId() == completed.getObjectId()) {
			
			trap.setTriggered(false);
			trap.clearActions();
			
		}		
		
	}

	@Override
	public void onEvent(Pickup trap, Entity event) {
		// This trap does not assign behavior to events
	}

}
