/*
 * Applies a kingdom builder that another player used on this city to the current world, then tells
 * the user and schedules a notification for the affected building. It runs on the render thread
 * and does nothing when there is no game screen or no world.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.dc.game.economy.KingdomBuilderManager;
import com.prirevik.greedforglory.dc.game.economy.UpsellActionHandler;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.battlelog.KingdomBuilderApplied;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.NotificationScheduler;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;

class KingdomBuilderAppliedTask implements Runnable {

	KingdomBuilderAppliedTask(KingdomBuilderMessageHandler kbmh, KingdomBuilderApplied kbaMessage) {
		outer = kbmh;
		message = kbaMessage;
	}

	@Override
	public void run() {
		if (outer.client.gameScreen == null) {
			return;
		}
		
		final World world = outer.client.gameScreen.getWorld();
		if (world == null) {
			return;
		}
	
		// The message timestamp's getTime value is passed as the time the builder is applied at.
		KingdomBuilderManager.applyBuilderToReceiver(world, message.builder, message.timestamp.getTime());
		TimedEntity entity = world.getBuildingById(message.builder.buildingId);
		// If the building id is not found in the world, the popup and notification scheduling are
		// skipped, although the builder was already applied above.
		if (entity != null) {
			String buildingName = Localization.getBuildingNameNormCase(entity.getType());
			ErrorPopup.show(Localization.formatString("KINGDOM_BUILDER_APPLIED_POPUP", message.builder.builderOwnerName, buildingName), false);
			// With time still remaining a build notification is scheduled; at zero or less an
			// upgrade notification is scheduled.
			if (UpsellActionHandler.getRemainingTime(entity) > 0L) {
				NotificationScheduler.scheduleBuilding(entity);
			} else {
				NotificationScheduler.scheduleUpgrade(entity);
			}
		}

	}

	final KingdomBuilderMessageHandler outer;
	final KingdomBuilderApplied message;

}
