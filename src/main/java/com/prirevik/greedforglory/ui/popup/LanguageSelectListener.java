/*
 * Button listener tied to one language: it passes that language to the popup's callback if one is
 * set, then closes the popup either way.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.dc.support.language.Language;

class LanguageSelectListener extends ChangeListener {
	final LanguagePickerPopup popup;
	final Language locale;

	LanguageSelectListener(LanguagePickerPopup popup, Language locale) {
		this.popup = popup;
		this.locale = locale;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		if (popup.languageCallback != null) {
			popup.languageCallback.onLanguageSelected(locale);
		}
		popup.close();
	}
}
