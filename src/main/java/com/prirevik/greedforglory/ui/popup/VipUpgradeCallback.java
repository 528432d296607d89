/*
 * Runs when the VIP bonus counter is activated: dismisses the result window, then pushes a build
 * screen opened on the VIP access category using the window's context and skin.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.dc.game.data.building.BuildingCategory;
import com.prirevik.greedforglory.dc.avatar.BuildScreen;

class VipUpgradeCallback implements BonusClickHandler {
    final BattleResultWindow screen;

    VipUpgradeCallback(BattleResultWindow screen) {
        this.screen = screen;
    }

    @Override
    public void onActivated() {
        screen.dismiss();

        screen.gameContext.pushScreen(new BuildScreen(screen.gameContext, BuildingCategory.VIP_ACCESS.name(), false, screen.skin, "battle-outcome", true), true);
    }
}
