/*
 * Change listener for a confirmation dialog's no button: on each change it reads the owner's
 * callback and passes false, or does nothing when none is set.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class ConfirmNoListener extends ChangeListener{		
	final ConfirmDialog owner;

	ConfirmNoListener(ConfirmDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void changed(ChangeEvent event, Actor actor) {	
		if(owner.listener != null)
			owner.listener.onChoice(false);
	}
}
