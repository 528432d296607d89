/*
 * Applies a language chosen in the picker: sets it on the game's audio object, stores its code
 * under "languageKey", flushes, then dismisses the options window.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.dc.support.language.Language;

class LanguageSelectedCallback implements LanguageSelectCallback {
	final LanguageListener parent;

	LanguageSelectedCallback(LanguageListener l) {
		this.parent = l;
	}

	@Override
	public void onLanguageSelected(Language language) {
		this.parent.game.getAudio().setLanguage(language, true);
		this.parent.prefs.putString("languageKey", language.getCode());
		this.parent.prefs.flush();
		this.parent.window.dismiss();
	}
}
