/*
 * Flips a building card back to its front face when its info face is clicked.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class CardTapListener extends ClickListener {
	final BuildingCard card;
	
	CardTapListener(BuildingCard card){
		this.card = card;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		card.hideInfo();
	}
}
