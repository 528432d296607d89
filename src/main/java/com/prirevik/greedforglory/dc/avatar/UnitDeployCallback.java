/*
 * Starts the attack flow when the deploy button is selected, but only if the screen reports that
 * units can deploy.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.economy.BarracksTraining;
import com.prirevik.greedforglory.battlelog.TutorialStep;
import com.prirevik.greedforglory.ui.popup.ActionCostButton;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;
import com.prirevik.greedforglory.ui.popup.SelectionListener;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.errors.ErrorCode;
import com.prirevik.greedforglory.dc.support.errors.ErrorStrings;

class UnitDeployCallback implements SelectionListener {
	final GameplayScreen screen;

	UnitDeployCallback(GameplayScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onSelect(ActionCostButton button) {
		if (this.screen.canDeploy(this.screen.world)) {
			// Barracks queues are stored into battleLogs before either screen opens.
			this.screen.battleLogs = BarracksTraining.getQueuesByBarracks(this.screen.world);
			// While the tutorial runs, the single-player battle menu opens; after it ends, the
			// saved battle tab is shown instead.
			if (this.screen.game.getGuildSnapshot().tutorialStep != TutorialStep.END) {
				this.screen.game.pushScreen(new SinglePlayerBattleMenu(this.screen.game), true);
			} else {
				BattleTabScreen.showSavedTab(this.screen.game, true);
			}
		} else {
			// Without deployable units, a persistent localized NO_AVAILABLE_UNITS error appears
			// and no screen changes.
			ErrorPopup.showPersistent(
					ErrorStrings.getMessage(Localization.getCurrentLanguage(), ErrorCode.NO_AVAILABLE_UNITS), false);
		}
	}

}
