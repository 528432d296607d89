/*
 * Handles a tap on a building card's back button. An unlocked card passes its type to the select
 * listener when one is set. A locked card shows a persistent error: the building-limit message
 * when limitReached is set, and the town-center-upgrade message otherwise.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.dc.support.Localization;

class CardSelectListener extends ChangeListener {
	final BuildingCard card;
	
	CardSelectListener(BuildingCard card){
		this.card = card;
	}
	
	@Override
	public void changed(ChangeEvent event, Actor actor) {
		if(!card.locked){
			if(card.selectListener != null){
				card.selectListener.onSelect(card.buildingType);
			}
		} else if (card.limitReached) {
			ErrorPopup.showPersistent(Localization.formatString("BUILDING_LIMIT_REACHED", new Object[]{Localization.getBuildingName(card.buildingType)}), false);
		} else {
			ErrorPopup.showPersistent(Localization.formatString("UPGRADE_TOWN_CENTER_TO_BUILD", new Object[]{Localization.getBuildingName(card.buildingType)}), false);
		}
	}
}
