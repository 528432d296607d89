/*
 * Commits the screen's pending building when a TimeHolder message arrives. Each step reads state
 * straight from the enclosing GameplayScreen: pendingBuilding, world, gameData, skins and
 * actorGroup. The steps run in a fixed order: start through BuildingActions, stamp the id, add to
 * the world, place, start tracking, build the view, then notify the screen. A GameException at any
 * step cancels the queued action and posts the exception as a HolderMessage.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.client.GameException;
import com.prirevik.greedforglory.dc.effects.LoadMode;
import com.prirevik.greedforglory.dc.game.ActionQueue;
import com.prirevik.greedforglory.dc.game.economy.BuildingActions;
import com.prirevik.greedforglory.dc.game.event.HolderMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.TimeHolder;
import com.prirevik.greedforglory.dc.support.GameClock;

/** Starts and places the pending building once its object id arrives */
class ActiveUnitEventListener implements MessageListener<TimeHolder> {
	
	final CityBuilder activity;
	final GameplayScreen outer;
	
	ActiveUnitEventListener(GameplayScreen outer, CityBuilder context) {
		this.outer = outer;
		activity = context;
	}
	
	@Override
	public void handle(TimeHolder holder) {
		// With no pending building the message is ignored. The field is not cleared here, so the
		// screen still holds the reference after handle returns.
		if(outer.pendingBuilding != null) {
			try {
				// startBuilding runs before the id is set and before addBuilding. placeBuilding
				// takes its own fresh game-time conversion, so the two timestamps can differ
				// slightly.
				BuildingActions.startBuilding(outer.pendingBuilding.getType(), outer.world, activity.getCityState(), GameClock.toGameTime(System.currentTimeMillis()));
				outer.pendingBuilding.setObjectId(holder.getTime());
				outer.world.addBuilding(outer.pendingBuilding);
				BuildingActions.placeBuilding(outer.pendingBuilding, outer.world, activity.getCityState(), GameClock.toGameTime(System.currentTimeMillis()));						
				outer.pendingBuilding.startTracking();
				outer.gameData.createBuildingView(outer.pendingBuilding, outer.getGameMode(), outer.skin, outer.skin2, outer.actorGroup, outer, LoadMode.FULL);
				outer.onBuildingStarted(outer.pendingBuilding);
			}
			catch(GameException ex) {
				// Steps that completed before the exception, such as addBuilding, are not rolled
				// back here.
				ActionQueue.cancelAction();
				MessageBus.post(new HolderMessage(ex));
			}
		}
	}

}
