/*
 * Confirming the sale prompt pushes the build screen filtered to TREASURE, using the main skin and
 * the "salePrompt" source tag. Closing the prompt does nothing at all.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.data.building.BuildingCategory;
import com.prirevik.greedforglory.ui.popup.SalePopupCallback;

class SalePromptCallback implements SalePopupCallback {
	final GameplayScreen screen;

	SalePromptCallback(GameplayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClose() {
	}

	@Override
	public void onConfirm() {
		this.screen.game.pushScreen(
				new BuildScreen(this.screen.game, BuildingCategory.TREASURE.name(), false, this.screen.skin, "salePrompt"), true);
	}
}
