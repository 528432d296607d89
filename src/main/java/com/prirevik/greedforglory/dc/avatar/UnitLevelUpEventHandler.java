/*
 * Listens for unit ability messages. Only while the gameplay screen's isClosing() returns true and
 * getTrap() returns LEVEL, it recreates the message's pickup as a Trap at full load mode; other
 * values are ignored.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.UnitAbilityMessage;
import com.prirevik.greedforglory.dc.game.entity.Trap;
import com.prirevik.greedforglory.dc.effects.LoadMode;

class UnitLevelUpEventHandler implements MessageListener<UnitAbilityMessage> {
    UnitLevelUpEventHandler(final GameplayScreen cityScreen) {
		super();
		this.cityScreen = cityScreen;
	}
	
	final GameplayScreen cityScreen;
	
	@Override
	public void handle(UnitAbilityMessage event) {
		if (cityScreen.isClosing()) {
			switch (event.getTrap()) {
				case LEVEL:
					// The cast requires the pickup to be a Trap; anything else throws
					// ClassCastException.
					cityScreen.gameData.createTrap((Trap)event.getPickup(), LoadMode.FULL);
					break;
				default: break;
			}
		}
	}
}
