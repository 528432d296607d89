/*
 * Handles the attack button on the multiplayer battle screen. With no special unit in the world it
 * shows a persistent no-units error. With an active shield at town center level 3 or higher it
 * asks for confirmation first. In every other case it starts the battle at once.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.errors.ErrorCode;
import com.prirevik.greedforglory.dc.support.errors.ErrorStrings;
import com.prirevik.greedforglory.ui.popup.ConfirmDialog;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;

class AttackClickListener extends ChangeListener {
	final MultiplayerBattleScreen screen;

	AttackClickListener(MultiplayerBattleScreen screen) {
		this.screen = screen;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		if (this.screen.hasSpecialUnit(this.screen.world)) {
			// Both conditions must hold for the prompt, so below level 3 the battle starts with no
			// warning even while a shield is running.
			if (this.screen.game.getCityState().getShieldEndTime() > 0 && this.screen.world.getTownCenterLevel() >= 3) {
				String message = Localization.getGenericString("ATTACK_DISABLE_SHIELD_INFO");
				ConfirmDialog popup = new ConfirmDialog(this.screen.game, Localization.getGenericString("ATTACK_DISABLE_SHIELD_TITLE"), this.screen.skin, "popup_info",
						message);
				// The callback keeps this listener to reach the screen, and keeps the popup so it
				// can close it after either answer.
				popup.setListener(new ShieldConfirmCallback(this, popup));
				popup.show(this.screen.game.getStage());
			} else {
				this.screen.startBattle();
			}
		} else {
			ErrorPopup.showPersistent(ErrorStrings.getMessage(Localization.getCurrentLanguage(), ErrorCode.NO_AVAILABLE_UNITS), false);
		}
	}
}
