/*
 * Shows the top-players ranking tab. The constructor chooses the tab set and requests the list.
 * buildLayout creates a virtual list fed by PlayerListAdapter and a player popup layered over the
 * screen. setPlayerData loads rows when the reply arrives. Row taps go to PlayerRowListener, which
 * places the popup; actions picked in the popup go to PlayerActionListener, and scrolling hides
 * the popup.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.scene.cache.VirtualScrollPane;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.LeagueMessage;
import com.prirevik.greedforglory.battlelog.ListTopPlayers;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.KingdomInfoRow;
import com.prirevik.greedforglory.ui.popup.UserActionCallback;
import com.prirevik.greedforglory.ui.popup.UserInfoPanel;

public class TopPlayersScreen
extends KingdomTabScreen {
    private Table contentPanel;
    Table loadingPanel = new Table();
    /**
     * Null until the reply is set; meanwhile the adapter reports zero rows.
     */
    LeagueMessage playerData;
    VirtualScrollPane playerScroll;
    UserInfoPanel playerPopup;
    private UserActionCallback popupListener = new PlayerActionListener(this);
    ResultCallback<KingdomInfoRow> rowListener = new PlayerRowListener(this);

    public TopPlayersScreen(CityBuilder cityBuilder) {
        super(cityBuilder, "topPlayers");
        // With a kingdom id of 0 the first tab offers joining instead of the player's own kingdom;
        // the second tab here is KINGDOM_LEAGUES.
        if (cityBuilder.getCityState().getKingdom() == 0L) {
            this.tabs = new KingdomTab[]{KingdomTab.JOIN_KINGDOM, KingdomTab.KINGDOM_LEAGUES, KingdomTab.TOP_PLAYERS, KingdomTab.SEARCH_KINGDOMS};
        } else {
            this.tabs = new KingdomTab[]{KingdomTab.MY_KINGDOM, KingdomTab.KINGDOM_LEAGUES, KingdomTab.TOP_PLAYERS, KingdomTab.SEARCH_KINGDOMS};
        }
        cityBuilder.getConnection().send(new ListTopPlayers());
        // Index 2 is TOP_PLAYERS in both tab arrays.
        this.selectedTab = 2;
    }

    @Override
    public void initSkin() {
        super.initSkin();
        this.backButton.setVisible(false);
    }

    @Override
    protected void buildLayout() {
        super.buildLayout();
        Stack stack = new Stack();
        this.playerScroll = new PlayerScrollPane(this, new PlayerListAdapter(this));
        Table table = new Table();
        // The footer is an empty cell at least a quarter of the screen tall, leaving room below
        // the last rows.
        table.add().minHeight(BaseScreen.getScreenHeight() / 4.0f);
        this.playerScroll.setFooter(table);
        Table table2 = new Table();
        table2.add(new Label(Localization.getGenericString("LOADING"), new Label.LabelStyle(this.skin.getFont("myriad-30"), this.skin.getColor("info-dark-brown")))).expand();
        // Shown while the adapter has no rows, so the LOADING label stays up until player data is
        // set.
        this.playerScroll.setEmptyWidget(table2);
        this.contentPanel = new Table().pad(DisplayScale.scale(10.0f), DisplayScale.scale(20.0f), DisplayScale.scale(0.0f), DisplayScale.scale(20.0f));
        stack.add(this.contentPanel);
        Table table3 = new Table();
        table3.add(this.playerScroll).padBottom(DisplayScale.scale(8.0f)).padTop(DisplayScale.scale(10.0f)).expand().fill().padLeft(DisplayScale.scale(10.0f)).padRight(DisplayScale.scale(10.0f));
        this.contentStack.add(table3);
        // loadingPanel sits in the root stack and holds the popup as a free actor, so
        // PlayerRowListener can position the popup anywhere over the list.
        this.rootStack.add(this.loadingPanel);
        this.playerPopup = new UserInfoPanel(this.skin, this.popupListener);
        this.playerPopup.setVisible(false);
        this.loadingPanel.addActor(this.playerPopup);
        this.playerPopup.setWidth(this.playerPopup.getPrefWidth());
        this.playerPopup.setHeight(this.playerPopup.getPrefHeight());
        this.playerPopup.invalidate();
        // A reply that came before the layout existed is applied now, because setPlayerData needs
        // playerScroll and contentPanel.
        if (this.playerData != null) {
            this.setPlayerData(this.playerData);
        }
    }

    public void setPlayerData(LeagueMessage leagueMessage) {
        this.playerData = leagueMessage;
        this.playerScroll.rebuild();
        this.contentPanel.add().expandY();
    }

    @Override
    public boolean handleBack() {
        this.game.returnToGameScreen();
        return true;
    }
}
