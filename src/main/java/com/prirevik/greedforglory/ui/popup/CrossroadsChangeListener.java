/*
 * Forwards a crossroads choose button's change event to the card's select listener, with the data
 * and position read at click time. The data is null if update was never called, and nothing
 * happens without a listener.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class CrossroadsChangeListener extends ChangeListener{		
	final CrossroadsChoice crossroads;

	CrossroadsChangeListener(CrossroadsChoice choice) {
		crossroads = choice;
	}
	
	@Override
	public void changed(ChangeEvent event, Actor actor) {	
		if(crossroads.listener != null)
			crossroads.listener.onSelect(crossroads.data, crossroads.position);
	}

}
