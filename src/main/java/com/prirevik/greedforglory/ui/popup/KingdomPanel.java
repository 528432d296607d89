/*
 * Shows one kingdom as a header widget: banner flag, name, member count, win-loss record, privacy
 * type, required glory, league medal with rank, and description. Beside these sit join, edit and
 * leave buttons and a stats/prizes tab pair. Two tables share the origin, with optionsTable
 * underneath and mainTable drawn over it. KingdomOptionsListener animates mainTable upward to
 * uncover the options, and getPrefHeight adds mainTable's current y so the panel grows while the
 * drawer is open. setKingdom stores a response's kingdom info and calls refresh. Until then
 * kingdom is null, and refresh would throw.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

import com.prirevik.greedforglory.battlelog.KingdomInfo;
import com.prirevik.greedforglory.battlelog.ListKingdomMembersResponse;
import com.prirevik.greedforglory.battlelog.MemberType;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.avatar.UnlockKingdomScreen;
import com.prirevik.greedforglory.dc.game.economy.KingdomUtils;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.scene.cache.FallbackSkin;

import java.text.DecimalFormat;

public class KingdomPanel extends WidgetGroup {
    /**
     * Static and shared by every panel; it formats with the default locale's grouping, so 12000
     * becomes "12,000" in an English locale.
     */
    private static final DecimalFormat numberFormat = new DecimalFormat();

    /**
     * Null until setKingdom runs; refresh dereferences it without a check.
     */
    KingdomInfo kingdom = null;
    /**
     * True while mainTable is raised to show the options; only KingdomOptionsListener changes it.
     */
    boolean optionsOpen = false;

    // data
    FallbackSkin skin;
    CityBuilder context;

    // ui
    Table mainTable;
    Table optionsTable;

    Button optionsButton;
    private TextButton joinButton, editButton, leaveButton, statsButton, prizeButton;
    private ButtonGroup tabGroup;

    // Main window
    private FlagPanel banner;
    private Label nameLabel;
    private Label membersLabel;
    private Label typeLabel;
    private Label glortyLabel;
    private Label recordLabel;
    private Label rankLabel;
    private Label descriptionLabel;
    private Table infoTable;

    private Image emblemImage;

    public KingdomPanel(FallbackSkin skin, CityBuilder context) {
        this.skin = skin;
        this.context = context;
        Drawable bannerBg = skin.getDrawable("kingdom/kingdom_banner_brown");
        // Zeroing the top and bottom heights stops the banner background from adding vertical
        // padding to mainTable's preferred height.
        bannerBg.setTopHeight(0.0f);
        bannerBg.setBottomHeight(0.0f);
        
        mainTable = new Table();
        mainTable.setBackground(bannerBg);

        optionsTable = new Table();
        optionsTable.setBackground(skin.getDrawable("war/war_graybg"));
        optionsTable.getBackground().setTopHeight(0.0f);
        optionsTable.getBackground().setBottomHeight(0.0f);

        optionsButton = new Button(skin.getDrawable("kingdom/button_kingdom_options_open"), skin.getDrawable("kingdom/button_kingdom_options_open_down"));
        // The options button starts with the "open" art, matching optionsOpen = false.
        optionsButton.addListener(new KingdomOptionsListener(this));

        LabelStyle headerStyle = new LabelStyle(skin.getFont("myriad-30"), skin.getColor("chat-tan"));
        LabelStyle labelStyle = new LabelStyle(skin.getFont("myriad-20"), skin.getColor("chat-tan"));
        LabelStyle valueStyle = new LabelStyle(skin.getFont("myriad-20"), skin.getColor("beige"));

        // Buttons
        TextButtonStyle buttonStyle = new TextButtonStyle(skin.getDrawable("kingdom/kingdom_banner_button"), skin.getDrawable("kingdom/kingdom_banner_button_down"), null, null);
        buttonStyle.font = skin.getFont("pb-shadow-30");
        buttonStyle.fontColor = skin.getColor("white");
        buttonStyle.disabled = skin.getDrawable("kingdom/kingdom_banner_button_disabled");
        // The down drawable is reused as the checked drawable, so the selected tab keeps its
        // pressed look.
        TextButtonStyle toggleStyle = new TextButtonStyle(skin.getDrawable("kingdom/button_silver"), skin.getDrawable("kingdom/button_silver_down"), skin.getDrawable("kingdom/button_silver_down"), null);
        toggleStyle.font = skin.getFont("pb-shadow-30");
        toggleStyle.fontColor = skin.getColor("white");

        joinButton = new TextButton(Localization.getGenericString("KINGDOM_VIEW_JOIN"), buttonStyle);
        joinButton.addListener(new SwitchKingdomListener(this));

        editButton = new TextButton(Localization.getGenericString("KINGDOM_VIEW_EDIT"), buttonStyle);
        editButton.addListener(new OpenPanelListener(this));

        leaveButton = new TextButton(Localization.getGenericString("KINGDOM_VIEW_LEAVE"), buttonStyle);
        leaveButton.addListener(new ClosePanelListener(this));

        statsButton = new TextButton(Localization.getGenericString("KINGDOM_VIEW_KINGDOM_STATS"), toggleStyle);

        prizeButton = new TextButton(Localization.getGenericString("KINGDOM_VIEW_PRIZE_STATS"), toggleStyle);
        // A libGDX ButtonGroup allows one checked button by default, so checking one tab unchecks
        // the other. Stats is checked first, so getSelectedTab starts at REGULAR.
        tabGroup = new ButtonGroup(statsButton, prizeButton);
        statsButton.setChecked(true);

        // Kingdom Details View
        banner = new FlagPanel(skin, null, false);

        nameLabel = new Label("", headerStyle);
        membersLabel = new Label("", labelStyle);
        typeLabel = new Label("", labelStyle);
        glortyLabel = new Label("", labelStyle);
        recordLabel = new Label("", labelStyle);
        rankLabel = new Label("", headerStyle);
        descriptionLabel = new Label("", labelStyle);
        descriptionLabel.setWrap(true);
        descriptionLabel.setAlignment(Align.center, Align.center);

        // Two columns: a caption on the left and its value pushed to the right, with divider
        // images spanning both columns between rows.
        infoTable = new Table();
        infoTable.add(nameLabel).expandX().left().colspan(2);
        infoTable.row();
        infoTable.add(new Image(skin.getDrawable("kingdom/kingdom_banner_divider"))).fillX().colspan(2);
        infoTable.row();
        infoTable.add(new Label(Localization.getGenericString("KINGDOM_VIEW_MEMBERS"), valueStyle)).left();
        infoTable.add(membersLabel).expandX().right();
        infoTable.row();
        infoTable.add(new Image(skin.getDrawable("kingdom/kingdom_banner_divider"))).fillX().colspan(2);
        infoTable.row();
        infoTable.add(new Label(Localization.getGenericString("KINGDOM_STAT_RECORD"), valueStyle)).left();
        infoTable.add(recordLabel).expandX().right();
        infoTable.row();
        infoTable.add(new Image(skin.getDrawable("kingdom/kingdom_banner_divider"))).fillX().colspan(2);
        infoTable.row();
        infoTable.add(new Label(Localization.getGenericString("KINGDOM_VIEW_TYPE"), valueStyle)).left();
        infoTable.add(typeLabel).expandX().right();
        infoTable.row();
        infoTable.add(new Image(skin.getDrawable("kingdom/kingdom_banner_divider"))).fillX().colspan(2);
        infoTable.row();
        infoTable.add(new Label(Localization.getGenericString("KINGDOM_VIEW_REQ_GLORY"), valueStyle)).left();
        infoTable.add(glortyLabel).expandX().right();

        // The Stack overlays the rank table on the emblem, so the rank text sits at the emblem's
        // bottom-right corner.
        Stack labels = new Stack();
        emblemImage = new Image();
        emblemImage.setScaling(Scaling.fit);
        labels.add(emblemImage);
        Table rankTable = new Table();
        rankTable.add(rankLabel).pad(DisplayScale.scaleDp(3)).expand().bottom().right();
        labels.add(rankTable);

        mainTable.add(banner);
        mainTable.add(infoTable).padLeft(DisplayScale.scaleDp(5)).padTop(DisplayScale.scaleDp(5)).padBottom(DisplayScale.scaleDp(10)).padRight(DisplayScale.scaleDp(5));
        mainTable.add(labels);
        mainTable.add(descriptionLabel).expandX();
        // Sizing the join button to the options button's preferred height keeps the two right-hand
        // buttons the same height.
        mainTable.add(joinButton).height(optionsButton.getPrefHeight()).padRight(DisplayScale.scaleDp(5));
        mainTable.add(optionsButton);

        optionsTable.add(editButton);
        optionsTable.add(leaveButton).padLeft(DisplayScale.scaleDp(10));
        optionsTable.add(statsButton).expandX().right().padRight(DisplayScale.scaleDp(10));
        optionsTable.add(prizeButton);

        // The drawer starts closed, so its buttons ignore touches until the listener sets
        // childrenOnly.
        optionsTable.setTouchable(Touchable.disabled);

        // Adding optionsTable before mainTable draws it first, so mainTable covers it until it
        // slides up.
        addActor(this.optionsTable);
        addActor(this.mainTable);
    }

    @Override
    public void layout() {
        // Both tables take the panel's full width but only their own preferred height; their
        // positions are handled below.
        mainTable.setSize(getWidth(), mainTable.getPrefHeight());
        optionsTable.setSize(getWidth(), optionsTable.getPrefHeight());

        // The description gets 80% of the width left after the fixed widgets. For example, width
        // 1000 minus 100, 200, 80, 60 and 140 leaves 420, so textWidth = 336. If the fixed widgets
        // are wider than the panel, the result is negative.
        float textWidth = 0.8f * (getWidth() - banner.getPrefWidth() - infoTable.getPrefWidth() - emblemImage.getPrefWidth() - optionsButton.getPrefWidth() - joinButton.getPrefWidth()); // 0.8f
        // =
        // percent
        // of
        // remaining
        // space
        // that
        // the
        // text
        // gets
        mainTable.getCell(descriptionLabel).width(textWidth);

        // Invalidating and then validating forces the cells to recompute now with the new
        // description width, before positions are set.
        mainTable.invalidate();
        mainTable.validate();
        optionsTable.invalidate();
        optionsTable.validate();

        // Both tables are placed at the origin, so the options sit directly under the main table;
        // mainTable keeps the height the options drawer slid it to (the list lays its header out
        // every frame).
        mainTable.setX(0.0f);
        optionsTable.setPosition(0.0f, 0.0f);
    }

    @Override
    public float getPrefWidth() {
        // Reporting zero leaves the panel's width entirely to its parent, which layout then
        // spreads across both tables.
        return 0.0f;
    }

    @Override
    public float getPrefHeight() {
        // Height includes the slide offset. With mainTable's preferred height at 120 it is 120
        // when closed, and 192 once the drawer has raised mainTable to y = 72.
        return mainTable.getPrefHeight() + mainTable.getY();
    }

    /** Sets the details panel to display the provided kingdom's details */
    public void setKingdom(ListKingdomMembersResponse response) {
        // Only the kingdomInfo part of the response is kept; refresh reads every displayed value
        // from it.
        kingdom = response.kingdomInfo;
        refresh();
    }

    public void refresh() {
        this.banner.setFlag(kingdom.primarySide, false);
        this.nameLabel.setText(kingdom.name);
        // The "/50" after the member count is a fixed text suffix, not read from the kingdom data.
        this.membersLabel.setText(kingdom.memberCount + "/50");
        // The localization key is built from the privacy enum constant's name, so each privacy
        // value needs a matching KINGDOM_POLICY_HEADER_ string.
        this.typeLabel.setText(Localization.getGenericString("KINGDOM_POLICY_HEADER_" + kingdom.privacy.name()));
        this.glortyLabel.setText(numberFormat.format(kingdom.requiredTrophies));
        this.recordLabel.setText(kingdom.wins + "-" + kingdom.losses);
        this.descriptionLabel.setText(kingdom.description);
        // LeagueMoveIndicator maps the league to a skin drawable name for its medal.
        emblemImage.setDrawable(skin.getDrawable(LeagueMoveIndicator.getMedalPath(kingdom.league)));
        // A rank above zero is shown through RANK_FORMAT; zero or negative shows UNRANKED. rank is
        // boxed, so a null rank throws here.
        if( kingdom.rank.intValue() > 0 ){
            rankLabel.setText(Localization.formatString("RANK_FORMAT", kingdom.rank));
        }else{
            rankLabel.setText(Localization.getGenericString("UNRANKED"));
        }
        
        // The player's current kingdom id. The same call is compared with 0 in showSwitchKingdom
        // to mean no kingdom.
        long playerCastleId = context.getCityState().getKingdom();
        // Viewing another kingdom shows only Join. Viewing your own shows Leave, plus Edit only
        // when the player's member type is RULER.
        this.joinButton.setVisible(playerCastleId != kingdom.id.longValue());
        this.editButton.setVisible((playerCastleId == kingdom.id.longValue()) && (context.getCityState().getKingdomType() == MemberType.RULER));
        this.leaveButton.setVisible(playerCastleId == kingdom.id.longValue());
    }

    public KingdomListTab getSelectedTab() {
        // Any state other than stats being checked, including none checked, maps to PRIZES.
        return tabGroup.getChecked() == statsButton ? KingdomListTab.REGULAR : KingdomListTab.PRIZES;
    }
    
    /**
     * Builds a confirm dialog for leaving and hands both the panel and the dialog to
     * ConfirmActionCallback, then shows it on the context's stage.
     */
    final void showLeavePopup() {
        final ConfirmDialog confirm = new ConfirmDialog(this.context, Localization.getGenericString("LEAVE_KINGDOM_TITLE"), this.skin, "popup_info",
                                                        Localization.getGenericString("LEAVE_KINGDOM_INFO"));
        confirm.setListener(new ConfirmActionCallback(this, confirm));
        confirm.show(this.context.getStage());
    }

    final void showSwitchKingdom() {
        // A missing or level-0 castle sends the player to UnlockKingdomScreen instead. The current
        // screen is passed along as the screen to return to.
        TimedEntity castle = KingdomUtils.findCastle(this.context.getGameScreen().getWorld());
        if ((castle == null) || (castle.getLevel() == 0)) {
            Screen returnScreen = this.context.getScreen();
            this.context.pushScreen(new UnlockKingdomScreen(this.context, returnScreen), true);
            return;
        }
        // A player already in a kingdom must confirm the switch first. A player with kingdom id 0
        // is switched at once and returned to the game screen.
        if (this.context.getCityState().getKingdom() != 0L) {
            ConfirmDialog confirm = new ConfirmDialog(this.context, Localization.getGenericString("SWITCH_KINGDOM_TITLE"), this.skin, "popup_info",
                                                      Localization.getGenericString("SWITCH_KINGDOM_INFO"));

            confirm.setListener(new ConfirmIdActionCallback(this, confirm));
            confirm.show(this.context.getStage());
        } else {
            KingdomUtils.sendKingdomSwitchOff(this.kingdom.id.longValue());
            this.context.returnToGameScreen();
        }
    }
}
