/*
 * Builds and drives the research popup, which stacks two pages in one cell. The browse page has a
 * sideways-scrolling grid of unit cards and a panel for the research in progress; the detail page
 * has stat bars and an upgrade button for one unit. Picking an upgradable card calls
 * updateSelection, which fills the detail page and shows it; the back button and a confirmed
 * upgrade return through showBrowsePage. refreshState rereads the world's research end time and
 * the current faction or trap, then rebuilds the card grid; it runs at construction, after an
 * upgrade, and from draw whenever the end time changes. The constructor registers a message bus
 * listener under eventKey, and dismiss removes it again.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.data.unit.BuildingCategory;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.economy.ConstructionTimer;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.event.PairedActionMessage;
import com.prirevik.greedforglory.battlelog.TrapType;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.UiAssetPaths;

import java.util.concurrent.TimeUnit;

public class ResearchWindow extends PopupDialog {

    /**
     * Key built from both class names, used to register the update listener in the constructor and
     * to remove that same registration in dismiss.
     */
    private static final String eventKey = ResearchWindow.class.getName() + ":" + PairedActionMessage.class.getSimpleName();
    private Table browsePage = new Table(), detailPage = new Table();
    private Label titleLabel, currentLevelLabel, nextLevelLabel, totalTimeLabel;
    private Table levelRow;
    private Table unitGrid;
    private Image unitIcon = new Image();
    ImageButton prevButton;
    ImageButton nextButton;
    Drawable pageOnDrawable;
    Drawable pageOffDrawable;
    Image pageOnImage;
    Image pageOffImage;
    /**
     * DEFAULT means no unit is chosen, and ResearchUpgradeListener ignores presses until
     * updateSelection sets a real unit; showBrowsePage does not reset it.
     */
    UnitType selectedUnit = UnitType.DEFAULT;
    private Label trainingTimeLabel;
    private Table upgradingPanel;
    private Table topSection;
    private TextButton ironBuyButton, finishNowButton;
    private Image upgradingIcon;
    private Image damageIcon;
    private Label favoriteTargetLabel, movementSpeedLabel, damageTypeLabel, targetsLabel, housingLabel, hpGainLabel, damageGainLabel, costGainLabel, upgradeNameLabel, upgradeLevelLabel,
            trainTimeValueLabel;
    private ResourceBar damageBar, hpBar, costBar;
    private CityBuilder player;
    Skin skin;
    Building profile;
    ScrollPane scrollPane;
    /**
     * Last research end time seen by draw, used as a change marker; it starts at zero, so the
     * first draw with a nonzero end time calls refreshState again.
     */
    private long lastSeenVersion;

    public ResearchWindow(CityBuilder player, Building profile, final FallbackSkin skin, float width, float height) {
        super(skin, height, width, "researchWindow");

        this.player = player;
        this.skin = skin;
        this.profile = profile;

        // The two page indicator images start in the first-page state, and the scroll listeners
        // swap these drawables between them to mark which page is in view.
        pageOnDrawable = skin.getDrawable("popup/train_page_on");
        pageOffDrawable = skin.getDrawable("popup/train_page_off");
        pageOnImage = new Image(pageOnDrawable);
        pageOffImage = new Image(pageOffDrawable);
        totalTimeLabel = new Label("", skin, "train-time");
        totalTimeLabel.setWrap(true);
        totalTimeLabel.setAlignment(Align.center);
        upgradeNameLabel = new Label("", skin);
        upgradeLevelLabel = new Label("", skin);
        titleLabel = new Label(Localization.getGenericString("RESEARCH_UPGRADE"), skin, "popup-title");
        content.add(titleLabel).padTop(0f);
        content.row();

        currentLevelLabel = new Label("", skin, "popup-subtitle");
        nextLevelLabel = new Label("", skin, "popup-subtitle");
        levelRow = new Table();

        levelRow.add(currentLevelLabel).padRight(20f);
        levelRow.add(new Image(skin, "popup/arrow")).padTop(10f);
        levelRow.add(nextLevelLabel).padLeft(20f);

        content.add(levelRow).padBottom(0f);
        // The current-to-next level row only applies to a selected unit, so it stays hidden until
        // updateSelection shows it, and showBrowsePage hides it again.
        levelRow.setVisible(false);

        unitGrid = new Table();

        prevButton = new ImageButton(skin.getDrawable("popup/button_train_back"), skin.getDrawable("popup/button_train_back_down"));
        nextButton = new ImageButton(skin.getDrawable("popup/button_train_next"), skin.getDrawable("popup/button_train_next_down"));

        // The grid opens on its first page, so only the forward arrow is visible; the two scroll
        // listeners toggle both arrows.
        prevButton.setVisible(false);
        prevButton.addListener(new ScrollResetListener(this));
        nextButton.addListener(new ScrollEndListener(this));

        ironBuyButton = new TextButton("", skin, "iron_buy_button");
        ironBuyButton.getLabelCell().padLeft(30f).padBottom(5f);
        // Opens the upgrade confirmation for selectedUnit; updateSelection sets this button's text
        // to the next level's cost and disables it while a research end time is set.
        ironBuyButton.addListener(new ResearchUpgradeListener(this, player));
        trainTimeValueLabel = new Label("", skin);
        trainTimeValueLabel.setWrap(true);
        trainTimeValueLabel.setAlignment(Align.center, Align.center);

        topSection = new Table().padRight(50f).padLeft(50f);

        Stack bottomStack = new Stack();
        Drawable divider = skin.getDrawable("achievements/popup_box_bg");
        bottomStack.add(new Image(divider));
        bottomStack.add(topSection);

        upgradingPanel = new Table();

        upgradingPanel.add(new Label(Localization.getGenericString("UPGRADING"), skin, "research-subtitle")).colspan(2);
        upgradingPanel.row();

        // The upgrading panel is first filled from the world's faction and player level;
        // refreshState rewrites these same widgets, covering traps as well, once the layout is
        // built.
        UnitType u = player.getGameScreen().getWorld().getFaction();
        int level = player.getGameScreen().getWorld().getPlayerLevel();
        upgradingIcon = new Image();

        if (u != null) {
            upgradingIcon.setDrawable(skin.getDrawable(UiAssetPaths.troopTrainIconPath(u)));
            upgradeNameLabel.setText(Localization.getUnitName(u));
        }

        upgradingPanel.add(upgradingIcon);

        Table levelTable = new Table();
        levelTable.add(upgradeNameLabel).top();
        levelTable.row();
        upgradeLevelLabel.setText(Localization.formatString("LEVEL_X", level));
        levelTable.add(upgradeLevelLabel).padLeft(5).top();

        upgradingPanel.add(levelTable).top();

        topSection.add(upgradingPanel).padRight(20f).expandX();

        Stack trainTimePanel = new Stack();
        Drawable tsTex = skin.getDrawable("popup/popup_traintime");
        trainTimePanel.add(new Image(tsTex));

        topSection.add(trainTimePanel).right().top();

        // Construction time label
        Table totalTime = new Table();
        totalTime.add(new Label(Localization.getGenericString("TOTAL_TIME"), skin, "research-subtitle")).top().expandY();
        totalTime.row();
        totalTime.add(totalTimeLabel).width(tsTex.getMinWidth()).top().expand();
        trainTimePanel.add(totalTime);

        // Diamond finish panel
        Table diamondTable = new Table();
        diamondTable.add(new Label(Localization.getGenericString("FINISH_NOW"), skin, "research-subtitle")).top();
        finishNowButton = new TextButton("", skin, "diamond_buy_button");
        // Enabled only while research time remains, as set in refreshState; draw keeps its text at
        // the diamond cost for the remaining time.
        finishNowButton.addListener(new FinishNowListener(this, player));

        diamondTable.row();
        diamondTable.add(finishNowButton);

        topSection.add(diamondTable).top().right();

        Table damageTable = new Table();

        hpGainLabel = new Label("", skin);
        damageGainLabel = new Label("", skin);
        costGainLabel = new Label("", skin);

        // The maximum of 100 given here is replaced on every selection; each bar ends up scaled to
        // the value at the unit's cap, filled to the owned level, with the next level as its
        // secondary value.
        damageBar = new ResourceBar(this.skin, "popup/info_bar_bg", "popup/info_bar_fill", "popup/info_bar_upgrade", BarFillMode.FILL_FROM_LEFT, 0, 100,
                Localization.getGenericString("DAMAGE_PER_SECOND"), false);
        hpBar = new ResourceBar(this.skin, "popup/info_bar_bg", "popup/info_bar_fill", "popup/info_bar_upgrade", BarFillMode.FILL_FROM_LEFT, 0, 100,
                Localization.getGenericString("HIT_POINTS"), false);
        costBar = new ResourceBar(this.skin, "popup/info_bar_bg", "popup/info_bar_fill", "popup/info_bar_upgrade", BarFillMode.FILL_FROM_LEFT, 0, 100,
                Localization.getGenericString("TRAINING_COST"), false);

        Table statsGrid = new Table();
        Stack statsStack = new Stack();
        Drawable statsContainerImg = skin.getDrawable("popup/attacked_by_bg");
        statsStack.add(new Image(statsContainerImg, Scaling.stretch));
        statsStack.add(statsGrid);

        damageTable.add(damageGainLabel).padTop(30f).padRight(7f);
        damageIcon = new Image(skin.getDrawable("popup/icon_damage"));
        damageTable.add(damageIcon).padTop(30f).padRight(7f);
        damageTable.add(damageBar);

        damageTable.row();
        // HP

        damageTable.add(hpGainLabel).padTop(30f).padRight(7f);
        damageTable.add(new Image(skin.getDrawable("popup/icon_hp"))).padTop(30f).padRight(7f);
        damageTable.add(hpBar);
        damageTable.row();

        damageTable.add(costGainLabel).padTop(30f).padRight(7f);
        damageTable.add(new Image(skin.getDrawable("common/icon_iron_large"))).padTop(30f).padRight(7f);
        damageTable.add(costBar);

        favoriteTargetLabel = new Label("", this.skin, "info-stats-subheader");
        damageTypeLabel = new Label("", this.skin, "info-stats-subheader");
        targetsLabel = new Label("", this.skin, "info-stats-subheader");
        housingLabel = new Label("", this.skin, "info-stats-subheader");
        trainingTimeLabel = new Label("", this.skin, "info-stats-subheader");
        movementSpeedLabel = new Label("", this.skin, "info-stats-subheader");

        Table vLabels = new Table();
        Drawable stats = this.skin.getDrawable("popup/stats_bar");

        vLabels.add(new Label(Localization.getGenericString("INFO_FAVORITE_TARGET"), this.skin, "info-stats-subtitle"));
        vLabels.add(favoriteTargetLabel);
        vLabels.row();
        vLabels.add(new Image(stats)).colspan(2);
        vLabels.row();

        vLabels.add(new Label(Localization.getGenericString("INFO_DAMAGE_TYPE"), this.skin, "info-stats-subtitle"));
        vLabels.add(damageTypeLabel);
        vLabels.row();
        vLabels.add(new Image(stats)).colspan(2);
        vLabels.row();

        vLabels.add(new Label(Localization.getGenericString("INFO_TARGETS"), this.skin, "info-stats-subtitle"));
        vLabels.add(targetsLabel);
        vLabels.row();
        vLabels.add(new Image(stats)).colspan(2);
        vLabels.row();

        vLabels.add(new Label(Localization.getGenericString("INFO_HOUSING_SPACE"), this.skin, "info-stats-subtitle"));
        vLabels.add(housingLabel);
        vLabels.row();
        vLabels.add(new Image(stats)).colspan(2);
        vLabels.row();

        vLabels.add(new Label(Localization.getGenericString("INFO_TRAINING_TIME"), this.skin, "info-stats-subtitle"));
        vLabels.add(trainingTimeLabel);
        vLabels.row();
        vLabels.add(new Image(stats)).colspan(2);
        vLabels.row();

        vLabels.add(new Label(Localization.getGenericString("INFO_MOVEMENT_SPEED"), this.skin, "info-stats-subtitle"));
        vLabels.add(movementSpeedLabel);

        statsGrid.add(vLabels).expandX().padRight(25);

        // Stat bars above the stats box
        Table leftPage = new Table();
        // Unit image above the upgrade time and cost panel
        Table rightPage = new Table();
        leftPage.add(damageTable);
        leftPage.row();
        leftPage.add(statsStack).expandY().top().padBottom(7f);

        Table topHalf = new Table();
        topHalf.add(unitIcon).expand().top();
        rightPage.add(topHalf);
        rightPage.row();
        Table upt = new Table().top();
        rightPage.add(upt).expandY().top();

        Table upgradeTimeTable = new Table();
        Table upgradeCostTable = new Table();
        upt.add(new Label(Localization.getGenericString("UPGRADE_TIME"), skin)).expandX();
        upt.add(new Label(Localization.getGenericString("UPGRADE_UNIT"), skin)).expandX();
        upt.row();
        upt.add(upgradeTimeTable).expandX();
        upt.add(upgradeCostTable).expandX();

        Stack upgradeTimeStack = new Stack();
        Drawable upgradeTimeBg = skin.getDrawable("popup/popup_traintime");
        upgradeTimeStack.add(new Image(upgradeTimeBg));
        Table upgradeTimeContent = new Table();
        upgradeTimeContent.add(trainTimeValueLabel).expand().width(upgradeTimeBg.getMinWidth());
        upgradeTimeStack.add(upgradeTimeContent);
        upgradeTimeTable.add(upgradeTimeStack);
        upgradeCostTable.add(ironBuyButton);

        // The detail page starts hidden; updateSelection and showBrowsePage flip which of the two
        // stacked pages is visible, together with the back button.
        detailPage.add(rightPage).expand().fillY().top();
        detailPage.add(leftPage).expand().fillY().top();
        detailPage.setVisible(false);

        Stack pageStack = new Stack();
        pageStack.add(browsePage);
        pageStack.add(detailPage);

        this.scrollPane = new ScrollPane(unitGrid);
        // Clearing the scroll pane's own input listeners stops drag and wheel scrolling, so pages
        // change only through the arrow buttons; vertical scrolling and overscroll are also
        // switched off.
        scrollPane.clearListeners();
        scrollPane.setScrollingDisabled(false, true);
        scrollPane.setOverscroll(false, false);
        Table unitpanel = new Table();
        unitpanel.add(pageOnImage);
        unitpanel.add(pageOffImage);
        browsePage.add(prevButton);
        browsePage.add(scrollPane).top().expand().fillX().padTop(15f);
        browsePage.add(nextButton);
        browsePage.row();
        browsePage.add(unitpanel).expand().colspan(3);
        browsePage.row();
        browsePage.add(bottomStack).fillX().padRight(10).colspan(3);

        body.add(pageStack).expand().fill();

        backButton.addListener(new BackButtonListener(this));

        // Fills the research panel and the card grid before the listener is registered, so the
        // window is complete when first shown.
        refreshState();

        MessageBus.addListener(eventKey, PairedActionMessage.class, new ResearchUpdateListener(this));
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Removes the registration made in the constructor under the same key, so a closed window
        // stops receiving these messages.
        MessageBus.removeListener(eventKey, PairedActionMessage.class);
    }

    /**
     * Fills the detail page for unit u and switches to it. Stats are read at three levels: the
     * owned level from getUnitCount, the next level, and the unit cap. Each gain label shows next
     * minus owned, so health 100 now and 120 next reads +20.
     */
    void updateSelection(UnitType u) {
        titleLabel.setText(Localization.formatString("RESEARCH_UPGRADE_X", Localization.getUnitName(u)));
        // Any positive research end time disables the buy button, whichever unit that research
        // belongs to.
        ironBuyButton.setDisabled(this.profile.getWorld().getResearchEndTime() > 0);
        selectedUnit = u;
        int level = this.player.getGameScreen().getWorld().getUnitCount(u);
        int maxLevel = UnitStats.getUnitCap(u);
        currentLevelLabel.setText(Localization.formatString("LEVEL_X", level));
        nextLevelLabel.setText(Localization.formatString("LEVEL_X", level + 1));
        levelRow.setVisible(true);
        int hpCur = UnitStats.getHealth(u, level);
        int hpMax = UnitStats.getHealth(u, level + 1);

        // hpMax holds the next level's health and hpNext the health at the unit cap, which becomes
        // the bar maximum.
        int hpNext = UnitStats.getHealth(u, maxLevel);

        // The training cost bar is filled with UnitStats.getArmor values at the same three levels.
        int costCur = UnitStats.getArmor(u, level);
        int costMax = UnitStats.getArmor(u, level + 1);
        int costNext = UnitStats.getArmor(u, maxLevel);

        hpBar.setMax(hpNext);
        hpBar.setCurrent(hpCur);
        hpBar.setSecondaryValue(hpMax);
        hpGainLabel.setText("+" + Integer.toString(hpMax - hpCur));

        // Units without healing show damage per second, healers show healing per second
        if (UnitStats.getHealPower(u, level) == -1) {
            // The attack speed in milliseconds is converted to whole seconds, so 2000 ms gives 2,
            // and a damage of 30 shows as 15 per second.
            long attackInterval = TimeUnit.SECONDS.convert(UnitStats.getAttackSpeed(u), TimeUnit.MILLISECONDS);

            int damageCur = Math.round(UnitStats.getDamage(u, level) / attackInterval);
            int damageMax = Math.round(UnitStats.getDamage(u, level + 1) / attackInterval);
            int damageNext = Math.round(UnitStats.getDamage(u, maxLevel) / attackInterval);
            damageBar.setMax(damageNext);
            damageBar.setCurrent(damageCur);
            damageBar.setSecondaryValue(damageMax);
            damageBar.setTitle(Localization.getGenericString("DAMAGE_PER_SECOND"));
            damageGainLabel.setText("+" + Integer.toString(damageMax - damageCur));

            damageIcon.setDrawable(this.skin.getDrawable("popup/icon_damage"));
        }
        else {
            // Healers take their per-second value directly from getDamagePerSecond, and the bar
            // title and icon switch to healing. Both branches set title and icon because the same
            // widgets serve every unit.
            int damageMax = UnitStats.getDamagePerSecond(u, level + 1);
            int damageCur = UnitStats.getDamagePerSecond(u, level);
            int damageNext = UnitStats.getDamagePerSecond(u, maxLevel);

            damageBar.setMax(damageNext);
            damageBar.setCurrent(damageCur);
            damageBar.setSecondaryValue(damageMax);
            damageBar.setTitle(Localization.getGenericString("HEAL_PER_SECOND"));
            damageGainLabel.setText("+" + Integer.toString(damageMax - damageCur));
            damageIcon.setDrawable(this.skin.getDrawable("popup/icon_heal"));
        }

        costBar.setMax(costNext);
        costBar.setCurrent(costCur);
        costBar.setSecondaryValue(costMax);
        costGainLabel.setText("+" + Integer.toString(costMax - costCur));

        BuildingCategory bt = UnitStats.getPreferredTarget(u);
        int modifier = UnitStats.getPreferredBonus(u);
        // The label text is looked up by a key built from the BuildingCategory constant's name.
        String target = Localization.getGenericString("PREFERED_TARGET_" + bt.name());
        String incr = null;

        // A multiplier of 1 shows just the target name; any other value, say 2, formats the bonus
        // text with the target and that number.
        if (modifier != 1) {
            incr = Localization.formatString("BONUS_VS_PREFERED_TARGET", target, modifier);
        }
        else {
            incr = target;
        }

        favoriteTargetLabel.setText(incr);
        damageTypeLabel.setText(Localization.getAttackKindText(UnitStats.getAttackType(u)));
        targetsLabel.setText(Localization.getAttackLocationText(UnitStats.getAttackLocation(u)));
        housingLabel.setText(Integer.toString(UnitStats.getHousingSpace(u)));
        trainingTimeLabel.setText(Localization.formatDuration(UnitStats.getTrainingTime(u)));
        movementSpeedLabel.setText(Float.toString(UnitStats.getMoveSpeed(u)));
        this.unitIcon.setDrawable(skin.getDrawable(UiAssetPaths.troopInfoImagePath(u)));
        // The button text and the upgrade time below both come from level + 1, the level this
        // upgrade would reach.
        ironBuyButton.setText(numberFormat.format(UnitStats.getUpgradeCost(u, level + 1)));

        trainTimeValueLabel.setText(Localization.formatDuration(UnitStats.getLevelCost(u, level + 1), 2));

        backButton.setVisible(true);
        browsePage.setVisible(false);
        detailPage.setVisible(true);

    }

    /**
     * Returns to the card grid. The title goes back to the generic text, but selectedUnit and the
     * detail widgets keep their last values.
     */
    final void showBrowsePage() {
        backButton.setVisible(false);
        detailPage.setVisible(false);
        browsePage.setVisible(true);
        titleLabel.setText(Localization.getGenericString("RESEARCH_UPGRADE"));
        levelRow.setVisible(false);
    }

    /**
     * Compares the world's research end time with the current game time. A positive difference
     * shows the upgrading panel, the remaining time and an enabled finish button; otherwise they
     * are hidden, and the finish button reads 0 and is disabled.
     */
    final void refreshState() {
        long timeNow = GameClock.toGameTime(System.currentTimeMillis());
        long dt = ConstructionTimer.getTimeDifference(player.getGameScreen().getWorld().getResearchEndTime(), timeNow);

        if (dt > 0) {
            upgradingPanel.setVisible(true);
            totalTimeLabel.setText(Localization.formatDuration(dt));
            totalTimeLabel.setVisible(true);
            finishNowButton.setDisabled(false);
        }
        else {
            upgradingPanel.setVisible(false);
            totalTimeLabel.setVisible(false);
            finishNowButton.setText("0");
            finishNowButton.setDisabled(true);

        }

        // The panel shows the world's faction when one is set; a selected trap other than DEFAULT
        // is applied afterwards, so it wins when both are set. Both use the player level from the
        // world.
        UnitType u = player.getGameScreen().getWorld().getFaction();
        int level = player.getGameScreen().getWorld().getPlayerLevel();

        if (u != null && u != UnitType.DEFAULT) {
            String iconPath = UiAssetPaths.troopTrainIconPath(u);
            upgradingIcon.setDrawable(this.skin.getDrawable(iconPath));
            upgradeNameLabel.setText(Localization.getUnitName(u));
            upgradeLevelLabel.setText(Localization.formatString("LEVEL_X", level));
        }

        TrapType t = player.getGameScreen().getWorld().getSelectedType();
        if (t != null && t != TrapType.DEFAULT) {
            String iconPath = UiAssetPaths.trapPopupIconPath(t);
            upgradingIcon.setDrawable(this.skin.getDrawable(iconPath));
            upgradeNameLabel.setText(Localization.getTrapName(t));
            upgradeLevelLabel.setText(Localization.formatString("LEVEL_X", level));
        }

        // The grid is rebuilt from scratch so each card's iron and lock state follow the latest
        // iron, levels and unit counts.
        unitGrid.clear();
        rebuildGrid();
    }

    /**
     * Lays out one card per unit type into pages of two rows of four. Each page is as wide as the
     * popup minus both arrow buttons, which is the same distance ScrollEndListener scrolls to
     * reach the next page.
     */
    private void rebuildGrid() {
        this.unitGrid.clear();
        UnitCardSelectionListener selectionListener = new UnitCardSelectionListener(this);

        float pageWidth = getPrefWidth() - this.prevButton.getPrefWidth() - this.nextButton.getPrefWidth();
        int c = 0;
        Table page = new Table().padRight(nextButton.getPrefWidth());
        UnitTrainSlot slot = null;

        for (UnitType u : UnitType.values()) {
            int level = this.player.getGameScreen().getWorld().getUnitCount(u);
            // Cost is taken for the next level but clamped to the cap, so a unit already at its
            // cap shows its cap-level cost; a negative cost leaves that type out of the grid.
            int iron = UnitStats.getUpgradeCost(u, Math.min(UnitStats.getUnitCap(u), level + 1));

            if (iron < 0) continue;

            // Missing iron does not block selection and is only passed to the card. canUpgrade
            // depends on the barracks level and on the profile building's level meeting the next
            // level's requirement.
            boolean hasIron = this.player.getCityState().getIron() >= iron;

            int requiredLevel = UnitStats.getBarracksLevel(u);
            // True when the barracks reach the unit's required level, whatever the name
            // suggests.
            boolean atMaxLevel = this.player.getGameScreen().getWorld().getBarracksLevel() >= requiredLevel;
            int requiredHeroLevel = UnitStats.getLevelValue(u, Math.min(UnitStats.getUnitCap(u), level + 1));
            boolean atMaxHeroLevel = this.profile.getLevel() >= requiredHeroLevel;
            boolean canUpgrade = atMaxHeroLevel && atMaxLevel;
            slot = new UnitTrainSlot(this.skin, u, hasIron, canUpgrade, atMaxLevel, requiredHeroLevel, requiredLevel, iron, level);

            // Only cards that pass both level checks get the selection listener, so locked cards
            // cannot open the detail page.
            if (canUpgrade) {
                slot.addTrainListener(selectionListener);
            }

            page.add(slot).expand().padTop(DisplayScale.scaleDp(0f));
            c++;

            // Four slots per row, two rows per page
            if (c % 4 == 0) {
                page.row();
                page.add().height(DisplayScale.scaleDp(0f));
                page.row();
                // After every eighth card the full page is added to the grid and a new one begun.
                if (c % 8 == 0) {
                    unitGrid.add(page).width(pageWidth).maxWidth(pageWidth).expandY();
                    page = new Table().padRight(nextButton.getPrefWidth());
                }
            }
        }

        // Fill the last page with empty cells
        if (page.getParent() == null) {
            // Empty cells pad the last page to eight, sized to the last card's height, with a row
            // break after the fourth. With ten cards, two sit on the second page, and six empty
            // cells follow with the break after index 3.
            for (int i = c % 8; i < 8; i++) {
                page.add().expand().minHeight(slot.getPrefHeight());
                if (i + 1 == 4) {
                    page.row();
                    page.add().height(DisplayScale.scaleDp(0f));
                    page.row();
                }
            }
            page.row();
            page.add().height(DisplayScale.scaleDp(0f));
            page.row();
            unitGrid.add(page).width(pageWidth).expandY();
        }
    }

    @Override
    public void draw(SpriteBatch batch, float delta) {
        // The research end time serves as a version number: when it differs from the last value
        // seen, the whole state and grid are refreshed once.
        long version = profile.getWorld().getResearchEndTime();
        if (lastSeenVersion != version) {
            refreshState();
            lastSeenVersion = version;
        }

        // While the remaining-time label is visible, the time and the diamond price are recomputed
        // every frame from the current game time.
        if (totalTimeLabel.isVisible()) {
            long timeNow = GameClock.toGameTime(System.currentTimeMillis());
            long dt = ConstructionTimer.getTimeDifference(player.getGameScreen().getWorld().getResearchEndTime(), timeNow);
            totalTimeLabel.setText(Localization.formatDuration(dt));

            finishNowButton.setText(numberFormat.format(ConstructionTimer.getDiamondCostForTime(dt)));
        }

        super.draw(batch, delta);
    }

}
