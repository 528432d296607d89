/*
 * Forwards a change on a building card's info button to that card's showInfo, which BuildingCard
 * overrides to open an info window.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class InfoButtonListener extends ChangeListener {
	final BuildingCard card;
	
	InfoButtonListener(BuildingCard card){
		this.card = card;
	}
	
	@Override
	public void changed(ChangeEvent event, Actor actor) {
		card.showInfo();
	}
}
