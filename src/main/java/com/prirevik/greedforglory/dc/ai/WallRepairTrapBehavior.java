package com.prirevik.greedforglory.dc.ai;

import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.TrapType;
import com.prirevik.greedforglory.dc.combat.EffectFactory;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.data.trap.TrapStats;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.Pickup;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

import java.util.LinkedList;
import java.util.List;

/**
 * Repairs a damaged, standing wall in range, spending at most one charge per trigger.
 */
public class WallRepairTrapBehavior implements TrapBehavior {
	
	private float range;
		
	public WallRepairTrapBehavior(TrapType type) {
		
		range = TrapStats.getTriggerRadius(type);
		
	}
	
	@Override
	public void onStart(Pickup trap) {
		
		repairWall(trap); // try to repair a wall
		
	}

	@Override
	public void update(Pickup trap) {
		
		repairWall(trap);
		
	}
	
	private void repairWall(Pickup trap) {
		
		// I have no uses left, so just muddle around 
		if (trap.getCount() <= 0) {
			
	    	trap.addAction(EffectFactory.createCountdown(trap, 180000));
	    	
	    	return;
			
		}
		
		// Look for walls that need repair
		List<TimedEntity> walls = new LinkedList<TimedEntity>();
				
		for (TimedEntity building : trap.getWorld().getBuildings()) {
			
			// Destroyed buildings (health at or below 0) are never repaired.
			if (building.getHealth() <= 0f) {
				
				continue;
				
			}
			
			// Damaged means health is below the capacity for the wall's type and level.
			if (building.getType() == BuildingType.WALL && building.getHealth() < BuildingStats.getCapacity(building.getType(), building.getLevel())) {
				
				walls.add(building);
				
			}
			
		}
		
		// No walls need repair, so just muddle around 
		if (walls.isEmpty()) { return; }
		
		// With no wall damaged or in range, no action is queued. The first in-range wall in map
		// order wins, not the nearest.
		TimedEntity targetedWall = null;
		
		// Find the first wall in the list that is within range
		for (TimedEntity building : walls) {
			
			float distance = BehaviorRegistry.getDistance(trap, building);
			
			// Range is inclusive, and a NaN distance also fails this test.
			if (!(distance <= this.range)) { continue; }
			
			targetedWall = building;
			
			break;
			
		}
		
		// If a wall is within range, start the beam and use up a charge
		if (targetedWall != null) {
						
			// The beam is queued on every call that finds a wall in range, even when no charge is
			// spent.
			trap.addAction(EffectFactory.createBeamUnit(trap, null, trap.getPosition(), -1)); // Start the beam effect
			
				// Only when not already triggered
				if (trap.isTriggered() == false) {
					
					// Setting triggered means later calls keep beaming without spending charges
					// until onActionComplete clears it.
					trap.setTriggered(true);
					
					trap.setCount(trap.getCount() - 1);
					
				}
			 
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
