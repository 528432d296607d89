/*
 * Confirm-dialog callback: on a yes answer it sends the kingdom-created message and refreshes the
 * game, and on either answer it closes the dialog.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.dc.game.economy.KingdomUtils;

class ConfirmActionCallback implements ConfirmCallback {
   final KingdomPanel panel;
   final ConfirmDialog dialog;

   ConfirmActionCallback(KingdomPanel panel, ConfirmDialog dialog) {
      this.panel = panel;
      this.dialog = dialog;
   }

   @Override
   public void onChoice(boolean confirmed) {
      if (confirmed) {
         KingdomUtils.sendKingdomCreated();
         this.panel.context.refreshGame();
      }
      // The dialog closes on both answers, so a cancel also dismisses it.
      dialog.close();
   }
}
