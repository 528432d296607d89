/*
 * Applies a troop donation to the current world as a castle event, then shows a popup naming the
 * donor, the troop count and the unit name. It needs a game screen with a world and returns early
 * otherwise, so a donation that arrives without one is neither applied nor announced.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.dc.game.economy.KingdomMoves;
import com.prirevik.greedforglory.dc.game.entity.GameWorld;
import com.prirevik.greedforglory.battlelog.DragonUpdateMessage;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;

/**
* Applies a troop donation received from the server to the current world and
* shows a popup telling you that you received troops.
*/
class TroopDonatedPopupTask implements Runnable {

	TroopDonatedPopupTask(ServerEventListener sel, DragonUpdateMessage dumMessage) {
		outer = sel;
		donation = dumMessage;
	}

	@Override
	public void run() {
		if (outer.game.gameScreen == null) {
			return;
		}
		
		final GameWorld world = outer.game.gameScreen.getWorld();
		if (world == null) {
			return;
		}

		KingdomMoves.showCastleEvent(world, donation.donorName, donation.troops);
		// The unit type is localized before formatting so the popup shows a display name instead
		// of the raw type.
		String unitTypeString = Localization.getUnitName(donation.troops.unitType);
		ErrorPopup.show(Localization.formatString("TROOPS_DONATED_POPUP",
											      donation.donorName,
											      donation.troops.count,
											      unitTypeString),
						false);

	}

	final ServerEventListener outer;
	final DragonUpdateMessage donation;

}
