/*
 * Handles a tap on any flag button. It parses the button's name as the flag number (a non-numeric
 * name throws NumberFormatException), hands that number to the create-kingdom screen, then pops
 * the flag screen.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class FlagSelectListener extends ChangeListener {
	final KingdomFlagSelectScreen screen;
	FlagSelectListener(KingdomFlagSelectScreen screen) {
		this.screen = screen;
	}
	@Override
	public void changed(ChangeEvent event, Actor actor) {
		int flagIcon = Integer.parseInt(actor.getName());
		screen.createKingdomScreen.setFlag(flagIcon);
		screen.game.popScreen();
	}
}
