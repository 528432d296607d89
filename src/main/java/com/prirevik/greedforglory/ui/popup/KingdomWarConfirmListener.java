/*
 * Change listener for the Yes button of the kingdom war confirmation popup.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.battlelog.StartKingdomWar;
import com.prirevik.greedforglory.dc.support.Localization;

class KingdomWarConfirmListener extends ChangeListener {

    final KingdomWarConfirmPopup panel;

    KingdomWarConfirmListener(KingdomWarConfirmPopup panel) {
        this.panel = panel;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // The StartKingdomWar request is sent before anything closes. The listener then dismisses
        // the popup, returns to the game screen, and shows the queued notice through ErrorPopup
        // with false.
        this.panel.game.getConnection().send(new StartKingdomWar());

        this.panel.dismiss();
        this.panel.game.returnToGameScreen();
        ErrorPopup.show(Localization.getGenericString("KINGDOM_ADDED_TO_QUEUE"), false);
    }
}
