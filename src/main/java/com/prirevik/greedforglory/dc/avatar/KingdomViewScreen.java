/*
 * Screen that lists one kingdom's members, requesting them from the server on creation and filling
 * in once showKingdom receives the response. KingdomMemberListAdapter drives the list from this
 * screen's package-private fields; row taps go through KingdomTooltipListener to the shared member
 * popup, and popup actions through KingdomActionListener. The war row differs for a kingdom
 * preparing for war and one at war, and a war stat message replaces the whole screen.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.battlelog.ListKingdomMembers;
import com.prirevik.greedforglory.battlelog.ListKingdomMembersResponse;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.event.ModifierMessage;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;
import com.prirevik.greedforglory.ui.popup.FlagPanel;
import com.prirevik.greedforglory.ui.popup.KingdomListItem;
import com.prirevik.greedforglory.ui.popup.KingdomPanel;
import com.prirevik.greedforglory.ui.popup.UserActionCallback;
import com.prirevik.greedforglory.ui.popup.UserInfoPanel;
import com.prirevik.scene.cache.VirtualScrollPane;

import java.util.HashSet;
import java.util.Set;

public class KingdomViewScreen extends KingdomTabScreen {

    /**
     * Holds the member popup above the content so it can be placed anywhere on screen by absolute
     * position.
     */
    private Table popupContainer = new Table();

    KingdomPanel kingdomInfo;
    UserInfoPanel playerPopup;
    VirtualScrollPane memberList;
    /**
     * Null until showKingdom accepts a response; until then the adapter reports no rows and the
     * loading widget shows.
     */
    ListKingdomMembersResponse kingdomData;
    Stack warPanel;

    /**
     * Ids marked by markKicked, kept only for the life of this screen instance.
     */
    Set<Long> kickedPlayerIds = new HashSet<Long>();

    private Label countdownLabel;

    private UserActionCallback actionListener;
    ResultCallback<KingdomListItem> tooltipListener;

    public KingdomViewScreen(final CityBuilder game, long kingdomId) {
        super(game, "viewKingdom");

        // When the city state's kingdom is 0 the first tab is JOIN_KINGDOM, otherwise MY_KINGDOM;
        // the same choice is repeated in showKingdom and updateTabs.
        if (game.getCityState().getKingdom() == 0) {
            tabs = new KingdomTab[] { KingdomTab.JOIN_KINGDOM, KingdomTab.KINGDOM_LEAGUES, KingdomTab.TOP_PLAYERS, KingdomTab.SEARCH_KINGDOMS };
        } else {
            tabs = new KingdomTab[] { KingdomTab.MY_KINGDOM, KingdomTab.KINGDOM_LEAGUES, KingdomTab.TOP_PLAYERS, KingdomTab.SEARCH_KINGDOMS };
        }

        // showKingdom, which takes the member data, uses kingdomInfo and memberList from
        // buildLayout, so it must not run before the layout is built.
        ListKingdomMembers task = new ListKingdomMembers();
        task.kingdomId = kingdomId;
        game.getConnection().send(task);

        // Both callbacks hold this screen and go to widgets built in buildLayout: the action one
        // to the member popup, the tooltip one to every member row.
        actionListener = new KingdomActionListener(this);
        tooltipListener = new KingdomTooltipListener(this);

        this.selectedTab = 0;

        addManagedListener(ModifierMessage.class, new KingdomWarEventListener(this, game, kingdomId));
        registerListeners();
    }

    public KingdomViewScreen selectFirstTab(BaseScreen screen) {
        return selectTab(1, screen);
    }

    public KingdomViewScreen selectSecondTab(BaseScreen screen) {
        return selectTab(2, screen);
    }

    public KingdomViewScreen hidePopup(BaseScreen screen) {
        tabBar.setVisible(false);
        return this;
    }

    public KingdomViewScreen selectTab(int tab, BaseScreen screen) {
        this.selectedTab = tab;

        return this;
    }

    @Override
    public void initSkin() {
        super.initSkin();
    }

    @Override
    protected void buildLayout() {
        super.buildLayout();

        kingdomInfo = new KingdomPanel(skin, game);
        KingdomMemberListAdapter adapter = new KingdomMemberListAdapter(this);

        // The adapter reads kingdomData, warPanel and kickedPlayerIds straight from this screen,
        // so each change to them is followed by a rebuild.
        memberList = new KingdomScrollPane(this, adapter);
        memberList.setCacheEnabled(false);

        // The kingdom panel scrolls with the list as its header, and the footer adds a quarter of
        // the screen height of blank space after the last member.
        memberList.setHeader(kingdomInfo);
        Table realFooterTable = new Table();
        realFooterTable.add().minHeight(BaseScreen.getScreenHeight() / 4f);
        memberList.setFooter(realFooterTable);

        Table loadingWidget = new Table();
        loadingWidget.add(new Label(Localization.getGenericString("LOADING"),
                new LabelStyle(skin.getFont("myriad-30"), skin.getColor("info-dark-brown")))).expand();

        memberList.setEmptyWidget(loadingWidget);

        Table table = new Table();
        table.add(memberList).padBottom(DisplayScale.scale(8f)).padTop(DisplayScale.scale(10f)).expand().fill().padLeft(DisplayScale.scale(10f)).padRight(DisplayScale.scale(10f));

        contentStack.add(table);

        rootStack.add(popupContainer);
        // The popup starts hidden at its preferred size; the tooltip listener resizes and
        // positions it each time it is shown.
        playerPopup = new UserInfoPanel(skin, actionListener);
        playerPopup.setVisible(false);
        popupContainer.addActor(playerPopup);
        playerPopup.setWidth(playerPopup.getPrefWidth());
        playerPopup.setHeight(playerPopup.getPrefHeight());
        playerPopup.invalidate();

        if (kingdomData != null) {
            updateTabs();
        }
    }

    public void showKingdom(ListKingdomMembersResponse task) {
        // A kingdom id of 0 in the reply gets a persistent error popup; nothing is stored, so the
        // list keeps showing the loading widget.
        if (task.kingdomInfo.id == 0) {
            ErrorPopup.showPersistent(Localization.getGenericString("KINGDOM_NO_LONGER_EXISTS"), false);
        } else {
            if (game.getCityState().getKingdom() == 0) {
                tabs = new KingdomTab[] { KingdomTab.JOIN_KINGDOM, KingdomTab.KINGDOM_LEAGUES, KingdomTab.TOP_PLAYERS, KingdomTab.SEARCH_KINGDOMS };
            } else {
                tabs = new KingdomTab[] { KingdomTab.MY_KINGDOM, KingdomTab.KINGDOM_LEAGUES, KingdomTab.TOP_PLAYERS, KingdomTab.SEARCH_KINGDOMS };
            }
            kingdomInfo.setKingdom(task);

            LabelStyle shadow30K = new LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("white"));
            LabelStyle shadow30R = new LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("soft-red"));

            // A new war panel per response; for a war id that is neither -1 nor positive it stays
            // empty, and for war id 0 the adapter shows no war row at all.
            warPanel = new Stack();

            // War id -1 is the preparation state: a red button leading to the war search screen
            // via WarButtonListener, with a live countdown label.
            if (task.kingdomInfo.warId == -1) {
                Button warButton = new Button(skin.getDrawable("war/button_red"), skin.getDrawable("war/button_red_down"));
                warButton.addListener(new WarButtonListener(this, task));

                Table contents = new Table();

                Image icon = new Image(skin.getDrawable("war/war_icon"));
                Label warPrepText = new Label(Localization.getGenericString("KINGDOM_PREPARING_FOR_WAR"), shadow30K);
                Label startsIn = new Label(Localization.getGenericString("STARTS_IN"), shadow30R);
                countdownLabel = new Label("", shadow30K);

                contents.add(icon).padLeft(DisplayScale.scaleDp(10)).padRight(DisplayScale.scaleDp(10));
                contents.add(warPrepText).left().expandX();
                contents.add(startsIn).padRight(DisplayScale.scaleDp(5));
                contents.add(countdownLabel).padRight(DisplayScale.scaleDp(10));
                // The contents lie over the button in the stack and ignore touches, so taps on
                // them reach the button beneath.
                contents.setTouchable(Touchable.disabled);

                warPanel.add(warButton);
                warPanel.add(contents);
            } else if (task.kingdomInfo.warId > 0) {
                Button warButton = new Button(skin.getDrawable("war/button_red"), skin.getDrawable("war/button_red_down"));
                warButton.addListener(new BattleButtonListener(this, task));

                Table contents = new Table();

                Stack flagStack = new Stack();
                Table shield = new Table();
                Image shieldIcon = new Image(skin.getDrawable("war/war_icon_shield"));
                shieldIcon.setScaling(Scaling.fit);
                shield.add(shieldIcon).width(DisplayScale.scaleDp(80)).height(DisplayScale.scaleDp(80));
                Table flag = new Table();
                flag.add(new FlagPanel(skin, task.kingdomInfo.primarySide, false)).width(DisplayScale.scaleDp(50)).height(DisplayScale.scaleDp(50));
                flagStack.add(shield);
                flagStack.add(flag);
                
                Label warPrepText = new Label(Localization.getGenericString("KINGDOM_AT_WAR"), shadow30K);
                Label livesLeft = new Label(Localization.getGenericString("LIVES_LEFT"), shadow30R);
                Image livesIcon = new Image(skin.getDrawable("war/war_icon_hearts"));
                Label livesCount = new Label(String.valueOf(task.kingdomInfo.lives), shadow30K);

                // Negative vertical padding lets the 80-unit shield stack overhang the row above
                // and below instead of stretching it.
                contents.add(flagStack).padTop(DisplayScale.scaleDp(-10)).padBottom(DisplayScale.scaleDp(-10)).padLeft(DisplayScale.scaleDp(10)).padRight(DisplayScale.scaleDp(10));
                contents.add(warPrepText).left().expandX();
                contents.add(livesLeft).padRight(DisplayScale.scaleDp(5));
                contents.add(livesIcon).padRight(DisplayScale.scaleDp(5));
                contents.add(livesCount).padRight(DisplayScale.scaleDp(10));
                contents.setTouchable(Touchable.disabled);

                warPanel.add(warButton);
                warPanel.add(contents);
            }

            // Stored only after the war panel is ready, because the rebuild that follows asks the
            // adapter for row 0, which returns warPanel.
            this.kingdomData = task;
            memberList.rebuild();
        }
    }

    /**
     * Adding an id twice changes nothing; the rebuild redraws the row with the kicked suffix.
     */
    public void markKicked(long userId) {
        kickedPlayerIds.add(userId);
        memberList.rebuild();
    }

    private void updateTabs() {
        if (game.getCityState().getKingdom() == 0) {
            tabs = new KingdomTab[] { KingdomTab.JOIN_KINGDOM, KingdomTab.KINGDOM_LEAGUES, KingdomTab.TOP_PLAYERS, KingdomTab.SEARCH_KINGDOMS };
        } else {
            tabs = new KingdomTab[] { KingdomTab.MY_KINGDOM, KingdomTab.KINGDOM_LEAGUES, KingdomTab.TOP_PLAYERS, KingdomTab.SEARCH_KINGDOMS };
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Only the preparation state creates the label; its text is the formatted difference
        // between game.getServerSkew() and the current game time, recomputed every frame.
        if (countdownLabel != null) {
            long remaining = game.getServerSkew() - GameClock.toGameTime(System.currentTimeMillis());
            countdownLabel.setText(Localization.formatDuration(remaining));
        }
    }
}
