/*
 * Runs the attacking player's side of a raid. It builds the battle HUD, loads the defender's base
 * and profile from a CombatMessage, runs a pre-battle countdown and then a battle countdown, and
 * ends the fight through BattleResolver reports and either a result window or a return to the game
 * screen. loadLevel feeds applyBattleStart, which must run before beginBattle because beginBattle
 * reads the opponent that applyBattleStart sets. onShown arms the countdown and a one-time load
 * check that render performs; onSimulationStep runs the countdown and starts or ends the battle
 * when it expires. The back button and the building-update path both leave the screen through
 * finishBattle, which shares the battleOver, showingDeploy and endBattleCount state with the
 * simulation callbacks.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;
import com.prirevik.net.client.Message;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.client.GdxLog;
import com.prirevik.greedforglory.dc.effects.LoadMode;
import com.prirevik.greedforglory.dc.game.ProtoConverter;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.event.TargetPropMessage;
import com.prirevik.greedforglory.dc.game.economy.BattleResolver;
import com.prirevik.greedforglory.dc.game.economy.KingdomUtils;
import com.prirevik.greedforglory.dc.game.economy.ResourceProduction;
import com.prirevik.greedforglory.dc.game.entity.BattleState;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.GameWorld;
import com.prirevik.greedforglory.dc.game.entity.PlayerData;
import com.prirevik.greedforglory.dc.game.entity.Unit;
import com.prirevik.greedforglory.battlelog.BattleRecord;
import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.battlelog.BuildingUpdateHandlerMessage;
import com.prirevik.greedforglory.battlelog.CombatMessage;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.battlelog.TutorialStep;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.ui.popup.BarFillMode;
import com.prirevik.greedforglory.ui.popup.BattleResultWindow;
import com.prirevik.greedforglory.ui.popup.ConfirmDialog;
import com.prirevik.greedforglory.ui.popup.PaddedTextButton;
import com.prirevik.greedforglory.ui.popup.ResourceDisplay;
import com.prirevik.greedforglory.ui.popup.ResourceLabel;
import com.prirevik.greedforglory.ui.popup.TroopSelectButton;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.PrefKey;

import java.util.Iterator;
import java.util.List;

import org.acra.ACRA;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

/**
 * Attack-mode DeployScreen: the DeployScreen fields rowSpacing and columnSpacing carry the
 * player's gold and iron storage capacities, and BattleResolver receives them on every destroy,
 * collect and report call.
 */
public class AttackScreen extends DeployScreen
{
    private static final String TAG;
    private TextButton surrenderButton;
    private PaddedTextButton returnHomeButton;
    private PaddedTextButton returnHomeButtonTwo;
    private Stack returnHomeStackTwo;
    private Label nextCostLabel;
    private Stack returnHomeStack;
    Stack cautionStack;
    private ResourceDisplay playerDisplay;
    private Stack inactiveShieldStack;
    private Stack activeShieldStack;
    private Label activeShieldTimeLabel;
    private Stack honorStack;
    private Label winGloryLabel;
    private Label loseGloryLabel;
    private Label honorLabel;
    private Table honorTable;
    private Table gloryInfoTable;
    /**
     * Set only in finishBattle, and only once, because finishBattle checks it for null first;
     * while it is set, loadParticlePools schedules no reset and handleBack stops offering the
     * surrender dialog.
     */
    private BattleResultWindow battleResultPopup;
    /**
     * Holds the most recent end-battle or surrender dialog so that finishBattle can close it when
     * the battle ends by another route.
     */
    ConfirmDialog confirmPopup;
    /**
     * Possibly holds a previous world; applyBattleStart and dispose each release it and clear the
     * reference, so it is disposed at most once.
     */
    GameWorld oldWorld;
    /**
     * Last tier passed to onTierReached; any value above zero switches the back button and the red
     * button from surrender to end battle.
     */
    int endBattleCount;
    /**
     * Decides whether the next-opponent stack is visible before the battle starts; beginBattle
     * hides it regardless of this value.
     */
    boolean allowNext;
    private ResourceLabel resourceBarGold;
    private ResourceLabel resourceBarIron;
    private ResourceLabel goldGauge;
    private ResourceLabel ironGauge;
    private Image damageStar1;
    private Image damageStar2;
    private Image damageStar3;
    private Label damagePercentLabel;
    private Label timeLabel;
    /**
     * Milliseconds left on the on-screen countdown; onSimulationStep only counts while this is
     * above zero, so a value of zero or below freezes the timer.
     */
    long remainingTime;
    boolean surrendered;
    boolean unitDeployed;
    int attackLevel;
    /**
     * Raised by onShown and cleared on the next render, so the load check runs once per showing.
     */
    private boolean pendingNotify;
    /**
     * Keeps the 0.4 progress branch in onProgressChanged from firing more than once; the 0.9
     * branch ignores it.
     */
    private boolean cautionShown;
    private long lootId;
    /**
     * Cleared to inactive by onUnitPlaced when the player places a unit.
     */
    private BattleRecord listener;
    private long startTime;
    private String opponentName;
    private long opponentLevel;
    Iterable<Unit> units;
    long seed;
    PlayerData opponent;
    
    /**
     * Stores the battle parameters before queueUnits, so the queued units and seed are known
     * before initUi later reads unitCounts; attackLevel also prices the next-opponent button
     * through goldForLevel.
     */
    public AttackScreen(final CityBuilder city, final int attackLevel, final int rowSpacing, final int columnSpacing, final Iterable<Unit> units, final long n, final Skin skin, final boolean allowNext, final boolean surrendered) {
        super(city, "attack");
        this.unitDeployed = false;
        this.pendingNotify = false;
        this.skin2 = skin;
        this.allowNext = allowNext;
        this.surrendered = surrendered;
        this.attackLevel = attackLevel;
        this.rowSpacing = rowSpacing;
        this.columnSpacing = columnSpacing;
        this.units = units;
        this.seed = n;
        this.queueUnits(units, n);
        city.setAdsEnabled(true);
        this.addManagedListener(TargetPropMessage.class, new BattleEventListener(this));
        this.registerListeners();
    }
    
    public AttackScreen(final CityBuilder cityBuilder, final GameWorld gameWorld, final Skin skin, final boolean b, final boolean b2) {
        // Builds the parameters from the player's own world: the town centre level becomes
        // attackLevel, the gold and iron storage capacities become rowSpacing and columnSpacing,
        // and the castle id becomes the seed.
        this(cityBuilder, gameWorld.getTownCenterLevel(), ResourceProduction.getStorageCapacity(ResourceType.GOLD, gameWorld), ResourceProduction.getStorageCapacity(ResourceType.IRON, gameWorld), gameWorld.getUnits(), KingdomUtils.getCastleId(gameWorld), skin, b, b2);
    }
    
    @Override
    protected void copyBuilding(final Building building) {
        // BattleResolver decides whether the destroyed building changes showingDeploy, which later
        // selects the third argument that placeUnits passes to finishBattle.
        this.showingDeploy = BattleResolver.destroyBuilding(this.battle, building, this.game.getCityState(), this.opponent, this.rowSpacing, this.columnSpacing, this.attackLevel);
    }
    
    @Override
    protected int getBuildingDeployLimit(final Building building, final float n) {
        // The deploy limit is whatever amount BattleResolver.collectResources returns for this
        // building, the battle and the player's city state, capped by the storage capacities in
        // rowSpacing and columnSpacing.
        return BattleResolver.collectResources(building, this.battle, n, this.game.getCityState(), this.rowSpacing, this.columnSpacing, true);
    }
    
    /**
     * n and n2 are the progress values before and after a change, so each branch fires only on the
     * change that crosses its threshold. For example, 0.35 to 0.42 shows the half-day shield once;
     * 0.85 to 0.95 shows the sixteen-hour shield. A jump from 0.3 straight to 0.95 takes only the
     * first branch and leaves cautionShown false.
     */
    @Override
    protected void onProgressChanged(final float n, final float n2, final int n3, final int n4) {
        if (n < 0.9f && n2 >= 0.9f) {
            this.inactiveShieldStack.setVisible(false);
            this.activeShieldStack.setVisible(true);
            this.activeShieldTimeLabel.setText(Localization.formatDuration(BattleResolver.SIXTEEN_HOURS_MS, 1));
        }
        else if (!this.cautionShown && ((n < 0.4f && n2 >= 0.4f) || (n3 == 0 && n4 == 1))) {
            this.inactiveShieldStack.setVisible(false);
            this.activeShieldStack.setVisible(true);
            this.activeShieldTimeLabel.setText(Localization.formatDuration(BattleResolver.HALF_DAY_MS, 1));
            this.cautionShown = true;
        }
    }
    
    @Override
    protected void loadParticlePools() {
        super.loadParticlePools();
        // Once the result window exists, the delayed ResetTask is no longer scheduled.
        if (this.battleResultPopup == null) {
            Timer.schedule(new ResetTask(this), 2.0f);
        }
    }
    
    /**
     * Ends the battle as soon as no remaining available unit passes
     * UnitStats.isNotExtendedCivilian; an empty availableUnits list also ends it.
     */
    @Override
    protected void onUnitsCleared() {
        final Iterator<Unit> iterator = this.availableUnits.iterator();
        boolean b = false;
        while (iterator.hasNext()) {
            if (UnitStats.isNotExtendedCivilian(iterator.next().getType())) {
                b = true;
                break;
            }
        }
        if (!b) {
            // The two flags here are false and true; the timer-expiry path in onSimulationStep
            // passes false and false instead.
            this.showingDeploy = BattleResolver.finishBattleReport(this.battle, this.game.getCityState(), this.opponent, false, true, this.rowSpacing, this.columnSpacing, this.attackLevel);
            this.battleOver = true;
            this.loadParticlePools();
        }
    }
    
    @Override
    protected void onTierReached(final int endBattleCount) {
        this.endBattleCount = endBattleCount;
        if (endBattleCount > 0) {
            // The label stays END_BATTLE afterwards, because nothing in this class sets it back to
            // SURRENDER.
            this.surrenderButton.setText(Localization.getGenericString("END_BATTLE"));
        }
        // honorLabel is null until initUi has run. The glory change/max reward text is only shown for a
        // BattleState world.
        if (this.world != null && this.honorLabel != null && this.world instanceof BattleState) {
            final BattleState battleState = (BattleState)this.world;
            this.honorLabel.setText(battleState.getGloryChange() + "/" + battleState.getMaxReward());
        }
    }
    
    @Override
    public void render(final float n) {
        // Reports an incompletely loaded battle once, on the first frame after entering the screen.
        if (this.pendingNotify) {
            // Reports a battle that never received an opponent, or an active world whose damage
            // denominator is zero.
            if (this.opponent == null || (this.world.isActive() && this.battle.getDamageDenominator() == 0)) {
                final String s = "User=" + this.opponent + " combatWorld.getDamageDenominator()=" + this.battle.getDamageDenominator() + ", world building count=" + this.world.getTotalBuildings() + ", oldWorld=" + this.oldWorld + ", world initialized=" + this.world.isActive();
                // Desktop builds skip the report entirely; elsewhere ACRA sends it silently,
                // without interrupting the player.
                if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
                    ACRA.getErrorReporter().handleSilentException(new Throwable(s));
                }
            }
            // Cleared whether or not a report was sent, so each onShown produces at most one check.
            this.pendingNotify = false;
        }
        super.render(n);
    }
    
    /**
     * Runs after the base step so the countdown follows the same elapsed time n. For example, with
     * 500 ms left and n = 700, remainingTime drops to -200. Without fast-forward, beginBattle then
     * sets it to SHORT_DELAY_MS. With fast-forward, the battle report is finished and the value
     * stays at or below zero, so this block never runs again.
     */
    @Override
    protected void onSimulationStep(final long n) {
        super.onSimulationStep(n);
        if (this.remainingTime > 0L) {
            this.remainingTime -= n;
            if (this.remainingTime <= 0L) {
                if (this.battle.isFastForward()) {
                    this.showingDeploy = BattleResolver.finishBattleReport(this.battle, this.game.getCityState(), this.opponent, false, false, this.rowSpacing, this.columnSpacing, this.attackLevel);
                    this.battleOver = true;
                    this.loadParticlePools();
                }
                else {
                    // beginBattle resets remainingTime to BATTLE_DURATION, so the scouting
                    // countdown set in onShown runs first and the battle countdown follows.
                    this.beginBattle();
                }
            }
            // The label is refreshed only while the countdown runs, so its last value remains once
            // the countdown stops.
            this.timeLabel.setText(Localization.formatDuration(this.remainingTime));
        }
    }
    
    @Override
    protected void initUi() {
        super.initUi();
        // The root table fills the screen and holds one Stack; the HUD grid and the unit bar are
        // layered inside it, so the bar draws on top of the grid.
        final Table table = new Table();
        table.setFillParent(true);
        final Stack stack = new Stack();
        this.gridTable = new Table();
        stack.add(this.gridTable);
        table.add(stack).fill().expand();
        this.rootGroup.addActor(table);
        // Top-left loot bars that fill from the left; they are also assigned to the base
        // primaryCounter and secondaryCounter, and applyBattleStart sets their maximum and value
        // from the battle.
        this.resourceBarGold = this.primaryCounter = new ResourceLabel(this.skin, this.skin, "play/bar_gold_fill_", CityBuilder.getBottomBarHeight(), BarFillMode.FILL_FROM_LEFT, null, 5.0f, 0, 0, "resource-current", "resource-max");
        this.resourceBarGold.setTitle("");
        this.resourceBarIron = this.secondaryCounter = new ResourceLabel(this.skin, this.skin, "play/bar_iron_fill_", CityBuilder.getBottomBarHeight(), BarFillMode.FILL_FROM_LEFT, null, 5.0f, 0, 0, "resource-current", "resource-max");
        this.resourceBarIron.setTitle("");
        final Stack stack2 = new Stack();
        final Stack stack3 = new Stack();
        final Table table2 = new Table();
        final Image image = new Image(this.skin, "battle/gold_noshadow");
        table2.add(image).width(image.getPrefWidth()).top().left().padLeft(10.0f).expandY();
        table2.add(this.resourceBarGold).top().left().padLeft(-5.0f);
        stack2.add(table2);
        final Table table3 = new Table();
        table3.add(new Label(Localization.getGenericString("AVAILABLE_LOOT"), new Label.LabelStyle(this.skin.getFont("pb-shadow-12"), this.skin.getColor("silver")))).expand().top().right().padTop(DisplayScale.scaleDp(-2.0f)).padRight(DisplayScale.scaleDp(5.0f));
        stack2.add(table3);
        final Table table4 = new Table();
        final Image image2 = new Image(this.skin, "battle/iron_noshadow");
        table4.add(image2).width(image2.getPrefWidth()).top().left().padLeft(10.0f).expandY();
        table4.add(this.resourceBarIron).top().left().padLeft(-5.0f);
        stack3.add(table4);
        this.playerDisplay = new ResourceDisplay(this.skin);
        final Stack stack4 = new Stack();
        final Table table5 = new Table();
        stack4.add(new Image(this.skin.getDrawable("play/bar_bg_nobevel"), Scaling.stretch));
        stack4.add(table5);
        final Stack stack5 = new Stack();
        // The empty star image is always visible; the three filled stars sit above it in the same
        // Stack, start hidden, and are also handed to the base class as the tier icons.
        stack5.add(new Image(this.skin, "battle/damage_star0"));
        this.damageStar1 = this.tierOneIcon = new Image(this.skin, "battle/damage_star1");
        stack5.add(this.damageStar1);
        this.damageStar1.setVisible(false);
        this.damageStar2 = this.tierTwoIcon = new Image(this.skin, "battle/damage_star2");
        stack5.add(this.damageStar2);
        this.damageStar2.setVisible(false);
        this.damageStar3 = this.tierThreeIcon = new Image(this.skin, "battle/damage_star3");
        stack5.add(this.damageStar3);
        this.damageStar3.setVisible(false);
        table5.add(stack5).minHeight(this.damageStar1.getPrefHeight()).padLeft(10.0f).left().expand();
        final Table table6 = new Table();
        // Starts at "0%" and is shared with the base class as percentLabel.
        this.damagePercentLabel = this.percentLabel = new Label("0%", new Label.LabelStyle(this.skin.getFont("pb-shadow-24"), this.skin.getColor("white")));
        table6.add(this.damagePercentLabel);
        table5.add(table6).padLeft(DisplayScale.scaleDp(5.0f)).padRight(DisplayScale.scaleDp(5.0f));
        final ButtonClickListener buttonClickListener = new ButtonClickListener(this);
        (this.returnHomeButton = new PaddedTextButton("", this.skin, "return_home_reg")).setVisible(true);
        this.returnHomeButton.addListener(new StartBattleListener(this));
        final Table table7 = new Table();
        this.returnHomeStack = new Stack();
        // Shows the gold cost of the next opponent at this attackLevel, formatted with
        // decimalFormat2.
        this.nextCostLabel = new Label(this.decimalFormat2.format(BattleResolver.goldForLevel(this.attackLevel)), this.skin, "battle-next-cost");
        final Label label = new Label(Localization.getGenericString("BATTLE_RETURN_CROSSROADS"), new Label.LabelStyle(this.skin.getFont("pb-shadow-24"), this.skin.getColor("white")));
        table7.add(label).expandX().left().padLeft(DisplayScale.scaleDp(10.0f));
        table7.row();
        final Table table8 = new Table();
        table8.add(this.nextCostLabel);
        final Image image3 = new Image(this.skin.getDrawable("common/icon_coin_small"));
        table8.add(image3).padTop(5.0f);
        table7.add(table8).width(label.getPrefWidth());
        table7.add().expandX();
        // The text and icon tables lie over returnHomeButton in the same Stack; disabling their
        // touch lets taps pass through to the button below.
        table7.setTouchable(Touchable.disabled);
        table8.setTouchable(Touchable.disabled);
        final Table table9 = new Table();
        table9.add(new Image(this.skin.getDrawable("battle/button_next_icon"))).expand().right().padRight(10.0f);
        table9.setTouchable(Touchable.disabled);
        this.returnHomeStack.add(this.returnHomeButton);
        this.returnHomeStack.add(table7);
        this.returnHomeStack.add(table9);
        // The next-opponent stack and the hidden surrender button share stack6, so they occupy the
        // same spot; beginBattle swaps which one shows.
        this.returnHomeStack.setVisible(this.allowNext);
        (this.surrenderButton = new TextButton(Localization.getGenericString("SURRENDER"), this.skin, "red_button")).setVisible(false);
        this.surrenderButton.addListener(new ActionButtonListener(this));
        final Stack stack6 = new Stack();
        stack6.add(this.surrenderButton);
        stack6.add(this.returnHomeStack);
        (this.returnHomeButtonTwo = new PaddedTextButton("", this.skin, "return_home_reg")).addListener(new OuterToggleListener(this));
        this.returnHomeStackTwo = new Stack();
        final Table table10 = new Table();
        final Drawable drawable = this.skin.getDrawable("battle/button_return_home_icon");
        table10.add(new Image(drawable));
        table10.setTouchable(Touchable.disabled);
        final Label label2 = new Label(Localization.getGenericString("BATTLE_RETURN_HOME"), new Label.LabelStyle(this.skin.getFont("pb-shadow-24"), this.skin.getColor("white")));
        label2.setWrap(true);
        label2.setAlignment(Align.center, Align.center);
        // The label's width is 90% of the button's preferred width minus the icon's width, so the
        // wrapped text fits beside the icon.
        table10.add(label2).expand().width((this.returnHomeButtonTwo.getPrefWidth() - drawable.getMinWidth()) * 0.9f);
        this.returnHomeStackTwo.add(this.returnHomeButtonTwo);
        this.returnHomeStackTwo.add(table10);
        final Table scrollable = new Table();
        // With a minimum of zero, adding buttons does not check one automatically; raising the
        // minimum to one afterwards stops the player from unchecking the last selected troop.
        // Units of type DEFAULT get no button, and each button is named after its unit type.
        this.unitButtonGroup.setMinCheckCount(0);
        for (final BattleUnit battleUnit : this.unitCounts) {
            if (battleUnit.unitType != UnitType.DEFAULT) {
                final TroopSelectButton troopSelectButton = new TroopSelectButton(this.skin, battleUnit);
                final Button button = troopSelectButton.getButton();
                button.setName(battleUnit.unitType.name());
                button.addListener(buttonClickListener);
                this.unitButtonGroup.add(button);
                scrollable.add(troopSelectButton).bottom().expandY().padLeft(5.0f).padRight(5.0f).padBottom(5.0f);
            }
        }
        this.unitButtonGroup.setMinCheckCount(1);
        (this.unitScrollPane = new ScrollPane(scrollable)).setScrollingDisabled(false, true);
        scrollable.setTouchable(Touchable.childrenOnly);
        this.unitScrollPane.setTouchable(Touchable.childrenOnly);
        final Stack stack7 = new Stack();
        this.inactiveShieldStack = new Stack();
        final Image actor = new Image(this.skin.getDrawable("play/bar_bg_nobevel"), Scaling.stretch);
        final Table table11 = new Table();
        final Label label3 = new Label(Localization.getGenericString("NOT_ACTIVATED"), new Label.LabelStyle(this.skin.getFont("pb-shadow-24"), this.skin.getColor("white")));
        label3.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        label3.setAlignment(Align.center, Align.center);
        final Image image4 = new Image(this.skin.getDrawable("play/shield_inactive"));
        // Negative top and bottom padding of one sixth of the icon height lets the shield icon
        // overhang the bar vertically.
        table11.add(image4).padLeft(DisplayScale.scaleDp(5.0f)).padBottom(image4.getPrefHeight() / -6.0f).padTop(image4.getPrefHeight() / -6.0f);
        table11.add(label3).expandX().right().padRight(DisplayScale.scaleDp(5.0f));
        this.inactiveShieldStack.add(actor);
        this.inactiveShieldStack.add(table11);
        this.activeShieldStack = new Stack();
        final Image actor2 = new Image(this.skin.getDrawable("play/bar_bg_nobevel_yellow"), Scaling.stretch);
        final Table table12 = new Table();
        final Label label4 = new Label(Localization.getGenericString("ACTIVATED_FOR"), new Label.LabelStyle(this.skin.getFont("pb-shadow-16"), this.skin.getColor("white")));
        (this.activeShieldTimeLabel = new Label("12 HOURS", new Label.LabelStyle(this.skin.getFont("pb-shadow-24"), this.skin.getColor("tan")))).setAlignment(Align.center, Align.center);
        label4.setAlignment(Align.center, Align.center);
        final Image image5 = new Image(this.skin.getDrawable("play/shield_active_yellow"));
        final Table table13 = new Table();
        table13.add(label4).expandX();
        table13.row();
        table13.add(this.activeShieldTimeLabel).expandX();
        table12.add(image5).padLeft(DisplayScale.scaleDp(5.0f)).padBottom(image5.getPrefHeight() / -6.0f).padTop(image5.getPrefHeight() / -6.0f);
        table12.add(table13).expandY().expandX().right().padRight(DisplayScale.scaleDp(5.0f));
        this.activeShieldStack.add(actor2);
        this.activeShieldStack.add(table12);
        this.activeShieldStack.setVisible(false);
        stack7.add(this.inactiveShieldStack);
        stack7.add(this.activeShieldStack);
        final Stack stack8 = new Stack();
        final Stack stack9 = new Stack();
        // Top-right gauges fill from the right and show the player's own gold and iron against the
        // storage capacities in rowSpacing and columnSpacing, using a separate colour when a gauge
        // is full.
        this.goldGauge = this.goldLabel = new ResourceLabel(this.skin, this.skin, "play/bar_gold_fill_", CityBuilder.getBottomBarHeight(), BarFillMode.FILL_FROM_RIGHT, null, 5.0f, 0, 0, "resource-current", "resource-max");
        this.goldGauge.setMaxColor(this.skin.getColor("resource-max-gold"));
        final Table table14 = new Table();
        table14.add(this.goldGauge);
        final Image image6 = new Image(this.skin, "battle/gold_noshadow");
        table14.add(image6).width(image6.getPrefWidth());
        stack8.add(table14);
        this.ironGauge = this.ironLabel = new ResourceLabel(this.skin, this.skin, "play/bar_iron_fill_", CityBuilder.getBottomBarHeight(), BarFillMode.FILL_FROM_RIGHT, null, 5.0f, 0, 0, "resource-current", "resource-max");
        this.ironGauge.setMaxColor(this.skin.getColor("resource-max-iron"));
        this.goldGauge.setMax(this.rowSpacing);
        this.ironGauge.setMax(this.columnSpacing);
        this.goldGauge.setValue(this.game.getCityState().getGold(), false);
        this.ironGauge.setValue(this.game.getCityState().getIron(), false);
        final Table table15 = new Table();
        table15.add(this.ironGauge);
        final Image image7 = new Image(this.skin, "battle/iron_noshadow");
        table15.add(image7).width(image7.getPrefWidth());
        stack9.add(table15);
        final Table rightColumn = new Table();
        final Table table16 = new Table();
        this.honorStack = new Stack();
        final Image actor3 = new Image(this.skin.getDrawable("play/bar_bg_nobevel"));
        this.gloryInfoTable = new Table();
        final Image image8 = new Image(this.skin.getDrawable("common/icon_honor"));
        final Label label5 = new Label(Localization.getGenericString("GLORY_INFO_WIN"), new Label.LabelStyle(this.skin.getFont("pb-shadow-20"), this.skin.getColor("white")));
        final Label label6 = new Label(Localization.getGenericString("GLORY_INFO_LOSE"), new Label.LabelStyle(this.skin.getFont("pb-shadow-20"), this.skin.getColor("white")));
        // "+15" and "-30" are placeholders; applyBattleStart fills in the real glory win and loss,
        // and beginBattle replaces this table with honorTable.
        this.winGloryLabel = new Label("+15", new Label.LabelStyle(this.skin.getFont("pb-shadow-20"), this.skin.getColor("soft-yellow")));
        this.loseGloryLabel = new Label("-30", new Label.LabelStyle(this.skin.getFont("pb-shadow-20"), this.skin.getColor("soft-red")));
        final Table table17 = new Table();
        table17.add(label5).padRight(DisplayScale.scaleDp(5.0f));
        table17.add(this.winGloryLabel).padRight(DisplayScale.scaleDp(10.0f));
        table17.row();
        table17.add(label6).padTop(DisplayScale.scaleDp(-3.0f)).padRight(DisplayScale.scaleDp(5.0f));
        table17.add(this.loseGloryLabel).padTop(DisplayScale.scaleDp(-3.0f)).padRight(DisplayScale.scaleDp(10.0f));
        this.gloryInfoTable.add(image8).padLeft(DisplayScale.scaleDp(5.0f));
        this.gloryInfoTable.add(table17).right().padRight(DisplayScale.scaleDp(5.0f)).expandX();
        this.honorTable = new Table();
        final Image image9 = new Image(this.skin.getDrawable("common/icon_honor"));
        this.honorTable.add(image9).padLeft(DisplayScale.scaleDp(5.0f));
        this.honorLabel = new Label("", new Label.LabelStyle(this.skin.getFont("pb-shadow-24"), this.skin.getColor("soft-yellow")));
        this.honorTable.add(this.honorLabel).expand().right().padRight(DisplayScale.scaleDp(5.0f));
        this.honorStack.add(actor3);
        this.honorStack.add(this.gloryInfoTable);
        this.honorStack.add(this.honorTable);
        this.honorTable.setVisible(false);
        table16.add(stack2).padLeft(-10.0f).expandX().left().padTop(DisplayScale.scaleDp(5.0f));
        table16.row();
        table16.add(stack3).padLeft(-10.0f).expandX().left().padTop(DisplayScale.scaleDp(0.0f));
        table16.row();
        // The last three rows share the gold bar plus icon width, so the glory, star and shield
        // panels line up with the loot bars above them.
        table16.add(this.honorStack).padLeft(-5.0f).left().width(this.resourceBarGold.getPrefWidth() + image6.getPrefWidth()).expandX().padTop(DisplayScale.scaleDp(2.0f));
        table16.row();
        table16.add(stack4).padLeft(-5.0f).left().width(this.resourceBarGold.getPrefWidth() + image6.getPrefWidth()).expandX().padTop(DisplayScale.scaleDp(2.0f));
        table16.row();
        table16.add(stack7).padLeft(-5.0f).left().width(this.resourceBarGold.getPrefWidth() + image6.getPrefWidth()).expandX().padTop(DisplayScale.scaleDp(2.0f));
        rightColumn.add(stack8).padTop(DisplayScale.scaleDp(2.0f)).top().expandX().right();
        rightColumn.row();
        rightColumn.add(stack9).padTop(DisplayScale.scaleDp(-10.0f)).top().expandX().right();
        // Counts attacks so the caution note is only shown for the first few battles.
        final Preferences preferences = Gdx.app.getPreferences("cbPrefs");
        // The counter rises on every initUi call and is flushed at once, so it persists even if
        // the battle is abandoned.
        final int n = preferences.getInteger(PrefKey.NUM_ATTACKS.name(), 0) + 1;
        preferences.putInteger(PrefKey.NUM_ATTACKS.name(), n);
        preferences.flush();
        this.cautionStack = new Stack();
        final Image actor4 = new Image(this.skin, "battle/battle_caution_bg");
        this.cautionStack.add(actor4);
        final Table table18 = new Table();
        table18.add(new Label(Localization.getGenericString("WORD_OF_CAUTION"), new Label.LabelStyle(this.skin.getFont("pb-shadow-20"), this.skin.getColor("light-orange")))).top().padTop(DisplayScale.scale(7.0f));
        table18.row();
        final Label label7 = new Label(Localization.getGenericString("CAUTION_NOTE"), new Label.LabelStyle(this.skin.getFont("pb-shadow-16"), this.skin.getColor("white")));
        label7.setWrap(true);
        label7.setAlignment(Align.center);
        table18.add(label7).expandY().top().width(actor4.getWidth()).padLeft(DisplayScale.scale(5.0f)).padRight(DisplayScale.scale(5.0f)).padTop(DisplayScale.scale(0.0f));
        this.cautionStack.add(table18);
        // The caution note appears only while the new count is below five. For example, a stored 3
        // becomes 4 and the note shows; a stored 4 becomes 5 and the note is hidden.
        if (n >= 5) {
            this.cautionStack.setVisible(false);
        }
        final Table table19 = new Table();
        table19.add(this.createTimerWidget()).padBottom(DisplayScale.scaleDp(5.0f)).right();
        table19.row();
        table19.add(stack6).right();
        this.gridTable.add(table16).top();
        this.gridTable.add(this.playerDisplay).padTop(DisplayScale.scaleDp(5.0f)).top().expandX();
        this.gridTable.add(rightColumn).top();
        this.gridTable.row();
        this.gridTable.add(this.returnHomeStackTwo).colspan(1).bottom().padBottom(DisplayScale.scaleDp(10.0f)).padLeft(DisplayScale.scaleDp(5.0f)).left();
        this.gridTable.add(this.cautionStack).bottom();
        // The timer widget sits above the shared surrender/next stack in the bottom-right cell.
        this.gridTable.add(table19).bottom().colspan(2).right().padBottom(DisplayScale.scaleDp(10.0f)).padRight(DisplayScale.scaleDp(5.0f)).expandY();
        this.gridTable.row();
        final Table table20 = new Table();
        this.fadeImage = new Image(this.skin.getDrawable("play/bar_bg_nobevel"));
        table20.add(this.fadeImage).expand().fill().padTop(DisplayScale.scaleDp(-5.0f));
        final Stack stack10 = new Stack();
        stack10.add(table20);
        stack10.add(this.unitScrollPane);
        final Table table21 = new Table();
        table21.add(stack10).expand().bottom().fillX();
        stack.add(table21);
        this.selectionStack = new Stack();
        // The empty selection cell is given the unit bar's preferred height, so the grid's bottom
        // row reserves the space the bar overlays.
        this.gridTable.add(this.selectionStack).height(stack10.getPrefHeight());
    }
    
    protected Stack createTimerWidget() {
        final Stack stack = new Stack();
        final Image actor = new Image(this.skin.getDrawable("play/bar_bg_nobevel"), Scaling.stretch);
        final Table table = new Table();
        final Image image = new Image(this.skin.getDrawable("popup/icon_time"));
        (this.timeLabel = new Label("5m 55s", this.skin)).setAlignment(Align.center, Align.center);
        // A negative left pad of half the icon width makes the clock overlap the left edge of the
        // bar.
        table.add(image).padLeft(image.getPrefWidth() / -2.0f);
        table.add(this.timeLabel).fill().minWidth(this.timeLabel.getPrefWidth() + DisplayScale.scaleDp(10.0f)).expandX();
        stack.add(actor);
        stack.add(table);
        this.timeLabel.setText(Localization.formatDuration(this.remainingTime));
        return stack;
    }
    
    final void showEndBattleDialog() {
        this.confirmPopup = new ConfirmDialog(this.game, Localization.getGenericString("END_BATTLE_TITLE"), this.skin, "popup_info", Localization.getGenericString("END_BATTLE_INFO"));
        // Each dialog is stored in confirmPopup so that finishBattle can close it; the two dialogs
        // differ only in their text and listener.
        this.confirmPopup.setListener(new VisibilityCallback(this));
        this.confirmPopup.show(this.game.getStage());
    }
    
    final void showSurrenderDialog() {
        this.confirmPopup = new ConfirmDialog(this.game, Localization.getGenericString("SURRENDER_TITLE"), this.skin, "popup_info", Localization.getGenericString("SURRENDER_INFO"));
        this.confirmPopup.setListener(new BattleStartCallback(this));
        this.confirmPopup.show(this.game.getStage());
    }
    
    void placeUnits(final boolean b) {
        // Always sets the second flag to true; the third is the opposite of showingDeploy.
        this.finishBattle(b, true, !this.showingDeploy);
    }
    
    /**
     * b chooses between recording the result and leaving. Any open confirm dialog is closed first.
     * With b true, the deployed counts are recorded and the result window opens only once and only
     * while this screen is current. With b false, either the open result window is closed or, when
     * none exists, the game screen is pushed with b2 and b3.
     */
    private void finishBattle(final boolean b, final boolean b2, final boolean b3) {
        this.battleOver = true;
        this.game.setAdsEnabled(false);
        if (this.confirmPopup != null) {
            this.confirmPopup.close();
        }
        if (b) {
            this.game.getGameScreen().recordDeployedUnits(this.deployedCounts);
            if (this.battleResultPopup == null && this.game.getScreen() == this) {
                (this.battleResultPopup = new BattleResultWindow(this.skin, this.game, this.battle, this.opponent, this.lootId, this.rootGroup, -1, false, this.deployedCounts)).showOnStage(this.game.getStage());
            }
        }
        else {
            // Each of the two tutorial steps forces a game refresh before leaving.
            if (this.game.getGuildSnapshot().tutorialStep == TutorialStep.DEPLOY_WIZARDS) {
                this.game.refreshGame();
            }
            if (this.game.getGuildSnapshot().tutorialStep == TutorialStep.ATTACK_INTRO) {
                this.game.refreshGame();
            }
            if (this.battleResultPopup != null) {
                this.battleResultPopup.close();
            }
            else {
                this.game.pushGameScreen(b2, b3);
            }
        }
    }
    
    @Override
    protected void beginBattle() {
        super.beginBattle();
        // Requires the opponent, start time and loot id that applyBattleStart sets; if
        // applyBattleStart has not run with a loading mode, opponent is null and this call throws.
        BattleResolver.startBattleReport(this.startTime, this.opponent.getPlayerId(), this.game.getCityState(), this.opponentName, this.opponentLevel, this.surrendered, this.lootId, this.battle);
        // Restarts the countdown for the battle phase, so onSimulationStep now ends the battle
        // when this time runs out.
        this.remainingTime = BattleResolver.SHORT_DELAY_MS;
        // From here on the red button and the live glory counter replace the return-home buttons
        // and the glory win/loss preview.
        this.surrenderButton.setVisible(true);
        this.returnHomeStackTwo.setVisible(false);
        this.returnHomeStack.setVisible(false);
        this.gloryInfoTable.setVisible(false);
        this.honorTable.setVisible(true);
    }
    
    @Override
    protected void onUnitPlaced(final Unit unit, final boolean b) {
        // Records every placement with BattleResolver, including the position and the flag passed
        // in.
        this.unitDeployed = true;
        if (this.listener != null) {
            this.listener.active = false;
        }
        BattleResolver.recordBattlePlacement(unit, unit.getPosition(), b);
    }
    
    /**
     * Returns true only if at least one CombatMessage was applied. A BuildingUpdateHandlerMessage
     * ends the battle and stops the loop, so later messages are ignored. Other types are only
     * logged, and an empty list returns false.
     */
    @Override
    public boolean loadLevel(final List<Message> list, final LoadMode loadMode) {
        boolean b = false;
        for (final Message message : list) {
            if (message instanceof CombatMessage) {
                this.applyBattleStart((CombatMessage)message, loadMode);
                b = true;
            }
            else {
                if (message instanceof BuildingUpdateHandlerMessage) {
                    this.onBuildingUpdate((BuildingUpdateHandlerMessage)message);
                    break;
                }
                GdxLog.error(AttackScreen.TAG, "Found unexpected message type: " + message);
            }
        }
        return b;
    }
    
    /**
     * NO_LOAD skips all data loading but still displays the world and activates it. LOAD_ONLY
     * loads data and displays it but leaves the world inactive and keeps any oldWorld.
     */
    protected void applyBattleStart(final CombatMessage combatMessage, final LoadMode loadMode) {
        super.loadUnits(loadMode);
        if (this.oldWorld != null && loadMode != LoadMode.NO_LOAD) {
            this.createWorld();
        }
        final ActionMode gameMode = this.getGameMode();
        if (loadMode != LoadMode.NO_LOAD) {
            super.loadWorld(combatMessage.world, gameMode, AffectedScope.ALL);
            (this.opponent = ProtoConverter.createPlayer(combatMessage.opponent, null, combatMessage.playerId.longValue())).setWarLives(combatMessage.warLives.intValue());
            this.opponent.setWarLivesMax(combatMessage.warLivesMax.intValue());
            this.playerDisplay.setDisplayName(this.opponent.getName());
            this.playerDisplay.setItem(this.opponent.getArmy());
            this.playerDisplay.setValue(this.opponent.getDescription());
            this.playerDisplay.setResourceKind(this.opponent.getAvatar());
            this.winGloryLabel.setText("+" + combatMessage.gloryWin);
            this.loseGloryLabel.setText(String.valueOf(combatMessage.gloryLoss));
            // Resets the live counter to zero out of the win reward; onTierReached later
            // overwrites it from the BattleState.
            this.honorLabel.setText("0/" + combatMessage.gloryWin);
            this.startTime = combatMessage.startTime.getTime();
            this.opponentName = combatMessage.opponentName;
            this.opponentLevel = combatMessage.opponentLevel;
            this.lootId = combatMessage.lootId;
            BattleResolver.prepareAttack(this.battle, this.opponent, this.game.getCityState(), this.attackLevel, this.startTime, combatMessage.gloryWin.intValue(), combatMessage.gloryLoss.intValue(), combatMessage.initialProgress.floatValue());
            // The loot bars are sized from the battle only after prepareAttack runs; the values
            // are the rounded-up available gold and iron.
            this.resourceBarGold.setMax(this.battle.getTotalGold());
            this.resourceBarGold.setValue(this.battle.getCeilAvailableGold(), false);
            this.resourceBarIron.setMax(this.battle.getTotalIron());
            this.resourceBarIron.setValue(this.battle.getCeilAvailableIron(), false);
            this.stopEffect();
            // Matches the HALF_MINUTE_MS that onShown sets in remainingTime, so the label and the
            // countdown start from the same value.
            this.timeLabel.setText(Localization.formatDuration(BattleResolver.HALF_MINUTE_MS));
        }
        super.displayWorld(gameMode, loadMode);
        if (loadMode != LoadMode.LOAD_ONLY) {
            super.refreshWorldState(gameMode.getAttacking());
            // Once this world is active, any previous world is released and cleared so dispose
            // does not release it again.
            this.world.setActive(true);
            if (this.oldWorld != null) {
                this.oldWorld.dispose();
                this.oldWorld = null;
            }
            this.setClosing(true);
        }
    }
    
    @Override
    public void onShown() {
        super.onShown();
        // Starts the pre-battle countdown; when it expires, onSimulationStep calls beginBattle
        // unless the battle is fast-forwarded.
        this.remainingTime = BattleResolver.HALF_MINUTE_MS;
        this.pendingNotify = true;
    }
    
    @Override
    public final boolean handleBack() {
        // The surrender button is visible only after beginBattle. Until then, or once the result
        // window exists, Back leaves the screen through placeUnits(false) instead of asking.
        if (this.surrenderButton.isVisible() && this.battleResultPopup == null) {
            if (this.endBattleCount > 0) {
                this.showEndBattleDialog();
            }
            else {
                this.showSurrenderDialog();
            }
        }
        else {
            this.placeUnits(false);
        }
        // Always returns true, so the Back press never goes past this screen.
        return true;
    }
    
    @Override
    public void dispose() {
        super.dispose();
        // Releases a previous world that applyBattleStart never replaced.
        if (this.oldWorld != null) {
            this.oldWorld.dispose();
            this.oldWorld = null;
        }
    }
    
    public void onBuildingUpdate(final BuildingUpdateHandlerMessage handlerMessage) {
        // Pushes this screen and clears pending callbacks before leaving; with b false and no
        // result window, finishBattle then pushes the game screen with false and true.
        this.game.pushScreen(this, true);
        this.game.clearPendingCallbacks();
        this.finishBattle(false, false, true);
    }
    
    public void setListener(final BattleRecord listener) {
        this.listener = listener;
    }
    
    static {
        // The log tag is the class's toString form, which includes the "class " prefix.
        TAG = AttackScreen.class.toString();
    }
}
