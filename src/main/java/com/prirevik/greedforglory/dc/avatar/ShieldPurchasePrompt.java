/*
 * Maps a chosen shield action to a localized confirmation body and opens a ConfirmDialog with the
 * shield title on the game's stage. A ShieldPurchaseCallback receives the answer and makes the
 * purchase.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.ui.popup.ConfirmDialog;
import com.prirevik.greedforglory.ui.popup.ShieldSelectListener;
import com.prirevik.greedforglory.dc.support.Localization;

class ShieldPurchasePrompt implements ShieldSelectListener {
    final BuildScreen screen;	

    ShieldPurchasePrompt(BuildScreen screen) {
    	this.screen = screen;
    }
    
    @Override
    public void onSelect(ActionType type) {
        // The body stays null for any type other than the three shield durations.
        String body = null;
        switch(type){
            case BUY_ONE_DAY_SHIELD:
                body = Localization.getGenericString("PURCHASE_PROMPT_BODY_ONE_DAY_SHIELD");
                break;
            case BUY_TWO_DAY_SHIELD:
                body =  Localization.getGenericString("PURCHASE_PROMPT_BODY_TWO_DAY_SHIELD");
                break;
            case BUY_ONE_WEEK_SHIELD:
                body = Localization.getGenericString("PURCHASE_PROMPT_BODY_ONE_WEEK_SHIELD");
                break;
        }

        // No dialog is shown for unlisted types, so nothing can be bought through them.
        if (body != null) {
            final ConfirmDialog popup = new ConfirmDialog(screen.game, Localization.getGenericString("PURCHASE_PROMPT_TITLE_SHIELD"), screen.skin, "popup_info", body);
            // The popup is passed into its own callback so the callback can close it after either
            // answer.
            popup.setListener(new ShieldPurchaseCallback(this, type, popup));
            popup.show(screen.game.getStage());
        }
    }
}
