package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Handles the confirm button of ConfirmPopup2.
 */
class ConfirmButtonListener2 extends ChangeListener {
	
	final ConfirmPopup2 popup;
	
	ConfirmButtonListener2(ConfirmPopup2 popup) {
		this.popup = popup;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// The callback runs before the popup closes; with no callback the popup still closes.
		if (popup.listener != null)
			popup.listener.onConfirm();
		popup.close();
	}
}
