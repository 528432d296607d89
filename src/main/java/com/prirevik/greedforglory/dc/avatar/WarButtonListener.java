package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.greedforglory.battlelog.ListKingdomMembersResponse;

/**
 * War button handler while the kingdom is preparing for war: opens the find-war screen for this
 * kingdom.
 */
class WarButtonListener extends ChangeListener {

    final KingdomViewScreen kingdomScreen;
    final ListKingdomMembersResponse kingdomData;

    WarButtonListener(KingdomViewScreen kingdomScreen, ListKingdomMembersResponse kingdomData) {
        this.kingdomScreen = kingdomScreen;
        this.kingdomData = kingdomData;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // The kingdom view leaves the stage and the bus: a war update replaced the screens with it again
        kingdomScreen.removeFromStage();
        // Uses the response captured when the panel was built, not whatever kingdomData holds
        // later.
        kingdomScreen.game.setScreen(new FindWarScreen(kingdomScreen.game, kingdomData.kingdomInfo, kingdomData.kingdomInfo.id));
    }
}
