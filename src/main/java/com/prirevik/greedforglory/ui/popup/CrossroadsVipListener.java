/*
 * Click listener on a non-VIP crossroads card's VIP badge; each click creates a new VipPopup
 * tagged "crossroads" and shows it on the game's stage.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class CrossroadsVipListener extends ClickListener{		
	final CrossroadsChoice crossroads;

	CrossroadsVipListener(CrossroadsChoice choice) {
		crossroads = choice;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {	
		new VipPopup(crossroads.game, crossroads.assets, "crossroads").show(crossroads.game.getStage());
	}
}
