/*
 * Adds one donated troop when a FullMessage arrives. The unit takes its type and level from the
 * message's BattleUnit, its owner from the message entity and its position from the message. It is
 * then loaded, set to full health, tracked, added to the world and announced to BehaviorRegistry.
 * Exactly one unit is created, whatever count the entry holds.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.ai.BehaviorRegistry;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.Unit;
import com.prirevik.greedforglory.dc.game.event.FullMessage;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.dc.effects.LoadMode;

class DonatedTroopsEventListener implements MessageListener<FullMessage> {
	
	final GameplayScreen target;
	
	DonatedTroopsEventListener(GameplayScreen screen) {
		target = screen;
	}

	@Override
	public void handle(FullMessage holder) {
		target.audioSettings.playSound("sound/DonatedTroops.ogg");
		
		BattleUnit unitData = holder.getUnit();
		
		// Add a Unit based on this data
		Unit newUnit = new Unit(target.world, unitData.unitType);
		newUnit.setObjectId(target.world.getNextUnitId());
		
		// Unlike trained troops, the level is taken from the donation data rather than from the
		// world's unit count.
		newUnit.setLevel(unitData.level.intValue());
		
		// The entity is cast to Building, so a non-Building entity throws before any unit reaches
		// the world.
		Building parent = (Building) holder.getEntity();
		newUnit.setOwnerId(parent.getObjectId());
		newUnit.setPosition(holder.getPosition());
							
		target.gameData.loadUnit(newUnit, LoadMode.FULL);
					
		newUnit.setHealth((float) newUnit.getMaxHealth());
		
		newUnit.setTracking(true);
		
		target.world.addUnit(newUnit);
		BehaviorRegistry.notifyEntityAdded((Entity) newUnit);
	}

}
