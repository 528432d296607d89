package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class WarTabChangeListener extends ChangeListener {
	final TabbedScreen screen;
	
	WarTabChangeListener(TabbedScreen screen) {
		this.screen = screen;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// valueOf throws IllegalArgumentException when the actor's name is not a WarTab constant
		// name.
		WarTab tab = WarTab.valueOf(actor.getName());
		if (screen.tabListener != null) {
			screen.tabListener.onTabSelected(tab);
		}
	}
}
