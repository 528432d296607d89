/*
 * Relays change events from a BuildCategoryButton to that button's callback, passing its category;
 * the fields are read on each event, so a callback set later still gets calls.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class BuildCategoryListener extends ChangeListener {
	final BuildCategoryButton button;
	
	BuildCategoryListener(BuildCategoryButton button) {
		this.button = button;
	}

    @Override
    public void changed(ChangeEvent event, Actor actor) {
    	if (this.button.listener != null){
    		this.button.listener.onSelect(this.button.buildingType);
    	}
    }
}
