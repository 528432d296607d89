/*
 * Handles the confirm button of a NoticePopup. It fires the popup's confirm callback when one is
 * set, then closes the popup whether or not a callback exists.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Handles the confirm button of NoticePopup.
 */
class NoticeButtonListener extends ChangeListener {
	
	final NoticePopup popup;
	
	NoticeButtonListener(NoticePopup popup) {
		this.popup = popup;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		if (popup.listener != null)
			popup.listener.onConfirm();
		popup.close();
	}
}
