/*
 * Handles the window's upgrade button by asking for confirmation before research starts on the
 * selected trap. The answer goes to an UpgradePromptListener, which reads the window and game back
 * through this listener.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.TrapType;
import com.prirevik.greedforglory.dc.support.Localization;

class UpgradeClickListener extends ChangeListener {

	final ResearchTrapWindow window;
	final CityBuilder game;

	UpgradeClickListener(ResearchTrapWindow window, CityBuilder game) {
		this.window = window;
		this.game = game;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// DEFAULT means no card has been opened yet, so the click does nothing; showTrapUpgrade
		// sets the selection.
		if (window.selectedTrap != TrapType.DEFAULT) {
			String message = Localization.formatString("UPGRADE_PROMPT", Localization.getTrapName(window.selectedTrap));
			ConfirmDialog prompt = new ConfirmDialog(game, Localization.getGenericString("PROMPT_START_RESEARCH"), window.skin, "popup_info", message);
			prompt.setListener(new UpgradePromptListener(this, prompt));
			prompt.show(game.getStage());
		}
	}
}
