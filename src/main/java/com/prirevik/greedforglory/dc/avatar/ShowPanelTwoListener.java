/*
 * Shows the tools panel and hides its close button, the inverse of ShowPanelOneListener. A null
 * panel or button is skipped rather than failing.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ShowPanelTwoListener extends ChangeListener {
	final GameplayScreen screen;

	ShowPanelTwoListener(GameplayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void changed(ChangeListener.ChangeEvent event, Actor actor) {
		if (this.screen.toolsCloseButton != null) {
			this.screen.toolsCloseButton.setVisible(false);
		}
		if (this.screen.toolsPanel != null) {
			this.screen.toolsPanel.setVisible(true);
		}
	}

}
