/*
 * Handles the attack screen's main action button, choosing an action from the screen's state and
 * calling back into the screen.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.dc.game.economy.BattleResolver;

class ActionButtonListener extends ChangeListener {
    final AttackScreen screen;

    ActionButtonListener(final AttackScreen screen) {
        this.screen = screen;
    }

    public void changed(ChangeEvent event, Actor actor) {
        if (this.screen.unitDeployed) {
            // Once a unit is deployed, a positive endBattleCount opens the end-battle dialog, and
            // zero or less opens the surrender dialog.
            if (this.screen.endBattleCount > 0) {
                this.screen.showEndBattleDialog();
            } else {
                this.screen.showSurrenderDialog();
            }
        } else {
            // With no unit deployed, the battle report is finished first and placeUnits(false)
            // runs afterwards.
            BattleResolver.finishBattleReport(this.screen.battle, this.screen.game.getCityState(), this.screen.opponent, true, false, this.screen.rowSpacing, this.screen.columnSpacing, this.screen.attackLevel);
            this.screen.placeUnits(false);
        }
    }
}
