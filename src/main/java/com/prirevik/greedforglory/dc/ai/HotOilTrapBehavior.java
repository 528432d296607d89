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

/**
 * Nearest-unit trap without a saved object. It can turn toward its target when the type calls for
 * it.
 */
public class HotOilTrapBehavior implements TrapBehavior {

	private AttackLocation stats;
	private float range;
	private boolean fireOnce;
	private int idleDuration;
	
	public HotOilTrapBehavior(TrapType type) {
		
		stats = TrapStats.getAttackTarget(type);
		
		range = TrapStats.getTriggerRadius(type);
		
		// Holds TrapStats.facesTarget; when true, the trap turns toward its target before firing.
		fireOnce = TrapStats.facesTarget(type);
		
		idleDuration = 0;
		
	}
	
	@Override
	public void onStart(Pickup trap) {
		// Nothing happens on start
	}

	@Override
	public void update(Pickup trap) {
		
		Board board = trap.getWorldState();
		
		// Nothing to do while the board is not running
		if (board.isActive() == false) { return; }
		
		
		// I'm powered down or off, so I won't do anything but try again in 3 minutes
		if (trap.isDisabled() || trap.isActive() == false || trap.isTriggered() || trap.getCount() <= 0) {
			
			// Only HOT_OIL plays fill_empty before the 3-minute wait; other types just wait.
			if (trap.getType() == TrapType.HOT_OIL) {
				
				trap.addAction(EffectFactory.createTimedEffectRange(trap, AnimationType.fill_empty, 0, idleDuration));
				
			}
			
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
			
			// Facing is set before the attack is queued.
			if (fireOnce) {
				
				BehaviorRegistry.faceTowards(trap, closestUnit);
				
			}
			
			int powerLevel = TrapStats.getXValue(trap.getType(), trap.getLevel());
			// An area attack aims at the trap's own position with no unit; otherwise it aims at
			// the chosen unit.
			trap.addAction((TrapStats.isAreaAttack(trap.getType())) ? EffectFactory.createEffectTrailUnit(trap, null, trap.getPosition(), powerLevel) : EffectFactory.createEffectTrailUnit(trap, closestUnit, null, powerLevel));
			
		} else {
		
			// Otherwise I just do my idle cycle and try shooting in 100ms
			trap.addAction(EffectFactory.createTimedEffectRange(trap, AnimationType.idle, 0, idleDuration));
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
