/*
 * Popup that lists one button per Language value in a table that scrolls vertically. Pressing a
 * button reports that language to the callback set with setLanguageCallback and then closes the
 * popup.
 */
package com.prirevik.greedforglory.ui.popup;

import static com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.language.Language;

import java.util.Locale;

public class LanguagePickerPopup extends PopupWindow {
	LanguageSelectCallback languageCallback;

	public LanguagePickerPopup(CityBuilder app, Skin skin, String popupTitle) {
		super(app, popupTitle, skin, "popup_info");
		titleTable.add(new Label(popupTitle, skin, "popup-title"));

		Table buttonTable = new Table(skin);
		for (Language lang : Language.values()) {
			Locale loc = Localization.toLocale(lang);
			// Each language is named in its own locale, so it reads the same whatever language is
			// current.
			TextButton button = new TextButton(loc.getDisplayName(loc), skin, "orange_button");
			buttonTable.add(button).padBottom(scaleDp(12)).padRight(scaleDp(10));
			// A beta language adds a second cell holding a beta label on the same row, before
			// row() ends that row.
			if (lang.isBeta()) {
				buttonTable.add(
					new Label(Localization.getGenericString("BETA_PROMPT_TITLE"), new Label.LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("white")))).fill().center().padBottom(scaleDp(12));
			}

			button.addListener(new LanguageSelectListener(this, lang));
			buttonTable.row();
		}

		ScrollPane scrollPane = new ScrollPane(buttonTable, skin, "battlelog_window");
		// Only vertical scrolling is allowed, and the scroll bars stay visible instead of fading
		// out.
		scrollPane.setScrollingDisabled(true, false);
		scrollPane.setFadeScrollBars(false);
		bodyTable.add(scrollPane).expandX().fillX().padBottom(scaleDp(20)).padTop(scaleDp(30));
	}

	/**
	 * The listeners read this field when a button is pressed, so it can be set after construction
	 * as long as that happens before a choice is made.
	 */
	public void setLanguageCallback(LanguageSelectCallback languageCallback) {
		this.languageCallback = languageCallback;
	}
}
