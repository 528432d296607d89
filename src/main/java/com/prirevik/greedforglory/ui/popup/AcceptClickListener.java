package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.dc.game.economy.KingdomPackets;

/**
 * Ignored while the chat panel slides. A kingdom id of 0 means no current kingdom, so the switch
 * is sent at once. Otherwise a confirmation is asked first.
 */
class AcceptClickListener extends ChangeListener {
    final InfoPopupWidget owner;
    AcceptClickListener(InfoPopupWidget owner) {
        this.owner = owner;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (!owner.screen.animating.get()) {
            if (owner.player.getCityState().getKingdom() != 0L) {
                owner.showSwitchKingdomDialog();
            } else {

                // Both ids are unboxed, so the message must carry them.
                KingdomPackets.sendKingdomSwitchOn(owner.message.kingdomId.longValue(), owner.message.inviterId.longValue());
                owner.dismiss(false);
            }
        }
    }
}
