/*
 * Watches the keys typed into the name field and submits the dialog when the character is a
 * newline or a carriage return; it ignores every other key.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldListener;

/**
 * Submits name on Enter key
 */
class EnterKeyListener implements TextFieldListener {

	EnterKeyListener(NameInputDialog nameInputDialog) {
		dialog = nameInputDialog;
	}

	final NameInputDialog dialog;

	@Override
	public void keyTyped(TextField paramTextField, char c) {
		if ((c == '\n') || (c == '\r')) {
			dialog.submit();
		}
	}

}
