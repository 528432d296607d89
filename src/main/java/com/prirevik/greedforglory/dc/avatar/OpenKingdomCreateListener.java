/*
 * Turns a change event on the join-kingdom screen into a push of a creation screen built from that
 * screen's game.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

/**
 * Create button handler: pushes a new KingdomCreateScreen, passing true.
 */
class OpenKingdomCreateListener extends ChangeListener {
	final JoinKingdomScreen screen;
	OpenKingdomCreateListener(JoinKingdomScreen screen) {
		this.screen = screen;
	}
	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// A new screen is built on every event, so nothing carries over between opens.
		screen.game.pushScreen(new KingdomCreateScreen(screen.game), true);
	}
}
