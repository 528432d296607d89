/*
 * Runs on the render thread once a combat reply has arrived. It charges the target's horse cost
 * and clears the screen's pending-attack flag and any error popup. It then queues the combat
 * message on the game and switches from the current game screen to a new attack screen through a
 * camera transition.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.entity.GameWorld;
import com.prirevik.greedforglory.battlelog.CombatMessage;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;

class BattleStartTask
implements Runnable {
    final CombatMessage message;
    final BattleResultListener resultListener;

    BattleStartTask(BattleResultListener battleResultListener, CombatMessage combatMessage) {
        this.resultListener = battleResultListener;
        this.message = combatMessage;
    }

    @Override
    public void run() {
        // Subtracts the target's horseCost from the current horse count. startAttack refused to
        // send unless the count was at least that cost at send time.
        this.resultListener.playerData.setWarHorses(this.resultListener.playerData.getWarHorses() - this.resultListener.kingdomInfo.horseCost);
        this.resultListener.screen.attackPending = false;
        ErrorPopup.clear();
        this.resultListener.screen.game.addCallback(this.message);
        this.resultListener.screen.game.getGameScreen().prepareForBattle();
        // The world is read before listeners are unregistered, and the new attack screen is built
        // on that same world object.
        GameWorld gameWorld = this.resultListener.screen.game.getGameScreen().world;
        this.resultListener.screen.game.getGameScreen().unregisterListeners();
        AttackScreen battleScreen = new AttackScreen(this.resultListener.screen.game, gameWorld, this.resultListener.screen.skin, false, false);
        this.resultListener.screen.game.pushScreen(new CameraTransitionScreen(this.resultListener.screen.game, this.resultListener.screen.game.getGameScreen(), battleScreen, true), true);
    }
}
