/*
 * On a change event, shows a wait dialog while the refill timer still has time left. Otherwise it
 * opens the share dialog for the owner's replay and keeps it in the owner's shareDialog field.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.dc.game.economy.RefillTimer;

class ReplayStartListener extends ChangeListener {
    final ReplayScreen owner;

    ReplayStartListener(ReplayScreen replayScreen) {
        this.owner = replayScreen;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent changeEvent, Actor actor) {
        if (RefillTimer.getRemainingTime(this.owner.game.getCityState()) > 0) {
            ReplayScreen.createShareWaitDialog(this.owner.game, this.owner.skin);
        } else {
            ReplayScreen replayScreen = this.owner;
            // battleId and attackWon are unboxed here, so both must be set in the replay data.
            replayScreen.shareDialog = ReplayScreen.createShareDialog(replayScreen.game, this.owner.skin, this.owner.replayData.attackerName, this.owner.replayData.defenderName, this.owner.replayData.battleId.longValue(), this.owner.replayData.attackWon.booleanValue(), this.owner.shareButton);
        }
    }
}
