/*
 * Confirm-dialog callback: on a yes answer it sends a switch-off request for the panel's current
 * kingdom id and refreshes the game; on either answer it closes the dialog.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.dc.game.economy.KingdomUtils;

class ConfirmIdActionCallback implements ConfirmCallback {
   final KingdomPanel panel;
   final ConfirmDialog dialog;

   ConfirmIdActionCallback(KingdomPanel panel, ConfirmDialog dialog) {
      this.panel = panel;
      this.dialog = dialog;
   }

   @Override
   public void onChoice(boolean confirmed) {
      if (confirmed) {
         KingdomUtils.sendKingdomSwitchOff(panel.kingdom.id);
         this.panel.context.refreshGame();
      }
      dialog.close();
   }
}
