/*
 * Handles a change on an InfoPopup's unlock button. In the BOOSTER market build it launches the
 * game app with -1; otherwise it runs the popup's stored callback when one is set. The popup is
 * closed after either branch, so it is dismissed even when no callback exists.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.client.BuildConfig;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.client.Market;

class BoosterButtonListener extends ChangeListener {

	final InfoPopup popup;
	final CityBuilder game;

	BoosterButtonListener(InfoPopup popup, CityBuilder game) {
		this.popup = popup;
		this.game = game;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {		
		if (BuildConfig.market == Market.BOOSTER) {
			game.launchGameApp(-1);
		}
		else {
					
			if(popup.listener != null) {
				popup.listener.run();
			}

		}
		this.popup.close();
	}

}
