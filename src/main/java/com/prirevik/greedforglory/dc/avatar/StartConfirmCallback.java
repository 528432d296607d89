package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.economy.BattleResolver;
import com.prirevik.greedforglory.ui.popup.ConfirmCallback;

class StartConfirmCallback
implements ConfirmCallback {
    final StageBattleScreen screen;

    StartConfirmCallback(StageBattleScreen stageBattleScreen) {
        this.screen = stageBattleScreen;
    }

    @Override
    public void onChoice(boolean confirmed) {
        // On confirm, a skirmish report is finished and kept in showingDeploy only if the battle
        // has started, and units are re-placed either way. Declining hides the popup.
        if (confirmed) {
            if (this.screen.battle.isFastForward()) {
                this.screen.showingDeploy = BattleResolver.finishSkirmishReport(this.screen.battle, this.screen.game.getCityState(), this.screen.attackInfo, this.screen.targetGold, this.screen.targetIron, this.screen.targetElixir, this.screen.rowSpacing, this.screen.columnSpacing, true, false);
            }
            this.screen.placeUnits(true);
        } else {
            this.screen.popup.close();
        }
    }
}
