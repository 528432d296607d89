/*
 * Shows the kingdoms of one league in a virtual scroll list under a league info header. The
 * constructor picks the tab set and sends a ListDivisionKingdoms request. initSkin, through
 * buildLayout, creates the list. A later setEntries stores the reply and rebuilds the list, and
 * LeagueListAdapter reads entries and league back from this screen.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.scene.cache.VirtualScrollPane;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.KingdomLeague;
import com.prirevik.greedforglory.battlelog.KingdomSummary;
import com.prirevik.greedforglory.battlelog.ListDivisionKingdoms;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.ui.popup.LeagueInfoWidget;
import com.prirevik.greedforglory.ui.popup.TopKingdomRowListener;

import java.util.List;

public class KingdomLeagueDetailScreen extends KingdomTabScreen {

    private VirtualScrollPane leagueList;
    private LeagueInfoWidget  leagueView;

    /**
     * Null until setEntries runs; until then the adapter reports zero rows.
     */
    List<KingdomSummary>      entries;
    TopKingdomRowListener entryListener = new LeagueEntryListener(this);

    KingdomLeague             league;

    public KingdomLeagueDetailScreen(CityBuilder game, KingdomLeague l, long lastCheck) {
        super(game, "kingdom-league-" + l.name());
        this.league = l;
        // A kingdom id of 0 means no kingdom, so the first tab offers joining instead of the
        // player's own kingdom.
        if (game.getCityState().getKingdom() == 0) {
            this.tabs = new KingdomTab[] { KingdomTab.JOIN_KINGDOM, KingdomTab.KINGDOM_LEAGUES, KingdomTab.TOP_PLAYERS, KingdomTab.SEARCH_KINGDOMS };
        } else {
            this.tabs = new KingdomTab[] { KingdomTab.MY_KINGDOM, KingdomTab.KINGDOM_LEAGUES, KingdomTab.TOP_PLAYERS, KingdomTab.SEARCH_KINGDOMS };
        }
        // Index 1 is KINGDOM_LEAGUES in both tab arrays, so that tab starts checked.
        this.selectedTab = 1;

        // request the kingdoms of this league; the reply arrives through setEntries
        ListDivisionKingdoms cs = new ListDivisionKingdoms();
        cs.lastCheck = lastCheck;
        game.getConnection().send(cs);
    }

    @Override
    public void initSkin() {
        super.initSkin();
    }

    /**
     * leagueList is only assigned in buildLayout, so this must run after initSkin or it fails on a
     * null list.
     */
    public void setEntries(List<KingdomSummary> list) {
        entries = list;

        leagueList.rebuild();
    }

    @Override
    protected void buildLayout() {
        super.buildLayout();

        Table outer = new Table().pad(DisplayScale.scale(10f), DisplayScale.scale(20f), DisplayScale.scale(0f), DisplayScale.scale(20f));

        leagueView = new LeagueInfoWidget(skin, league);
        leagueList = new VirtualScrollPane(new LeagueListAdapter(this));
        leagueList.setHeader(leagueView);
        outer.add(leagueList).expand().fill();
        outer.row();

        contentStack.add(outer);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Refreshed every frame with server time minus the local clock as converted by
        // GameClock.toGameTime.
        leagueView.setWinnerScore(game.getServerTime() - GameClock.toGameTime(System.currentTimeMillis()));
    }
}
