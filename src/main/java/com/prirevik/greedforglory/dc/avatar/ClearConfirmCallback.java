/*
 * Answers a confirm popup on the practice battle screen. Both answers close the info popup;
 * confirming also finishes the practice report, keeps it in showingDeploy and re-places units with
 * placeUnits(true).
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.economy.BattleResolver;
import com.prirevik.greedforglory.ui.popup.ConfirmCallback;

class ClearConfirmCallback
implements ConfirmCallback {
    final BattleScreenB screen;

    ClearConfirmCallback(BattleScreenB attackScreen2) {
        this.screen = attackScreen2;
    }

    @Override
    public void onChoice(boolean confirmed) {
        if (confirmed) {
            this.screen.infoPopup.close();
            this.screen.showingDeploy = BattleResolver.finishPracticeReport(this.screen.battle, this.screen.game.getCityState(), this.screen.opponent, true, false);
            this.screen.placeUnits(true);
        } else {
            this.screen.infoPopup.close();
        }
    }
}
