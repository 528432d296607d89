/*
 * Turns a chosen treasure bundle into a confirmation dialog. The bundle type is mapped to a
 * localized body and title, a ConfirmDialog is shown on the game's stage, and the player's answer
 * goes to a BundlePurchaseCallback that performs the purchase.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.ui.popup.ConfirmDialog;
import com.prirevik.greedforglory.ui.popup.TreasureSelectListener;
import com.prirevik.greedforglory.dc.support.Localization;

class BundlePurchasePrompt implements TreasureSelectListener {
    final BuildScreen screen;
	
    BundlePurchasePrompt(BuildScreen screen) {
	    this.screen = screen;
    }

    @Override
    public void onSelect(ActionType type) {
        // Both strings stay null for any ActionType the switch does not list.
        String body = null, title = null;
        // The three gold bundles share the gold title and the three iron bundles share the iron
        // title; only the body differs per bundle.
        switch (type) {
            case TEN_GOLD:
                body = Localization.getGenericString("PURCHASE_PROMPT_BODY_TEN_GOLD");
                title = Localization.getGenericString("PURCHASE_PROMPT_TITLE_GOLD");
                break;
            case HALF_GOLD:
                body = Localization.getGenericString("PURCHASE_PROMPT_BODY_HALF_GOLD");
                title = Localization.getGenericString("PURCHASE_PROMPT_TITLE_GOLD");
                break;
            case FILL_GOLD:
                body = Localization.getGenericString("PURCHASE_PROMPT_BODY_FILL_GOLD");
                title = Localization.getGenericString("PURCHASE_PROMPT_TITLE_GOLD");
                break;
            case TEN_IRON:
                body = Localization.getGenericString("PURCHASE_PROMPT_BODY_TEN_IRON");
                title = Localization.getGenericString("PURCHASE_PROMPT_TITLE_IRON");
                break;
            case HALF_IRON:
                body = Localization.getGenericString("PURCHASE_PROMPT_BODY_HALF_IRON");
                title = Localization.getGenericString("PURCHASE_PROMPT_TITLE_IRON");
                break;
            case FILL_IRON:
                body = Localization.getGenericString("PURCHASE_PROMPT_BODY_FILL_IRON");
                title = Localization.getGenericString("PURCHASE_PROMPT_TITLE_IRON");
                break;
        }
        // A null body means the type was not a bundle, so no dialog is shown and nothing is
        // bought. For example, ADD_TRAP matches no case and is ignored here.
        if (body != null) {
            // The popup is final because it is handed to its own callback, which must close it
            // after the choice.
            final ConfirmDialog popup = new ConfirmDialog(screen.game, title, screen.skin, "popup_info", body);
            // The callback also receives the bundle type, so the purchase uses the same type the
            // prompt described.
            popup.setListener(new BundlePurchaseCallback(this, type, popup));
            // The listener is attached before the dialog is shown, so a choice always has a
            // handler.
            popup.show(screen.game.getStage());
        }
    }
}
