package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.dc.game.economy.SocialActions;

/**
 * The invite button of the visit screen, under the player's own kingdom flag: invites the
 * visited player to that kingdom.
 */
class VisitInviteListener extends ChangeListener {
    final VisitVillageScreen screen;

    VisitInviteListener(VisitVillageScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (screen.villageModel != null) {
            SocialActions.inviteMember(screen.villageModel.getPlayerId());
        }
    }
}
