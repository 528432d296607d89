/*
 * Reveals a label's text progressively as the temporal action advances, showing a prefix
 * proportional to the elapsed fraction.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class TypewriterAction extends TemporalAction {
	private String message;

	public TypewriterAction() {
		message = "";
	}

	@Override
	protected void update(float percent) {
		if (this.actor instanceof Label) {
			Label target = (Label) this.actor;

			// For a 10-character message at percent 0.55, floor(5.5) gives the first 5 characters.
			int length = (int) Math.floor((message.length() * percent));
			target.setText(message.subSequence(0, length));
		}
	}

	public void setMessage(String message) {
		this.message = message;
		// A zero duration makes the action finish on its first act with percent 1, so the full
		// message appears at once unless a duration is set afterwards.
		this.setDuration(0f);
	}
}
