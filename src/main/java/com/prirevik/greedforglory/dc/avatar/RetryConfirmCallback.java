package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.economy.BattleResolver;
import com.prirevik.greedforglory.ui.popup.ConfirmCallback;

class RetryConfirmCallback
implements ConfirmCallback {
    final StageBattleScreen screen;

    RetryConfirmCallback(StageBattleScreen stageBattleScreen) {
        this.screen = stageBattleScreen;
    }

    @Override
    public void onChoice(boolean confirmed) {
        if (confirmed) {
            // The popup is hidden before the report is finished, so both answers close it. A
            // report is kept in showingDeploy only for a started battle.
            this.screen.popup.close();
            if (this.screen.battle.isFastForward()) {
                this.screen.showingDeploy = BattleResolver.finishSkirmishReport(this.screen.battle, this.screen.game.getCityState(), this.screen.attackInfo, this.screen.targetGold, this.screen.targetIron, this.screen.targetElixir, this.screen.rowSpacing, this.screen.columnSpacing, true, false);
            }
            this.screen.placeUnits(true);
        } else {
            this.screen.popup.close();
        }
    }
}
