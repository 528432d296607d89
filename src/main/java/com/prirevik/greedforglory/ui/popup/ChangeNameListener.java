/*
 * Opens the rename popup when the options window's change-name button fires. The listener holds
 * the window, game and skin it needs to build that popup.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.economy.NameBonusRules;
import com.prirevik.greedforglory.dc.support.Localization;

class ChangeNameListener extends ChangeListener {

	final OptionsWindow window;
	final CityBuilder game;
	final FallbackSkin skin;

	ChangeNameListener(OptionsWindow w, CityBuilder cb, FallbackSkin f) {
		this.window = w;
		this.game = cb;
		this.skin = f;

	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// The popup gets a localized title and info text plus the bonus computed from the current
		// city state. It is shown on the options window's own stage.
		new NameChangePopup(this.game, this.skin, Localization.getGenericString("OPTIONS_CHANGE_NAME"), Localization.getGenericString("CHANGE_NAME_INFO"), NameBonusRules.nameBonus(this.game.getCityState())).show(this.window.getStage());
	}
}
