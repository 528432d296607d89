/*
 * Listens for vehicle state messages. Only while the gameplay screen's isClosing() returns true
 * and the changed property is LEVEL, it reloads the message's effect as a Unit at full load mode;
 * other properties are ignored.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.VehicleStateMessage;
import com.prirevik.greedforglory.dc.game.entity.Unit;
import com.prirevik.greedforglory.dc.effects.LoadMode;

class LevelUpEventHandler implements MessageListener<VehicleStateMessage> {
    LevelUpEventHandler(final GameplayScreen cityScreen) {
		super();
		this.cityScreen = cityScreen;
	}
	
	final GameplayScreen cityScreen;
	
	@Override
	public void handle(VehicleStateMessage event) {
		if (cityScreen.isClosing()) {
			switch (event.getProperty()) {
				case LEVEL:
					// The cast requires the effect to be a Unit; any other type throws
					// ClassCastException.
					cityScreen.gameData.loadUnit((Unit)event.getEffect(), LoadMode.FULL);
					break;
				default: break;
			}
		}
	}
}
