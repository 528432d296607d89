/*
 * Turns the confirm button's change event into a call to the dialog's submit, which is the same
 * path the Enter key takes, so both ways of confirming behave identically.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

/**
 * Simple listener to process clicking the confirm button
 */
class ConfirmClickListener extends ChangeListener {

	ConfirmClickListener(NameInputDialog nameInputDialog) {
		dialog = nameInputDialog;
	}

	final NameInputDialog dialog;

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		dialog.submit();
	}

}
