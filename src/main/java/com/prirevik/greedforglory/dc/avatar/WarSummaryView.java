/*
 * Asks the server for a war's summary as soon as the screen is built and shows a loading label
 * until the reply arrives. showSummary then takes the two kingdom summaries and decides which is
 * the player's side. It builds a header with flags, names and a VS shield, a centre column of
 * side-by-side stats, and two virtual member lists. The member adapters, click listeners and
 * scroll panes share this screen's ownSide, enemySide and warInfoPopup fields.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.GetWarSummary;
import com.prirevik.greedforglory.battlelog.KingdomWarSummary;
import com.prirevik.greedforglory.battlelog.PushNotificationMessage;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.DrawableUtils;
import com.prirevik.greedforglory.ui.popup.FlagPanel;
import com.prirevik.greedforglory.ui.popup.WarMemberRow;
import com.prirevik.greedforglory.ui.popup.UserActionCallback;
import com.prirevik.greedforglory.ui.popup.UserInfoPanel;

public class WarSummaryView extends TabbedScreen {
    /**
     * Holds the floating warInfoPopup. The popup is added as a plain actor, so it is placed by
     * explicit coordinates rather than by table cells.
     */
    private Table contentTable = new Table();
    private UserActionCallback kingdomActionHandler = new WarSummaryViewActionListener(this);
    /**
     * Shared by both member lists and the action handler. It stays null until showSummary has run.
     */
    UserInfoPanel warInfoPopup;
    ResultCallback<WarMemberRow> ownSideMemberClickListener = new OwnSideMemberClickListener(this);
    ResultCallback<WarMemberRow> enemySideMemberClickListener = new EnemySideMemberClickListener(this);
    /**
     * Stays null until showSummary runs. The adapters report zero rows while it is null.
     */
    KingdomWarSummary ownSide;
    KingdomWarSummary enemySide;
    private Table loadingTable;

    public WarSummaryView(CityBuilder game5, long battleId, long lastBattleRead, WarTab... tabs) {
        super(game5, "warSummary", battleId, lastBattleRead);
        this.tabs = tabs;
        // Opens on the first of the given tabs.
        this.selectedTab = 0;
        // Request the war summary

        GetWarSummary request = new GetWarSummary();
        // The request is sent from the constructor, so the reply can arrive at any time after
        // construction.
        request.warId = battleId;
        game5.getConnection().send(request);
    }

    @Override
    protected void buildLayout() {
        super.buildLayout();

        // Loading label
        loadingTable = new Table().pad(DisplayScale.scale(20.0f), DisplayScale.scale(20.0f), 0f, DisplayScale.scale(20.0f));
        LabelStyle style = new LabelStyle(skin.getFont("myriad-30"), skin.getColor("info-dark-brown"));
        loadingTable.add(new Label(Localization.getGenericString("LOADING"), style));
        // showSummary removes this table, so buildLayout must run before the reply is handled.
        bodyStack.add(loadingTable);
    }

    /**
     * Fills the screen from the server's reply. It must be called after buildLayout, because it
     * removes loadingTable. It creates warInfoPopup, which the listeners and scroll panes
     * reference.
     */
    public void showSummary(PushNotificationMessage message) {
        loadingTable.remove();
        // summaryA starts as the player's side. The checks below swap the two sides when the
        // current player owns summaryB.
        this.ownSide = message.summaryA;
        this.enemySide = message.summaryB;
        if (message.summaryA.ownerId.longValue() == game.getCityState().getPlayerId()) {
            this.ownSide = message.summaryA;
            this.enemySide = message.summaryB;
        } else if (message.summaryB.ownerId.longValue() == game.getCityState().getPlayerId()) {
            this.ownSide = message.summaryB;
            this.enemySide = message.summaryA;
        } else if (message.summaryB.ownerId.longValue() == this.battleId) {
            this.ownSide = message.summaryB;
            this.enemySide = message.summaryA;
        } else if (message.summaryB.ownerId.longValue() == this.battleId) {
            this.ownSide = message.summaryA;
            this.enemySide = message.summaryB;
        }
        // Shows the badge count carried in the reply.
        setBadgeCount(message.badgeCount);
        // The big box with kingdom names, shields and flags
        LabelStyle style = new LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("white"));
        LabelStyle kingdomStyle = new LabelStyle(skin.getFont("myriad-30"), skin.getColor("white"));
        Stack logoStack = new Stack();
        Table topBoxBkg = new Table();
        // Stretched to the full row width by Scaling.stretch and fillX, whatever the screen width.
        Image topBox = new Image(DrawableUtils.loadDrawable(skin, "war/war_summary_top"));
        topBox.setScaling(Scaling.stretch);
        topBoxBkg.add(topBox).expandX().fillX();

        Stack flagShield = new Stack();
        Image shield = new Image(skin.getDrawable("war/war_icon_shield"));
        shield.setScaling(Scaling.fit);
        Label vs = new Label(Localization.getGenericString("VS"), style);
        vs.setAlignment(Align.center, Align.center);
        flagShield.add(shield);
        // The VS label is stacked on top of the shield, because Stack draws its later children
        // over earlier ones.
        flagShield.add(vs);

        Label ownKingdomLabel = new Label(ownSide.name, kingdomStyle);
        ownKingdomLabel.setAlignment(Align.center, Align.center);
        Label enemyKingdomLabel = new Label(enemySide.name, kingdomStyle);
        enemyKingdomLabel.setAlignment(Align.center, Align.center);
        FlagPanel ownFlag = new FlagPanel(skin, ownSide.flag, false);
        FlagPanel enemyFlag = new FlagPanel(skin, enemySide.flag, false);
        // Five columns: own flag, own name, VS shield, enemy name, enemy flag. The name columns
        // expandX to share the spare width.
        Table logos = new Table();
        // The negative top pad lifts the flags 10 dp above the box.
        logos.add(ownFlag).padLeft(DisplayScale.scaleDp(10.0f)).padTop(DisplayScale.scaleDp(-10.0f));
        logos.add(ownKingdomLabel).padTop(DisplayScale.scaleDp(5.0f)).padBottom(DisplayScale.scaleDp(5.0f)).expandX();
        logos.add(flagShield);
        logos.add(enemyKingdomLabel).padTop(DisplayScale.scaleDp(5.0f)).padBottom(DisplayScale.scaleDp(5.0f)).expandX();
        logos.add(enemyFlag).padRight(DisplayScale.scaleDp(10.0f)).padTop(DisplayScale.scaleDp(-10.0f));
        logoStack.add(topBoxBkg);
        logoStack.add(logos);

        Table mainContent = new Table();
        mainContent.add(logoStack).padRight(DisplayScale.scaleDp(10.0f)).padLeft(DisplayScale.scaleDp(10.0f)).padTop(DisplayScale.scaleDp(10.0f)).expand().fillX().top();
        Table listOfLists = new Table();
        // This empty spacer row is the header's height minus 10 dp, so the lists begin just under
        // the header box and overlap it by 10 dp.
        listOfLists.add().height(mainContent.getPrefHeight() - DisplayScale.scaleDp(10.0f));
        listOfLists.row();

        // listOfLists is added before mainContent, so the header draws on top of the overlapping
        // lists.
        bodyStack.add(listOfLists);
        bodyStack.add(mainContent);

        // two lists of user names
        OwnSideMemberListAdapter ownDataAdapter = new OwnSideMemberListAdapter(this);
        // The left column of listOfLists, placed under the spacer row.
        listOfLists.add(new OwnSideMemberScrollPane(this, ownDataAdapter)).pad(0.0f, DisplayScale.scaleDp(20.0f), DisplayScale.scaleDp(5.0f), DisplayScale.scaleDp(10.0f)).expand().fill().left();

        Stack center = new Stack();
        Image bottomBox = new Image(skin.getDrawable("war/war_summary_bottom"));
        // Three columns per row: own value, icon, enemy value. The rows are hearts, honor, members
        // and war points.
        Table centerGroup = new Table();
        final Label ownHeartCount = new Label(String.valueOf(ownSide.hearts), style);
        final Image heart = new Image(skin.getDrawable("war/war_icon_hearts"));
        final Label enemyHeartCount = new Label(String.valueOf(enemySide.hearts), style);
        centerGroup.add(ownHeartCount).padTop(DisplayScale.scaleDp(5.0f)).expand();
        centerGroup.add(heart).padTop(DisplayScale.scaleDp(5.0f)).expandY();
        centerGroup.add(enemyHeartCount).padTop(DisplayScale.scaleDp(5.0f)).expand();
        centerGroup.row();

        String ownHonorText = String.valueOf(ownSide.honorChange);
        LabelStyle ownHonorStyle = null;
        // A positive change gets a "+" and yellow text, so 15 shows as "+15". Zero uses the plain
        // white style. A negative value keeps its own minus sign and turns red, so -7 shows as
        // "-7".
        if (ownSide.honorChange > 0) {
            ownHonorText = "+" + ownHonorText;
            ownHonorStyle = new LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("soft-yellow"));
        } else if (ownSide.honorChange == 0) ownHonorStyle = style;
        else ownHonorStyle = new LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("soft-red"));
        String enemyHonorText = String.valueOf(enemySide.honorChange);
        LabelStyle enemyHonorStyle = null;
        if (enemySide.honorChange > 0) {
            enemyHonorText = "+" + enemyHonorText;
            enemyHonorStyle = new LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("soft-yellow"));
        } else if (enemySide.honorChange == 0) enemyHonorStyle = style;
        else enemyHonorStyle = new LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("soft-red"));

        final Label ourHonorCount = new Label(ownHonorText, ownHonorStyle);
        final Image honorIcon = new Image(skin.getDrawable("common/icon_honor"));
        honorIcon.setScaling(Scaling.fit);
        Table honorTable = new Table();
        // The honor icon is wrapped in a table so it can be forced to 25x25 dp.
        honorTable.add(honorIcon).width(DisplayScale.scaleDp(25.0f)).height(DisplayScale.scaleDp(25.0f));
        final Label enemyHonorCount = new Label(enemyHonorText, enemyHonorStyle);
        centerGroup.add(ourHonorCount).expand();
        centerGroup.add(honorTable).expandY();
        centerGroup.add(enemyHonorCount).expand();
        centerGroup.row();

        // Shows current and maximum members, for example "8/10".
        final Label ownMembers = new Label(ownSide.memberCount + "/" + ownSide.maxMembers, style);
        final Image members = new Image(skin.getDrawable("war/war_icon_members"));
        final Label enemyMembers = new Label(enemySide.memberCount + "/" + enemySide.maxMembers, style);
        centerGroup.add(ownMembers).expand();
        centerGroup.add(members).expandY();
        centerGroup.add(enemyMembers).expand();
        centerGroup.row();

        final Label ownWarPoints = new Label(String.valueOf(ownSide.warPoints), style);
        final Image warPoints = new Image(skin.getDrawable("war/war_icon"));
        final Label enemyWarPoints = new Label(String.valueOf(enemySide.warPoints), style);
        centerGroup.add(ownWarPoints).expand().padBottom(DisplayScale.scaleDp(5.0f));
        centerGroup.add(warPoints).expandY().padBottom(DisplayScale.scaleDp(5.0f));
        centerGroup.add(enemyWarPoints).expand().padBottom(DisplayScale.scaleDp(5.0f));
        center.add(bottomBox);
        center.add(centerGroup);
        // The centre column sits at the top, between the two list columns.
        listOfLists.add(center).expandY().top();

        EnemySideMemberListAdapter enemyDataAdapter = new EnemySideMemberListAdapter(this);
        // The right column mirrors the left list's padding, with 20 dp on the outer side.
        listOfLists.add(new EnemySideMemberScrollPane(this, enemyDataAdapter)).pad(0.0f, DisplayScale.scaleDp(10.0f), DisplayScale.scaleDp(5.0f), DisplayScale.scaleDp(20.0f)).expand().fill().right();

        // contentTable goes on rootStack, so the popup it holds draws over the body.
        rootStack.add(contentTable);


        warInfoPopup = new UserInfoPanel(skin, kingdomActionHandler);
        // The popup starts hidden. The member click listeners show it and position it.
        warInfoPopup.setVisible(false);
        contentTable.addActor(warInfoPopup);
        warInfoPopup.setWidth(warInfoPopup.getPrefWidth());
        warInfoPopup.setHeight(warInfoPopup.getPrefHeight());
        warInfoPopup.invalidate();
    }

}
