/*
 * Rebuilds the full view of a builder shop building when a message with its flag set targets that
 * shop during battle.isClosing(), passing the battle's game mode, both skins and its actor group
 * to gameData.createBuildingView.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.event.BoolTargetMessage;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.effects.LoadMode;

class ShopOpenListener implements MessageListener<BoolTargetMessage> {

    final BaseGameplayScreen battle;

    ShopOpenListener(BaseGameplayScreen battle) {
        this.battle = battle;
    }

    @Override
    public void handle(BoolTargetMessage message) {
        // The cast assumes that any target whose type is BUILDER_SHOP is a Building. A false flag
        // or any other building type does nothing.
        if (this.battle.isClosing() && message.isFlag() && message.getTarget().getType() == BuildingType.BUILDER_SHOP) {
            this.battle.gameData.createBuildingView((Building) message.getTarget(), this.battle.getGameMode(), this.battle.skin, this.battle.skin2, this.battle.actorGroup, this.battle, LoadMode.FULL);
        }
    }
}
