/*
 * Completes the running research at once when the diamond prompt's buy action fires, then redraws
 * the research window and closes the prompt. It reaches the game, world and window through the
 * FinishClickListener that created it.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.greedforglory.dc.game.economy.TrapOps;
import com.prirevik.greedforglory.dc.game.economy.UnitResearch;
import com.prirevik.greedforglory.battlelog.UnitType;

class FinishPromptListener extends ChangeListener {

	final FinishClickListener finishListener;
	final DiamondBuyDialog prompt;

	FinishPromptListener(FinishClickListener finishListener, DiamondBuyDialog prompt) {
		this.finishListener = finishListener;
		this.prompt = prompt;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
			UnitType type = finishListener.game.getGameScreen().getWorld().getFaction();
			// When the world holds a faction other than DEFAULT, unit research is finished; a null
			// or DEFAULT faction falls through to finishing trap research.
			if (type != null && type != UnitType.DEFAULT) {
				UnitResearch.finishUnitResearch(finishListener.window.player, finishListener.game.getGameScreen().getWorld(), finishListener.game.getCityState());
			} else {
			TrapOps.finishTrapResearchNow(finishListener.window.player, finishListener.game.getGameScreen().getWorld(), finishListener.game.getCityState());
			}
		// Refreshing before closing updates the remaining time, the Finish Now button and the
		// cards to the state after finishing.
		finishListener.window.refresh();
		prompt.close();
	}
}
