/*
 * Confirm dialog for a spar while an upgrade timer runs. Its two button labels are refreshed every
 * frame: yes shows the current diamond cost to skip, and no shows the time left to wait. The
 * answer itself goes to the listener set on the dialog.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.economy.UpgradeTimer;
import com.prirevik.greedforglory.dc.support.Localization;

class SkirmishSkipPopup extends ConfirmDialog {
	final BattleLogWindow window;

	SkirmishSkipPopup(BattleLogWindow battleLogWindow, CityBuilder client, String title, Skin skin, String style,
			String skirmishPopupInfo, String yesText, String noText, String yesStyle, String noStyle) {
		super(client, title, skin, style, skirmishPopupInfo, yesText, noText, yesStyle, noStyle);
		this.window = battleLogWindow;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		
		// Both values are read from the city state on every act call, so the labels follow the
		// countdown while the dialog stays open.
		long remaining = UpgradeTimer.getUpgradeRemaining(game.getCityState());
		int skipCost = UpgradeTimer.getUpgradeSpeedupCost(game.getCityState());
		
		this.yesButton.setText(Localization.formatString("SKIRMISH_SKIP_INFO", new Object[]{Integer.valueOf(skipCost)}));

		this.noButton.setText(Localization.formatString("SKIRMISH_WAIT_INFO", new Object[]{Localization.formatDuration(remaining, 3)}));
	}
}
