package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.ModifierMessage;
import com.prirevik.greedforglory.battlelog.KingdomInfo;

/**
 * Handles modifier messages for the find-war screen and swaps to another screen when the kingdom's
 * war state changes.
 */
class WarMatchListener implements MessageListener<ModifierMessage> {
    final FindWarScreen screen;
    final CityBuilder game;
    final KingdomInfo war;
    final long warId;

    WarMatchListener(FindWarScreen screen, CityBuilder game, KingdomInfo war, long warId) {
        this.screen = screen;
        this.game = game;
        this.war = war;
        this.warId = warId;
    }

    @Override
    public void handle(ModifierMessage message) {
        switch (message.getStat()) {
            case KINGDOM_WAR:
                // A war id of 0 or less rebuilds the find-war screen from the stored arguments.
                // Any larger id opens the war summary with summary, attack and replay tabs. The old
                // screen leaves the stage and the bus.
                this.screen.removeFromStage();
                if (this.screen.game.getCityState().getKingdomWarTime() <= 0L) {
                    this.screen.game.setScreen(new FindWarScreen(this.game, this.war, this.warId));
                } else {
                    this.screen.game.setScreen(new WarSummaryView(this.game, this.screen.game.getCityState().getKingdomWarTime(), 0L, WarTab.SUMMARY, WarTab.ATTACK, WarTab.REPLAYS));
                }
                break;
            // All other stats are ignored.
            default:
                break;
        }

    }
}
