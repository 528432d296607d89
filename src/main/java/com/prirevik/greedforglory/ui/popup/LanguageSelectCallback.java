/*
 * Receives the language picked in LanguagePickerPopup.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.dc.support.language.Language;

interface LanguageSelectCallback {
	void onLanguageSelected(Language lang);
}
