/*
 * Finishes a panel open: marks the SlideInPanel open and no longer animating, then notifies its
 * state listener if one is set.
 */
package com.prirevik.greedforglory.ui.popup;

class OpenPanelRunnable implements Runnable {
	final SlideInPanel panel;

	OpenPanelRunnable(SlideInPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		this.panel.open.set(true);
		this.panel.animating.set(false);
		if (this.panel.stateListener != null) {
			this.panel.stateListener.onStateChanged(true);
		}
	}
}
