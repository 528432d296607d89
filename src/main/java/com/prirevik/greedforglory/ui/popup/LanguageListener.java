/*
 * Opens the language picker when the options window's language button fires. It attaches a
 * LanguageSelectedCallback that reads this listener's game, prefs and window fields to apply the
 * choice.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.support.Localization;

class LanguageListener extends ChangeListener {
	final OptionsWindow window;
	final CityBuilder game;
	final FallbackSkin skin;
	final Preferences prefs;

	LanguageListener(OptionsWindow w, CityBuilder g, FallbackSkin s, Preferences p) {
		this.window = w;
		this.game = g;
		this.skin = s;
		this.prefs = p;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		LanguagePickerPopup langPopup = new LanguagePickerPopup(this.game, this.skin, Localization.getGenericString("LANGUAGE_TITLE"));
		// The callback is attached before the picker is shown, so a choice is never made without a
		// handler. The picker then appears on the options window's stage.
		langPopup.setLanguageCallback(new LanguageSelectedCallback(this));
		langPopup.show(this.window.getStage());
	}
}
