package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.economy.UpgradeTimer;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.ConfirmDialog;

/**
 * Asked before a skirmish from a visit while the player's kingdom is upgrading: skip the wait for
 * diamonds, or wait. Both button texts follow the cost and the time left on every frame.
 */
class SkirmishConfirmDialog extends ConfirmDialog {
    final VisitVillageScreen screen;

    SkirmishConfirmDialog(VisitVillageScreen screen, CityBuilder game, String title, Skin skin, String style,
            String info, String yesText, String noText, String yesStyle, String noStyle) {
        super(game, title, skin, style, info, yesText, noText, yesStyle, noStyle);
        this.screen = screen;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        long remaining = UpgradeTimer.getUpgradeRemaining(game.getCityState());
        int skipCost = UpgradeTimer.getUpgradeSpeedupCost(game.getCityState());
        this.yesButton.setText(Localization.formatString("SKIRMISH_SKIP_INFO", new Object[]{Integer.valueOf(skipCost)}));
        this.noButton.setText(Localization.formatString("SKIRMISH_WAIT_INFO", new Object[]{Localization.formatDuration(remaining, 3)}));
    }
}
