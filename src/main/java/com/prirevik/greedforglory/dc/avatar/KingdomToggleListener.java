/*
 * Change handler for the practice battle screen. After a unit has been killed, it shows the
 * end-battle popup if any stars were earned and the surrender popup otherwise. Before that, it
 * finishes the practice report and re-places units.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.dc.game.economy.BattleResolver;

class KingdomToggleListener
extends ChangeListener {
    final BattleScreenB screen;

    KingdomToggleListener(BattleScreenB attackScreen2) {
        this.screen = attackScreen2;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent changeEvent, Actor actor) {
        if (this.screen.unitKilled) {
            if (this.screen.stars > 0) {
                this.screen.showEndBattlePopup();
            } else {
                this.screen.showSurrenderPopup();
            }
        } else {
            // The report returned here is not kept in showingDeploy, unlike in the confirm
            // callbacks.
            BattleResolver.finishPracticeReport(this.screen.battle, this.screen.game.getCityState(), this.screen.opponent, true, false);
            this.screen.placeUnits(false);
        }
    }
}
