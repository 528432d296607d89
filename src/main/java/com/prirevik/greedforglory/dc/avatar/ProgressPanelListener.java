/*
 * Opens the options window on the stage when changed, passing the full stage height and 90 percent
 * of the stage width; for example, an 800-wide stage gives 720.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.ui.popup.OptionsWindow;

class ProgressPanelListener extends ChangeListener {
	final GameplayScreen screen;

	ProgressPanelListener(GameplayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void changed(ChangeListener.ChangeEvent event, Actor actor) {
		OptionsWindow hud = new OptionsWindow(this.screen.game, this.screen.skin, this.screen.game.getStage().getHeight(),
				this.screen.game.getStage().getWidth() * 0.9f);
		hud.show(this.screen.game.getStage(), this.screen.game);
	}

}
