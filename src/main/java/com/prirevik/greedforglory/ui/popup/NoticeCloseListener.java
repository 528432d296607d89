/*
 * Handles the close button of a NoticePopup by firing the confirm callback when one is set. Unlike
 * the confirm button, this handler makes no close call of its own.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class NoticeCloseListener extends ChangeListener {
	
	final NoticePopup popup;
	
	NoticeCloseListener(NoticePopup popup) {
		this.popup = popup;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		if (popup.listener != null)
			popup.listener.onConfirm();
	}
}
