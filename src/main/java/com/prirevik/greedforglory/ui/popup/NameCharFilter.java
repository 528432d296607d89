/*
 * Decides for each typed character whether the name field accepts it: ASCII letters and digits,
 * the eight listed marks including space, and any ISO control character.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldFilter;

/**
 * Simple validator for chars that are valid in usernames
 */
class NameCharFilter implements TextFieldFilter {

	NameCharFilter(NameInputDialog nameInputDialog) {
		dialog = nameInputDialog;
	}

	final NameInputDialog dialog;

	@Override
	public boolean acceptChar(TextField textField, char c) {
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
			return true;
		}
		switch (c) {
			case ' ':
			case ',':
			case '!':
			case '.':
			case '-':
			case ';':
			case '<':
			case '?':
				return true;
		}
		// A character that is neither listed above nor a control character, such as an accented
		// letter or '@', is rejected.
		return Character.isISOControl(c);
	}
};
