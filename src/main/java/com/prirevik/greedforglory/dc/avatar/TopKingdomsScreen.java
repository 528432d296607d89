/*
 * Shows the top-kingdoms ranking tab. The constructor picks the tab set and sends a request.
 * buildLayout builds a virtual list fed by KingdomListAdapter, with a countdown banner as its
 * header. setKingdomData fills the list when the reply arrives. The data may arrive before or
 * after buildLayout; if it comes first, buildLayout applies it at its end. The data's end time is
 * kept so that render can refresh the banner's remaining time on every frame.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.prirevik.scene.cache.VirtualScrollPane;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.ColorValue;
import com.prirevik.greedforglory.battlelog.KingdomData;
import com.prirevik.greedforglory.battlelog.KingdomSummary;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.TopKingdomRow;
import com.prirevik.greedforglory.ui.popup.TournamentBanner;

import java.util.List;

public class TopKingdomsScreen
extends KingdomTabScreen {
    private Table contentPanel;
    private Table loadingPanel;
    private KingdomData kingdomData;
    private VirtualScrollPane kingdomScroll;
    private TournamentBanner countdownView;
    private long endTime;
    private Array<TopKingdomRow> rowItems = new Array<>();
    /**
     * Read directly by KingdomListAdapter; it is null until data is set, and the adapter treats
     * that as an empty list.
     */
    List<KingdomSummary> kingdomEntries;
    com.prirevik.greedforglory.ui.popup.TopKingdomRowListener rowListener = new TopKingdomSelectListener(this);

    public TopKingdomsScreen(CityBuilder cityBuilder) {
        super(cityBuilder, "topKingdoms");
        // A kingdom id of 0 means the player has no kingdom, so the first tab offers joining one
        // instead of showing the player's own kingdom.
        if (cityBuilder.getCityState().getKingdom() == 0L) {
            this.tabs = new KingdomTab[]{KingdomTab.JOIN_KINGDOM, KingdomTab.TOP_KINGDOMS, KingdomTab.TOP_PLAYERS, KingdomTab.SEARCH_KINGDOMS};
        } else {
            this.tabs = new KingdomTab[]{KingdomTab.MY_KINGDOM, KingdomTab.TOP_KINGDOMS, KingdomTab.TOP_PLAYERS, KingdomTab.SEARCH_KINGDOMS};
        }
        cityBuilder.getConnection().send(new ColorValue());
        // Index 1 is TOP_KINGDOMS in either tab array above.
        this.selectedTab = 1;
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
        this.contentPanel = new Table().pad(DisplayScale.scale(10.0f), DisplayScale.scale(20.0f), DisplayScale.scale(0.0f), DisplayScale.scale(20.0f));
        this.contentPanel.setVisible(false);
        this.loadingPanel = new Table().pad(DisplayScale.scale(20.0f), DisplayScale.scale(20.0f), 0.0f, DisplayScale.scale(20.0f));
        Label.LabelStyle labelStyle = new Label.LabelStyle(this.skin.getFont("myriad-30"), this.skin.getColor("info-dark-brown"));
        this.loadingPanel.add(new Label(Localization.getGenericString("LOADING"), labelStyle));
        stack.add(this.contentPanel);
        stack.add(this.loadingPanel);
        this.countdownView = new TournamentBanner(this.skin);
        this.kingdomScroll = new VirtualScrollPane(new KingdomListAdapter(this));
        this.kingdomScroll.setHeader(this.countdownView);
        Table table = new Table();
        table.add(this.kingdomScroll).padBottom(DisplayScale.scale(8.0f)).padTop(DisplayScale.scale(12.0f)).expand().fill().padLeft(DisplayScale.scale(15.0f)).padRight(DisplayScale.scale(15.0f));
        table.debug();
        this.contentStack.add(table);
        // Data that arrived before the layout existed is applied now, since setKingdomData needs
        // kingdomScroll and the panels created above.
        if (this.kingdomData != null) {
            this.setKingdomData(this.kingdomData);
        }
    }

    /**
     * Must run after buildLayout, because it uses kingdomScroll, contentPanel and countdownView.
     */
    public void setKingdomData(KingdomData kingdomData) {
        this.rowItems.clear();
        this.kingdomData = kingdomData;
        this.kingdomEntries = kingdomData.kingdoms;
        this.kingdomScroll.rebuild();
        this.contentPanel.add().expandY();
        this.contentPanel.setVisible(true);
        this.loadingPanel.setVisible(false);
        this.endTime = kingdomData.endTime;
        // Time left is the data's end time minus the current time converted by GameClock; an end
        // time of 5000 with a converted now of 3800 gives 1200.
        this.countdownView.setTimeLeft(this.endTime - GameClock.toGameTime(System.currentTimeMillis()));
    }

    @Override
    public boolean handleBack() {
        // Returns true so the back press counts as handled after going back to the game screen.
        this.game.returnToGameScreen();
        return true;
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Recomputed each frame from the stored endTime, so the banner counts down without new
        // data.
        this.countdownView.setTimeLeft(this.endTime - GameClock.toGameTime(System.currentTimeMillis()));
    }
}
