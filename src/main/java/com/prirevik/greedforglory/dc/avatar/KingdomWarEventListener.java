/*
 * Listens for modifier messages on the kingdom view and, when the kingdom war stat changes, swaps
 * in a fresh view of the same kingdom; every other stat is ignored.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.event.ModifierMessage;
import com.prirevik.greedforglory.dc.game.event.MessageListener;

class KingdomWarEventListener implements MessageListener<ModifierMessage> {

    final KingdomViewScreen kingdomScreen;
    final CityBuilder game;
    final long kingdomId;

    KingdomWarEventListener(KingdomViewScreen kingdomScreen, CityBuilder game, long kingdomId) {
        this.kingdomScreen = kingdomScreen;
        this.game = game;
        this.kingdomId = kingdomId;
    }

    @Override
    public void handle(ModifierMessage event) {
        switch (event.getStat()) {
            case KINGDOM_WAR:
                // reload the kingdom screen; the old one leaves the stage and the bus
                kingdomScreen.removeFromStage();
                // The new screen sends its own member request, so war panel, tabs and kicked marks
                // start over from the server's current data.
                KingdomViewScreen newView = new KingdomViewScreen(game, kingdomId);
                game.setScreen(newView);
                break;
            default:
                break;
        }
    }
}
