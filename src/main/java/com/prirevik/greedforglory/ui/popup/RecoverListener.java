/*
 * On the recover button, asks the game for accounts and then dismisses the options window right
 * after the request is made.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

import com.prirevik.greedforglory.client.CityBuilder;

class RecoverListener extends ChangeListener {
	final OptionsWindow window;
	final CityBuilder game;

	RecoverListener(OptionsWindow w, CityBuilder cb) {
		this.window = w;
		this.game = cb;

	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		this.game.requestAccounts();
		this.window.dismiss();
	}
}
