/*
 * Forwards presses of a trap card's info button to that card's showInfo, which opens the trap info
 * window.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class TrapCardInfoListener extends ChangeListener
{
	final TrapCard card;
	TrapCardInfoListener(TrapCard card) {
		this.card = card;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		card.showInfo();
	}
}
