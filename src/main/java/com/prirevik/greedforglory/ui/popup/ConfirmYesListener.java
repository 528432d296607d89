/*
 * Change listener for a confirmation dialog's yes button: on each change it reads the owner's
 * callback and passes true, or does nothing when none is set.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class ConfirmYesListener extends ChangeListener{		
	final ConfirmDialog owner;

	ConfirmYesListener(ConfirmDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void changed(ChangeEvent event, Actor actor) {	
		if(owner.listener != null)
			owner.listener.onChoice(true);
	}
}
