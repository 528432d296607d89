/*
 * Replaces the name field's text with a random name from Localization; nothing is spent or sent
 * until the confirm button is used.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.dc.support.Localization;

class RandomNameListener extends ChangeListener {
	final NameChangePopup popup;

	RandomNameListener(NameChangePopup popup) {
		this.popup = popup;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		popup.nameField.setText(Localization.getRandomName());
	}
}
