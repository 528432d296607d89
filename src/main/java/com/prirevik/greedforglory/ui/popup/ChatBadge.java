package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Shows a number badge for unread chat messages
 *
 */
public class ChatBadge extends LabeledImageStack {

	/** Number of pending items */
	int pendingCount = 0;
	
	/**
	 * Taps pass through the badge to whatever lies beneath it. Counting from zero means it starts
	 * hidden.
	 */
	public ChatBadge(Skin skin) {
		super(skin, new Label("", new Label.LabelStyle(skin.getFont("myriad-24"), skin.getColor("white"))), skin.getDrawable("play/notification_chat"));
		setTouchable(Touchable.disabled);
		setCount(0);
	}
	
	public void setCount(int n) {
		// A negative count is clamped to 0, and a count of 0 hides the badge.
		pendingCount = Math.max(0, n);
		setVisible(pendingCount != 0);
		pendingCount = 0;
		label.setText(Integer.toString(n));
	}
}
