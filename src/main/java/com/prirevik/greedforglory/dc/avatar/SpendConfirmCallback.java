package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.economy.BattleResolver;
import com.prirevik.greedforglory.ui.popup.ConfirmCallback;

class SpendConfirmCallback
implements ConfirmCallback {
    final BattleScreenB screen;

    SpendConfirmCallback(BattleScreenB attackScreen2) {
        this.screen = attackScreen2;
    }

    @Override
    public void onChoice(boolean confirmed) {
        // Confirming stores a finished practice report in showingDeploy and re-places units.
        // infoPopup is hidden only when the choice is declined.
        if (confirmed) {
            this.screen.showingDeploy = BattleResolver.finishPracticeReport(this.screen.battle, this.screen.game.getCityState(), this.screen.opponent, true, false);
            this.screen.placeUnits(true);
        } else {
            this.screen.infoPopup.close();
        }
    }
}
