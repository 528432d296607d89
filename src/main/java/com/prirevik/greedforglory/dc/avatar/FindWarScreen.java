/*
 * Builds a single-tab war screen and picks one of three bodies in buildLayout: a countdown panel
 * when the kingdom id is -1, a panel with a find-war button for a ruler, or a plain at-peace panel
 * for other members. All three stack a status bar over the same four description rows made by
 * addInfoRow. A WarMatchListener added in the constructor replaces this screen when a KINGDOM_WAR
 * modifier message arrives. render refreshes the countdown text each frame, but only when the
 * countdown panel created it.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.event.ModifierMessage;
import com.prirevik.greedforglory.battlelog.KingdomInfo;
import com.prirevik.greedforglory.battlelog.MemberType;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

/**
 * Screen showing the kingdom's war status; the ruler can search for a war match from here
 */
public class FindWarScreen extends TabbedScreen {
    /**
     * Assigned only by buildPreparingPanel; it stays null for the ruler and at-peace panels, which
     * is how render tells whether a countdown exists.
     */
    private Label countdownLabel;
    /**
     * Copy of the kingdom's id, compared with -1 in buildLayout to choose the countdown panel.
     */
    private long kingdomId;

    public FindWarScreen(CityBuilder game, KingdomInfo kingdom, long warId) {
        super(game, "findWarMatch", kingdom.id, warId);
        this.kingdomId = kingdom.id;
        // Only the summary tab exists, so selectedTab 0 points at it.
        this.tabs = new WarTab[]{WarTab.SUMMARY};
        this.selectedTab = 0;
        // The listener keeps the same game, kingdom and war id so it can open a fresh
        // FindWarScreen with them or a war summary instead; it is added before registerListeners
        // runs.
        this.addManagedListener(ModifierMessage.class, new WarMatchListener(this, game, kingdom, warId));
        this.registerListeners();
    }

    @Override
    protected void buildLayout() {
        // The base layout is built first, and the chosen panel then adds its table into bodyStack.
        super.buildLayout();
        // a kingdom id of -1 shows the countdown until the war begins
        if (this.kingdomId == -1) {
            this.buildPreparingPanel();
        } else if (this.game.getCityState().getKingdomType() == MemberType.RULER) {
            // Only a ruler gets the find-war button; every other kingdom type falls to the
            // at-peace panel.
            this.buildRulerPanel();
        } else {
            this.buildAtPeacePanel();
        }
    }

    /**
     * Ruler variant: a 100 dp status bar, taller than the other panels' 60 dp, holding the
     * at-peace text beside the find-war button, then the four info rows with the red alert row
     * last.
     */
    private void buildRulerPanel() {
        Table table = new Table();
        Label.LabelStyle titleStyle = new Label.LabelStyle(this.skin.getFont("pb-shadow-30"), this.skin.getColor("white"));
        Stack barStack = new Stack();
        Image barBackground = new Image(this.skin.getDrawable("play/bar_bg_nobevel"));
        Table barTable = new Table();
        Label peaceLabel = new Label(Localization.getGenericString("KINGDOM_AT_PEACE"), titleStyle);
        Stack buttonStack = new Stack();
        Button findWarButton = new Button(this.skin.getDrawable("war/button_red"), this.skin.getDrawable("war/button_red_down"));
        findWarButton.addListener(new FindWarButtonListener(this));
        Table buttonLabelTable = new Table();
        Label buttonLabel = new Label(Localization.getGenericString("FIND_A_WAR"), titleStyle);
        buttonLabel.setAlignment(Align.center, Align.center);
        buttonLabelTable.add(buttonLabel).expand().fill();
        // The label sits above the button in the stack; with touch disabled, taps pass through it
        // to the button beneath, so FindWarButtonListener still fires.
        buttonLabelTable.setTouchable(Touchable.disabled);
        buttonStack.add(findWarButton);
        buttonStack.add(buttonLabelTable);
        barTable.add(peaceLabel).expand();
        barTable.add(buttonStack).fill().expand().pad(DisplayScale.scaleDp(20.0F));
        barStack.add(barBackground);
        barStack.add(barTable);
        table.add(barStack).expandX().fillX().height(DisplayScale.scaleDp(100.0F)).padRight(DisplayScale.scaleDp(20.0F)).padLeft(DisplayScale.scaleDp(20.0F)).padTop(DisplayScale.scaleDp(20.0F));
        this.addInfoRow(table, "war/war_icon_info_heart", "WAR_DESC_1", "play/bar_bg_nobevel_yellow", false);
        this.addInfoRow(table, "war/war_icon_info_horses", "WAR_DESC_2", "play/bar_bg_nobevel_yellow", false);
        this.addInfoRow(table, "war/war_icon_info_glory", "WAR_DESC_3", "play/bar_bg_nobevel_yellow", false);
        this.addInfoRow(table, "war/war_icon_info_alert", "WAR_DESC_4", "play/bar_bg_nobevel_red", true);
        this.bodyStack.add(table);
    }

    /**
     * Appends one row of icon and wrapping description text over a background image, calling
     * table.row() first so each row lands below the status bar and the rows before it.
     */
    private void addInfoRow(Table table, String iconName, String textKey, String backgroundName, boolean last) {
        Label.LabelStyle textStyle = new Label.LabelStyle(this.skin.getFont("myriad-24"), this.skin.getColor("black"));
        Stack rowStack = new Stack();
        Image rowBackground = new Image(this.skin.getDrawable(backgroundName));
        Table rowTable = new Table();
        Image icon = new Image(this.skin.getDrawable(iconName));
        Label textLabel = new Label(Localization.getGenericString(textKey), textStyle);
        textLabel.setWrap(true);
        rowTable.add(icon).padLeft(DisplayScale.scaleDp(20.0F)).padRight(DisplayScale.scaleDp(20.0F)).padTop(DisplayScale.scaleDp(10.0F)).padBottom(DisplayScale.scaleDp(10.0F));
        // expand and fill give the label the rest of the row's width, which is what lets setWrap
        // break long text.
        rowTable.add(textLabel).expand().fill().pad(DisplayScale.scaleDp(10.0F));
        rowStack.add(rowBackground);
        rowStack.add(rowTable);
        table.row();
        // Cell pad order is top, left, bottom, right: every row gets 5 dp above and 20 dp at the
        // sides, so neighbouring rows sit 10 dp apart, while the last row gets 15 dp below to
        // close the list.
        if (last) {
            table.add(rowStack).expand().fill().pad(DisplayScale.scaleDp(5.0F), DisplayScale.scaleDp(20.0F), DisplayScale.scaleDp(15.0F), DisplayScale.scaleDp(20.0F));
        } else {
            table.add(rowStack).expand().fill().pad(DisplayScale.scaleDp(5.0F), DisplayScale.scaleDp(20.0F), DisplayScale.scaleDp(5.0F), DisplayScale.scaleDp(20.0F));
        }

    }

    /**
     * Countdown variant: a 60 dp bar with the preparing text on one row and, below it, the war
     * icon, the red begins-in text and the countdown label, then the same four info rows.
     */
    private void buildPreparingPanel() {
        Table table = new Table();
        Label.LabelStyle whiteStyle = new Label.LabelStyle(this.skin.getFont("pb-shadow-30"), this.skin.getColor("white"));
        Label.LabelStyle redStyle = new Label.LabelStyle(this.skin.getFont("pb-shadow-30"), this.skin.getColor("soft-red"));
        Stack barStack = new Stack();
        Image barBackground = new Image(this.skin.getDrawable("play/bar_bg_nobevel"));
        Table barTable = new Table();
        Label preparingLabel = new Label(Localization.getGenericString("KINGDOM_PREPARING_FOR_WAR"), whiteStyle);
        // Created empty; render writes its text every frame, and assigning the field here is what
        // turns those updates on.
        this.countdownLabel = new Label("", whiteStyle);
        Image warIcon = new Image(this.skin.getDrawable("war/war_icon"));
        Label beginsInLabel = new Label(Localization.getGenericString("WAR_BEGINS_IN"), redStyle);
        Table countdownTable = new Table();
        countdownTable.add(warIcon).padRight(DisplayScale.scaleDp(10.0F));
        countdownTable.add(beginsInLabel).padRight(DisplayScale.scaleDp(10.0F));
        countdownTable.add(this.countdownLabel);
        barTable.add(preparingLabel).expand();
        barTable.row();
        barTable.add(countdownTable).expand();
        barStack.add(barBackground);
        barStack.add(barTable);
        table.add(barStack).expandX().fillX().height(DisplayScale.scaleDp(60.0F)).padRight(DisplayScale.scaleDp(20.0F)).padLeft(DisplayScale.scaleDp(20.0F)).padTop(DisplayScale.scaleDp(20.0F));
        this.addInfoRow(table, "war/war_icon_info_heart", "WAR_DESC_1", "play/bar_bg_nobevel_yellow", false);
        this.addInfoRow(table, "war/war_icon_info_horses", "WAR_DESC_2", "play/bar_bg_nobevel_yellow", false);
        this.addInfoRow(table, "war/war_icon_info_glory", "WAR_DESC_3", "play/bar_bg_nobevel_yellow", false);
        this.addInfoRow(table, "war/war_icon_info_alert", "WAR_DESC_4", "play/bar_bg_nobevel_red", true);
        this.bodyStack.add(table);
    }

    /**
     * At-peace variant for non-ruler members: a 60 dp bar with only the at-peace text and no
     * button, then the four info rows.
     */
    private void buildAtPeacePanel() {
        Table table = new Table();
        Label.LabelStyle titleStyle = new Label.LabelStyle(this.skin.getFont("pb-shadow-30"), this.skin.getColor("white"));
        Stack barStack = new Stack();
        Image barBackground = new Image(this.skin.getDrawable("play/bar_bg_nobevel"));
        Table barTable = new Table();
        barTable.add(new Label(Localization.getGenericString("KINGDOM_AT_PEACE"), titleStyle)).expand();
        barStack.add(barBackground);
        barStack.add(barTable);
        table.add(barStack).expandX().fillX().height(DisplayScale.scaleDp(60.0F)).padRight(DisplayScale.scaleDp(20.0F)).padLeft(DisplayScale.scaleDp(20.0F)).padTop(DisplayScale.scaleDp(20.0F));
        this.addInfoRow(table, "war/war_icon_info_heart", "WAR_DESC_1", "play/bar_bg_nobevel_yellow", false);
        this.addInfoRow(table, "war/war_icon_info_horses", "WAR_DESC_2", "play/bar_bg_nobevel_yellow", false);
        this.addInfoRow(table, "war/war_icon_info_glory", "WAR_DESC_3", "play/bar_bg_nobevel_yellow", false);
        this.addInfoRow(table, "war/war_icon_info_alert", "WAR_DESC_4", "play/bar_bg_nobevel_red", true);
        this.bodyStack.add(table);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        if (this.countdownLabel != null) {
            // The text is getServerSkew minus the current time passed through
            // GameClock.toGameTime, formatted by Localization.formatDuration; it is recomputed
            // each frame and shrinks as the clock advances, with no lower bound applied here.
            this.countdownLabel.setText(Localization.formatDuration(this.game.getServerSkew() - GameClock.toGameTime(System.currentTimeMillis())));
        }

    }
}
