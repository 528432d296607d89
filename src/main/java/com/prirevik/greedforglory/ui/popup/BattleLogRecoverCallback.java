/*
 * Handles a recover press by asking the game to send a recovery email for the given name, and only
 * then dismissing the popup.
 */
package com.prirevik.greedforglory.ui.popup;

class BattleLogRecoverCallback implements RecoverCallback {
    final BattleLogPopup popup;

    BattleLogRecoverCallback(BattleLogPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onRecover(String recoverName) {
        popup.game.sendRecoveryEmail(recoverName);
        popup.dismiss();
    }
}
