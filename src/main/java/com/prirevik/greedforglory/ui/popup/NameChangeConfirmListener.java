/*
 * Confirm-button listener for NameChangePopup: it trims the typed name, then opens a ConfirmDialog
 * whose NameChangeConfirmCallback reaches the popup and the gem cost through this listener.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.dc.support.Localization;

class NameChangeConfirmListener extends ChangeListener {
	final NameChangePopup popup;
	final Skin skin;
	final int gemCost;

	NameChangeConfirmListener(NameChangePopup popup, Skin skin, int gemCost) {
		this.popup = popup;
		this.skin = skin;
		this.gemCost = gemCost;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		String trimmedText = popup.nameField.getText().trim();
		// Writing the trimmed text back means the dialog text, the later length check and the sent
		// name all see the same trimmed value.
		popup.nameField.setText(trimmedText);

		ConfirmDialog dialog = new ConfirmDialog(popup.app, Localization.getGenericString("NAME_CHANGE_CONFIRMATION_TITLE"), skin,
			"popup_info", Localization.formatString("NAME_CHANGE_CONFIRMATION_INFO", popup.nameField.getText()));
		dialog.setListener(new NameChangeConfirmCallback(this, dialog));

		dialog.show(popup.app.getStage());
	}
}
