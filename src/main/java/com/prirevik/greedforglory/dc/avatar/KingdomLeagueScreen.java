/*
 * Lists every KingdomLeague as a card under a banner, and decides from the player's kingdom and
 * league whether each card is locked or highlighted. Card taps go to one shared LeagueTierListener
 * and banner actions go to OpenLeagueListener. Both of them push a KingdomLeagueDetailScreen.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.entity.PlayerData;
import com.prirevik.greedforglory.battlelog.KingdomLeague;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.ui.popup.KingdomLeagueBanner;
import com.prirevik.greedforglory.ui.popup.LeagueCard;

public class KingdomLeagueScreen extends KingdomTabScreen {

    private KingdomLeagueBanner leagueWidget;

    public KingdomLeagueScreen(CityBuilder player) {
        super(player, "kingdom-league");

        if (player.getCityState().getKingdom() == 0) {
            this.tabs = new KingdomTab[] { KingdomTab.JOIN_KINGDOM, KingdomTab.KINGDOM_LEAGUES, KingdomTab.TOP_PLAYERS, KingdomTab.SEARCH_KINGDOMS };
        } else {
            this.tabs = new KingdomTab[] { KingdomTab.MY_KINGDOM, KingdomTab.KINGDOM_LEAGUES, KingdomTab.TOP_PLAYERS, KingdomTab.SEARCH_KINGDOMS };
        }
        // KINGDOM_LEAGUES sits at index 1 of either tab array, so it starts checked.
        this.selectedTab = 1;
    }

    @Override
    public void initSkin() {
        super.initSkin();
    }

    @Override
    protected void buildLayout() {
        super.buildLayout();
        // halve the left padding on small displays
        float pad = 20;
        if( DisplayScale.getScale() < 1.9f) {
        	pad /=2;
        }

        Table outer = new Table().pad(DisplayScale.scale(10f), pad, DisplayScale.scale(0f), DisplayScale.scale(10f));

        // The last argument tells the banner whether the player belongs to a kingdom (id not 0).
        leagueWidget = new KingdomLeagueBanner(skin, new OpenLeagueListener(this), game.getCityState().getKingdom() != 0);
        // Spanning as many columns as there are leagues puts the banner over the whole row of
        // cards below it.
        outer.add(leagueWidget).colspan(KingdomLeague.values().length).expandX().fillX();
        outer.row();

        // One listener instance serves every card; the clicked league arrives as the callback
        // argument.
        LeagueTierListener tierListener = new LeagueTierListener(this);
        PlayerData playerData = game.getCityState();
        for (KingdomLeague league : KingdomLeague.values()) {
            LeagueCard card = new LeagueCard(skin, league);
            card.setCardListener(tierListener);
            // without a kingdom only the top league is open; with one, also the player's own league
            if (playerData.getKingdom() == 0) {
                if (league != KingdomLeague.TOP_DIAMOND) {
                    card.setLocked(true);
                }
            } else {
                // Example: with a kingdom whose settings league is X, only TOP_DIAMOND and X stay
                // unlocked, and X is highlighted; a null settings value leaves only TOP_DIAMOND
                // open.
                if (league != KingdomLeague.TOP_DIAMOND && league != playerData.getSettings()) {
                    card.setLocked(true);
                }
                if (league == playerData.getSettings()) {
                    card.setHighlighted(true);
                }
            }
            // Cards get 5 scaled units of side padding, or none below scale 1.9, matching the
            // narrower outer pad.
            float padX = DisplayScale.scale(5f);
            if (DisplayScale.getScale() < 1.9f) {
                padX = 0;
            }
            outer.add(card).expand().bottom().fill().padBottom(DisplayScale.scale(7f)).padLeft(padX).padRight(padX);
        }

        contentStack.add(outer);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        leagueWidget.setPrizeAmount(game.getServerTime() - GameClock.toGameTime(System.currentTimeMillis()));
    }
}
