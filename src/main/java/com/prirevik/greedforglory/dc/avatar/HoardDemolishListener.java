/*
 * Refreshes the fill levels of storage buildings when a resource stat changes. It walks every
 * building in the screen's world and asks game data to update the matching ones. It acts only
 * while the screen reports isClosing() as true and the current mode is not an attacking one.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.ModifierMessage;
import com.prirevik.greedforglory.dc.support.Iterables;

class HoardDemolishListener implements MessageListener<ModifierMessage> {

    final BaseGameplayScreen screen;

    HoardDemolishListener(BaseGameplayScreen baseGameplayScreen) {
        this.screen = baseGameplayScreen;
    }

    @Override // com.prirevik.greedforglory.dc.game.event.EventListener
    public void handle(ModifierMessage modifierMessage) {
        boolean isClosing = this.screen.isClosing();
        if (!isClosing) {
            return;
        }
        // The attack modes, ATTACK and SINGLE_PLAYER_ATTACK, skip the refresh entirely; BUILD and
        // VISIT go on.
        if (this.screen.getGameMode().getAttacking()) {
            return;
        }
        switch (modifierMessage.getStat()) {
            case GOLD:
                // Gold refreshes the fill level of every GOLD_HOARD and iron of every IRON_PIT.
                // Other resources do nothing.
                for (Building building : Iterables.toIterable(this.screen.world.getBuildings())) {
                    // The inner switch has a single case and no default, so a building of any
                    // other type is passed over without any call.
                    switch (building.getType()) {
                        case GOLD_HOARD:
                            this.screen.gameData.updateFillLevel(building);
                            break;
                    }
                }
                return;
            case IRON:
                // Iterables.toIterable wraps the world's buildings so that the enhanced for loop
                // can walk them.
                for (Building building : Iterables.toIterable(this.screen.world.getBuildings())) {
                    switch (building.getType()) {
                        case IRON_PIT:
                            this.screen.gameData.updateFillLevel(building);
                            break;
                    }
                }
                return;
            default:
                return;
        }
    }
}
