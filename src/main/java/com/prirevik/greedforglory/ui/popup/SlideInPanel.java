/*
 * Keeps a Table at one of two rest positions: fully shown at x = 0, or hidden to the left at minus
 * its preferred width. The open and animating flags decide which position applies. While not
 * animating, setX and setBounds snap any requested x to that rest position, so layouts cannot move
 * the panel anywhere else. openPanel and closePanel act only when the state actually changes: they
 * cancel running actions, move to the new position, flip the flag and notify the listener.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.concurrent.atomic.AtomicBoolean;

public class SlideInPanel extends Table {

	/**
	 * Package-visible AtomicBooleans, shared with the open and close runnables.
	 */
	AtomicBoolean open;
	AtomicBoolean animating;
	PanelStateListener stateListener;

	public SlideInPanel() {
		super();
		this.open = new AtomicBoolean(false);
		this.animating = new AtomicBoolean(false);
	}

	public boolean isOpen() {
		return this.open.get();
	}

	@Override
	public void setX(float x) {
		if (!this.animating.get()) {
			if (this.open.get()) {
				x = 0f;
			} else {
				// For example, a closed panel with a preferred width of 300 is forced to x = -300.
				x = -this.getSlideDistance();
			}
		}

		super.setX(x);
	}

	@Override
	public void setBounds(float x, float y, float width, float height) {
		// Layouts place the panel through here; x takes the same rest position as setX.
		super.setBounds(x, y, width, height);
		this.setX(x);
	}

	public float getSlideDistance() {
		return this.getPrefWidth();
	}

	public void openPanel(boolean animated) {

		if (!this.open.get()) {
			this.open.set(false);
			this.clearActions();
			this.setPosition(0, 0);
			this.open.set(true);
			if (this.stateListener != null) {
				this.stateListener.onStateChanged(true);
			}
		}
	}

	public void closePanel(boolean animated) {
		if (this.open.get()) {
			this.clearActions();
			this.setPosition(-this.getSlideDistance(), 0);
			this.open.set(false);
			this.setVisible(true);
			if (this.stateListener != null) {
				this.stateListener.onStateChanged(false);
			}
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Validates first, then draws only the children, so this override draws no Table
		// background.
		this.validate();
		this.drawChildren(batch, parentAlpha);
	}

	public void setStateListener(PanelStateListener listener) {
		this.stateListener = listener;
	}

}
