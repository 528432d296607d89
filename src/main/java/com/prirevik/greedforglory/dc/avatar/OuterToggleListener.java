/*
 * Connects a UI control to the attack screen: each change event it receives is handed to
 * AttackScreen.placeUnits, which holds all placement logic.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

/**
 * Every change event calls placeUnits(false); it never passes true.
 */
class OuterToggleListener extends ChangeListener {
	
	final AttackScreen target;
	
	OuterToggleListener(AttackScreen attackScreen) {
		target = attackScreen;
	}
	
	@Override
	public void changed(ChangeEvent event, Actor actor) {
		target.placeUnits(false);
	}
}
