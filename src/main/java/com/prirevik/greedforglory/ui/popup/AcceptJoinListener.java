/*
 * Handles the accept button of a join request row: it sends a kingdom request built from the
 * message's kingdom id and requester id, then dismisses the row with false.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.dc.game.economy.KingdomPackets;

class AcceptJoinListener extends ChangeListener {
    final InviteRequestWidget owner;
    AcceptJoinListener(InviteRequestWidget owner) {
        this.owner = owner;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        KingdomPackets.sendKingdomRequest(owner.message.kingdomId, owner.message.requesterId);
        owner.dismiss(false);
    }
}
