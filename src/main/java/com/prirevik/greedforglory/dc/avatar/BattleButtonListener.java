package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.greedforglory.battlelog.ListKingdomMembersResponse;

/**
 * War button handler while the kingdom is at war: opens the war summary for this kingdom's war.
 */
class BattleButtonListener extends ChangeListener {

    final KingdomViewScreen kingdomScreen;
    final ListKingdomMembersResponse kingdomData;

    BattleButtonListener(KingdomViewScreen kingdomScreen, ListKingdomMembersResponse kingdomData) {
        this.kingdomScreen = kingdomScreen;
        this.kingdomData = kingdomData;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // the attack tab is left out only for a war other than the player's own
        boolean canAttack = !(kingdomData.kingdomInfo.warId > 0 && kingdomData.kingdomInfo.warId != kingdomScreen.game.getCityState().getKingdomWarTime());

        // The kingdom view leaves the stage and the bus: a war update replaced the screens with it again
        kingdomScreen.removeFromStage();
        if (canAttack) {
            // The tab order passed here is the order the war summary view receives its tabs in.
            kingdomScreen.game.setScreen(new WarSummaryView(
                kingdomScreen.game,
                kingdomData.kingdomInfo.warId,
                kingdomData.kingdomInfo.id,
                WarTab.SUMMARY, WarTab.ATTACK, WarTab.REPLAYS));
        } else {
            kingdomScreen.game.setScreen(new WarSummaryView(
                kingdomScreen.game,
                kingdomData.kingdomInfo.warId,
                kingdomData.kingdomInfo.id,
                WarTab.SUMMARY, WarTab.REPLAYS));
        }
    }
}
