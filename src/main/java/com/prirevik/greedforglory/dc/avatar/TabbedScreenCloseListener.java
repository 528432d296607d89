/*
 * Closes a tabbed screen: when its close control fires, the player is sent straight back to the
 * main game screen.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class TabbedScreenCloseListener extends ChangeListener {
	
	/**
	 * Only the screen's game is used, and it is read when the event fires.
	 */
	final TabbedScreen screen;
	
	TabbedScreenCloseListener(TabbedScreen s) {
		screen = s;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// Takes the same navigation as TabbedScreen.handleBack.
		screen.game.returnToGameScreen();
	}

}
