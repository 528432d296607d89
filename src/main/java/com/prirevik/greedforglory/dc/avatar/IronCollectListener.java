/*
 * Applies an upsell for the captured action through UpsellActionHandler.applyUpsell as IRON, using
 * the cost fixed when the listener was built and the screen's current city state and world.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.dc.game.economy.UpsellActionHandler;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.battlelog.Action;
import com.prirevik.greedforglory.ui.popup.DiamondBuyDialog;

class IronCollectListener extends ChangeListener 
{
	final GameplayScreen screen;
	final Action item;
	final int cost;

	IronCollectListener(GameplayScreen ownerScreen, Action item, int cost)
	{
		this.screen = ownerScreen;
		this.item = item;
		this.cost = cost;
	}

	@Override
	public void changed(ChangeListener.ChangeEvent event, Actor actor)
	{
		UpsellActionHandler.applyUpsell(this.screen.game.getCityState(), this.screen.world, this.item, ResourceType.IRON, this.cost);
		// After the upsell, the current popup is closed only if it is a diamond purchase dialog;
		// other popups are left as they are.
		if (this.screen.currentPopup instanceof DiamondBuyDialog) {
			this.screen.currentPopup.close();
		}
	}

}
