/*
 * Opens a diamond purchase prompt for finishing the current research at once, priced by the time
 * still left. The prompt's buy action is handled by a FinishPromptListener, which reaches the
 * window and game through this listener.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.economy.ConstructionTimer;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;

class FinishClickListener extends ChangeListener {

	final ResearchTrapWindow window;
	final CityBuilder game;

	FinishClickListener(ResearchTrapWindow window, CityBuilder game) {
		this.window = window;
		this.game = game;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// The remaining time is the world's research end time compared with the wall clock
		// converted to game time; the diamond cost is computed from it only here, when the prompt
		// opens.
		long timeDiff = ConstructionTimer.getTimeDifference(game.getGameScreen().getWorld().getResearchEndTime(), GameClock.toGameTime(System.currentTimeMillis()));
		DiamondBuyDialog prompt = new DiamondBuyDialog(game, Localization.getGenericString("FINISH_NOW"), window.skin, "popup_info", Localization.getGenericString("PROMPT_FINISH_RESEARCH"), ConstructionTimer.getDiamondCostForTime(timeDiff));
		prompt.addBuyListener(new FinishPromptListener(this, prompt));
		prompt.show(game.getStage());
	}
}
