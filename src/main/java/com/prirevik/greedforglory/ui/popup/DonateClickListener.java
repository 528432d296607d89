/*
 * Donates one troop each time a donate widget's button changes. Only when tryAddTroop accepts the
 * troop does it lower the remaining count and raise the trained count. Lowering the remaining
 * count also refreshes the button's enabled state and icon.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class DonateClickListener extends ChangeListener{		
	final TroopDonateWidget owner;

	DonateClickListener(TroopDonateWidget owner) {
		this.owner = owner;
	}
	
	@Override
	public void changed(ChangeEvent event, Actor actor) {	
		if(owner.donation.tryAddTroop(owner.troop)) {
			owner.setRemaining(owner.remaining - 1);
			owner.setCount(owner.trained + 1);
		}
	}
}
