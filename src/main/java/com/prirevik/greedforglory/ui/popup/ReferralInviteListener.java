/*
 * Handles the invite button: it sends sendKingdomLeave with the message id and sender id, then
 * dismisses without deleteOnServer, so no abandon packet follows.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.dc.game.economy.KingdomPackets;

class ReferralInviteListener extends ChangeListener {

    final ReferralPopup popup;

    ReferralInviteListener(ReferralPopup popup) {
        super();
        this.popup = popup;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        KingdomPackets.sendKingdomLeave(popup.message.id, popup.message.senderId);
        popup.dismiss(false);
    }
}
