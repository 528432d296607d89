/*
 * Hides the tools panel and shows its close button, the reverse of ShowPanelTwoListener. Each is
 * null-checked, so a missing one is skipped.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ShowPanelOneListener extends ChangeListener {
	final GameplayScreen screen;

	ShowPanelOneListener(GameplayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void changed(ChangeListener.ChangeEvent event, Actor actor) {
		if (this.screen.toolsPanel != null) {
			this.screen.toolsPanel.setVisible(false);
		}
		if (this.screen.toolsCloseButton != null) {
			this.screen.toolsCloseButton.setVisible(true);
		}
	}

}
