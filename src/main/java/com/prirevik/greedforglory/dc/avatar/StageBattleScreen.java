/*
 * Runs a single-player attack on a campaign level on top of DeployScreen. The constructor reads
 * storage capacities, adds tutorial wizards when needed and registers listeners. initUi builds the
 * HUD. loadLevel then feeds ExpeditionMessage data through applyBattleData, which loads the world,
 * sets the loot targets and prepares the battle through BattleResolver. While the battle runs, the
 * overrides pass destroyed buildings, collected resources, unit placements and the end of combat
 * units to BattleResolver's skirmish methods. starsEarned, set by onTierReached, decides the
 * end-battle versus surrender wording and which popup handleBack opens. resultDialog, once set,
 * stops a second result window or back-button popup.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;
import com.prirevik.net.client.Message;
import com.prirevik.greedforglory.battlelog.BuildingUpdateHandlerMessage;
import com.prirevik.greedforglory.battlelog.ExpeditionMessage;
import com.prirevik.greedforglory.battlelog.LevelStatus;
import com.prirevik.greedforglory.battlelog.ObstacleVariant;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.battlelog.TutorialStep;
import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.client.GdxLog;
import com.prirevik.greedforglory.dc.effects.LoadMode;
import com.prirevik.greedforglory.dc.game.economy.BattleResolver;
import com.prirevik.greedforglory.dc.game.economy.ResourceProduction;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.GameWorld;
import com.prirevik.greedforglory.dc.game.entity.Unit;
import com.prirevik.greedforglory.dc.game.event.TargetPropMessage;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.PrefKey;
import com.prirevik.greedforglory.dc.support.TutorialSteps;
import com.prirevik.greedforglory.ui.popup.BarFillMode;
import com.prirevik.greedforglory.ui.popup.BattleResultWindow;
import com.prirevik.greedforglory.ui.popup.ConfirmDialog;
import com.prirevik.greedforglory.ui.popup.ResourceLabel;
import com.prirevik.greedforglory.ui.popup.TroopSelectButton;

import java.util.List;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

public class StageBattleScreen extends DeployScreen {
    /**
     * The loot targets copied from the ExpeditionMessage in applyBattleData and passed to each
     * BattleResolver skirmish call; they stay 0 until a load with a mode other than NO_LOAD.
     */
    int targetElixir;
    int targetGold;
    int targetIron;
    private Image tutorialHand;
    private static final String logTag = StageBattleScreen.class.toString();
    /**
     * Starts at 10, above the 1-second threshold in render, so the tutorial hand appears on the
     * first frame instead of a second later.
     */
    private float tutorialTimer = 10;
    private boolean handVisible = false;

    private boolean deployDone;
    /**
     * Set only by applyBattleData when force is not NO_LOAD; beginBattle reads its name, so that
     * load must come first.
     */
    private ExpeditionMessage battleData;
    /**
     * Stays null until placeUnits(true) shows the result window. Its presence stops a second
     * window, the refresh timer and the back-button popups.
     */
    private BattleResultWindow resultDialog;
    private int tutorialStep;
    int starsEarned;
    private TextButton endBattleButton;
    private Label helpLabel;
    private Label nameLabel;
    Stack cautionStack;
    ConfirmDialog popup;
    LevelStatus attackInfo;
    private Image damageStar1;
    private Image damageStar2;
    private Image damageStar3;
    private Skin uiSkin;

    public StageBattleScreen(CityBuilder game, GameWorld world, Skin skin, LevelStatus attackInfo) {
        super(game, "single player attack");
        this.uiSkin = skin;
        this.attackInfo = attackInfo;
        
        // rowSpacing holds the world's gold storage capacity and columnSpacing its iron capacity.
        // initUi uses them as the maximums of the player's own gold and iron bars, and every
        // BattleResolver skirmish call receives them.
        this.rowSpacing = ResourceProduction.getStorageCapacity(ResourceType.GOLD, world);
        this.columnSpacing = ResourceProduction.getStorageCapacity(ResourceType.IRON, world);
        
        this.spawnType = UnitType.ORC;
        // During the DEPLOY_WIZARDS tutorial step, five full-health level-1 wizards are added. A
        // single BattleUnit with count 5 is added to match them, so the troop button shows 5 and
        // render can tell when all are placed.
        if (game.getGuildSnapshot().tutorialStep == TutorialStep.DEPLOY_WIZARDS) {
            for (int i = 0; i < 5; ++i) {
                Unit wizard = new Unit(world, UnitType.WIZARD);
                wizard.setHealth((float) wizard.getMaxHealth());
                wizard.setLevel(1);
                this.gameData.loadUnit(wizard, LoadMode.FULL);
                wizard.setWorld(world);
                wizard.setTracking(true);
                this.availableUnits.add(wizard);
            }
            BattleUnit unit = new BattleUnit();
            unit.count = 5;
            unit.unitType = UnitType.WIZARD;
            this.unitCounts.add(unit);
        }
        addUnits(world);
        game.setAdsEnabled(true);
        // Zeroed for this battle; placeUnits passes this value to BattleResultWindow as the gold
        // gained.
        BattleResolver.lastGoldGained = 0;
        addManagedListener(TargetPropMessage.class, new SkirmishEffectListener(this));
        registerListeners();
    }
    
    @Override
    public void registerListeners() {
        super.registerListeners();
    }
    
    /**
     * Ends the attack. With startNow true, it records the deployed counts and shows the result
     * window once, and only while this screen is current. With startNow false, it returns straight
     * to the game screen.
     */
    void placeUnits(boolean startNow) {
        this.battleOver = true;
        // Any end-battle or surrender confirmation still open is closed so it cannot act after the
        // battle is over.
        if (popup != null) {
            popup.close();
        }
        this.game.setAdsEnabled(false);
        if (startNow) {
            this.game.getGameScreen().recordDeployedUnits(this.deployedCounts);
            if (this.resultDialog == null && this.game.getScreen() == this) {
                this.resultDialog = new BattleResultWindow(this.skin, this.game, this.battle, 
                        Localization.getCampaignString(attackInfo.name), this.rootGroup, BattleResolver.lastGoldGained, false, this.deployedCounts, true);
                this.resultDialog.showOnStage(this.game.getStage());
            }
        } else {
            // Passes the inverse of showingDeploy: if the last BattleResolver result stored in
            // showingDeploy was true, showGameScreen receives false.
            this.game.showGameScreen(showingDeploy ? false : true);
        }
    }
    
    @Override
    protected void copyBuilding(Building building) {
        // The result of destroySkirmishBuilding is kept in showingDeploy and later decides the
        // argument that placeUnits(false) passes to showGameScreen.
        showingDeploy = BattleResolver.destroySkirmishBuilding(this.battle, building, 
                this.game.getCityState(), attackInfo, targetGold, targetIron, targetElixir, this.rowSpacing, this.columnSpacing);
        
        
    }
    
    @Override
    protected int getBuildingDeployLimit(Building building, float timeVisible) {
        // The limit is whatever BattleResolver.collectResources returns for this building after
        // timeVisible. It is given the city state and both storage capacities, and true as the
        // final flag.
        return BattleResolver.collectResources(building, this.battle, timeVisible, this.game.getCityState(), this.rowSpacing, this.columnSpacing, true);
    }

    @Override
    protected void beginBattle() {
        super.beginBattle();
        // Needs battleData from applyBattleData; the report is opened under the expedition's name
        // right after the base class starts the battle.
        BattleResolver.startSkirmishReport(battleData.name, this.battle);
    }
    
    @Override
    protected void loadParticlePools() {
        super.loadParticlePools();
        // The refresh task is scheduled to run 2 seconds later, and only while no result window
        // exists.
        if (this.resultDialog == null) {
            Timer.schedule(new RefreshTimerTask(this), 2);
        }
    }
    
    @Override
    protected void onUnitsCleared() {
        // The battle is finished only when no remaining available unit passes
        // UnitStats.isNotExtendedCivilian. For example, if only units that fail that check are
        // left, the report is closed and the battle marked over.
        boolean foundCombatUnit = false;
        for (Unit unit : this.availableUnits) {
            if (UnitStats.isNotExtendedCivilian(unit.getType())) {
                foundCombatUnit = true;
                break;
            }
        }
        if (!foundCombatUnit) {
            showingDeploy = BattleResolver.finishSkirmishReport(this.battle, 
                    this.game.getCityState(), attackInfo, targetGold, targetIron, targetElixir, this.rowSpacing, this.columnSpacing, false, true);
            this.battleOver = true;
            // Called after battleOver is set, so the refresh task is scheduled to follow the
            // finished report.
            loadParticlePools();
        }
    }

    @Override
    public void deployAt(Vector3 location) {
        super.deployAt(location);
        // helpLabel exists only in the tutorial layouts, hence the null check; it is hidden once
        // the last available unit has been deployed.
        if (this.availableUnits.size == 0 && helpLabel != null) {
            this.helpLabel.setVisible(false);
        }
    }
    
    @Override
    public void render(float deltaSeconds) {
        // cycle the tutorial hand through deploy spots until all wizards are placed
        if ((this.game.getGuildSnapshot().tutorialStep == TutorialStep.DEPLOY_WIZARDS) 
                && !deployDone) {
            tutorialTimer += deltaSeconds;
            // Assumed done until some BattleUnit still has a count above zero. Once every count
            // reaches 0, the hand is hidden and this block is skipped for the rest of the screen's
            // life.
            deployDone = true;
            
            for (BattleUnit unit : this.unitCounts) {
                if (unit.count > 0) {
                    deployDone = false;
                    break;
                }
            }

            if (deployDone) {
                tutorialHand.setVisible(false);
            } else if (handVisible) {
                if (tutorialTimer > 1) {
                    handVisible = false;
                    tutorialTimer = 0;
                }
            } else if (tutorialTimer > 1) {
                handVisible = true;
                tutorialHand.setVisible(true);
                tutorialHand.setColor(1, 1, 1, 0.8f);
                tutorialTimer = 0;

                float offsetX = 0;
                float offsetY = 0;
                
                // The offsets are fractions of the free screen space. Spot 1, for example, puts
                // left at 1.0 × (screen width − hand width): with an 800-pixel screen and a
                // 100-pixel hand, left is 700, the right edge.
                switch (tutorialStep) {
                case 0: 
                    offsetX = 0.5f;
                    offsetY = -0.1f;
                    break;
                case 1: 
                    offsetX = 1.0f;
                    offsetY = 0.3f;
                    break;
                case 2:
                    offsetX = 0.45f;
                    offsetY = 0.6f;
                    break;
                default:
                    offsetX = 0.5f;
                    offsetY = 0.5f;
                    break;
                }
                float left = offsetX * (BaseScreen.getScreenWidth() - tutorialHand.getWidth());
                float bottom = offsetY * (BaseScreen.getScreenHeight() - tutorialHand.getHeight());

                tutorialHand.setPosition(left, bottom);
                
                // The step cycles 0, 1, 2, 0, so the default case is never reached from here.
                tutorialStep++;
                tutorialStep %= 3;
            }
        }
        super.render(deltaSeconds);
    }
    
    @Override
    protected void initUi() {
        super.initUi();
        Table rootTable = new Table();
        rootTable.setFillParent(true);

        // innerStack layers the background grid table under gridTable, which holds the HUD. In the
        // non-tutorial layout, the troop scroller is stacked on top of both.
        Stack innerStack = new Stack();
        this.gridTable = new Table();

        Table backgroundGridTable = new Table();
        rootTable.add(innerStack).fill().expand();
        innerStack.add(backgroundGridTable);
        innerStack.add(this.gridTable);

        rootTable.debug();
        this.gridTable.debug();

        // This group is added to rootGroup before rootTable, so the tutorial hand it holds is
        // drawn beneath the HUD table.
        Group ui = new Group();
        this.rootGroup.addActor(ui);
        this.rootGroup.addActor(rootTable);
        
        tutorialHand = new Image(this.skin.getDrawable("tutorial/tutorial_hand"));
        tutorialHand.setVisible(false);
        tutorialHand.setWidth(tutorialHand.getPrefWidth());
        tutorialHand.setHeight(tutorialHand.getPrefHeight());
        ui.addActor(tutorialHand);
        tutorialHand.setX(0);
        tutorialHand.setY(0);
        
        // The left bars show the defender's loot. applyBattleData later sets their maximums to the
        // battle's total gold and iron and their values to what is still available.
        primaryCounter = new ResourceLabel(this.skin, this.skin, "play/bar_gold_fill_", CityBuilder.getBottomBarHeight(), 
                BarFillMode.FILL_FROM_LEFT, null, 5, 0, 0, "resource-current", "resource-max");
        primaryCounter.setTitle("");

        secondaryCounter = new ResourceLabel(this.skin, this.skin, "play/bar_iron_fill_", CityBuilder.getBottomBarHeight(), 
                BarFillMode.FILL_FROM_LEFT, null, 5, 0, 0, "resource-current", "resource-max");
        secondaryCounter.setTitle("");
        Stack upperLeftStack = new Stack();
        Stack lowerLeftStack = new Stack();
        
        Table upperLeftResourceTable = new Table();
        Image goldIcon = new Image(skin, "battle/gold_noshadow");
        upperLeftResourceTable.add(goldIcon)
            .width(goldIcon.getPrefWidth())
            .top()
            .left()
            .padLeft(10)
            .expandY();
        upperLeftResourceTable.add(this.primaryCounter)
            .top()
            .left()
            .padLeft(-5);
        upperLeftStack.add(upperLeftResourceTable);
        
        Table upperLootLabelTable = new Table();
        upperLootLabelTable.add(new Label(Localization.getGenericString("AVAILABLE_LOOT"), 
                new Label.LabelStyle(this.skin.getFont("pb-shadow-12"), this.skin.getColor("silver"))))
            .expand()
            .top()
            .right()
            .padTop(DisplayScale.scaleDp(-2))
            .padRight(DisplayScale.scaleDp(5));
        
        upperLeftStack.add(upperLootLabelTable);
        
        Table lowerLeftResourceTable = new Table();
        Image ironIcon = new Image(skin, "battle/iron_noshadow");
        lowerLeftResourceTable.add(ironIcon)
        .width(ironIcon.getPrefWidth())
        .top()
        .left()
        .padLeft(10)
        .expandY();
        lowerLeftResourceTable.add(this.secondaryCounter)
            .top()
            .left()
            .padLeft(-5);
        lowerLeftStack.add(lowerLeftResourceTable);
        
        deployButton = new ImageButton(this.skin, "topdown_button");
        deployButton.addListener(new CameraZoomListener(this, deployButton));
        
        endBattleButton = new TextButton(Localization.getGenericString("END_BATTLE"), this.skin, "red_button");
        endBattleButton.addListener(new ToggleChangeListener(this));
        
        Stack upperRightStack = new Stack();
        
        Stack lowerRightStack = new Stack();

        // The right bars mirror the left ones, filling from the right, and show the player's own
        // gold and iron against the storage capacities set a few lines below.
        this.goldLabel = new ResourceLabel(skin, skin, "play/bar_gold_fill_", CityBuilder.getBottomBarHeight(), 
                BarFillMode.FILL_FROM_RIGHT, null, 5, 0, 0, "resource-current", "resource-max");
        this.goldLabel.setTitle("");
        Table upperRightResourceTable = new Table();
        upperRightResourceTable.add(this.goldLabel);

        Image goldDrawable = new Image(this.skin, "battle/gold_noshadow");
        upperRightResourceTable.add(goldDrawable)
            .width(goldDrawable.getPrefWidth())
            .padLeft(DisplayScale.scaleDp(-3))
            .width(goldDrawable.getPrefWidth());
        
        upperRightStack.add(upperRightResourceTable);
        
        this.ironLabel = new ResourceLabel(skin, skin, "play/bar_iron_fill_", CityBuilder.getBottomBarHeight(), 
                BarFillMode.FILL_FROM_RIGHT, null, 5, 0, 0, "resource-current", "resource-max");
        this.ironLabel.setTitle("");
        Table lowerRightResourceTable = new Table();
        lowerRightResourceTable.add(this.ironLabel);
        
        Image ironDrawable = new Image(this.skin, "battle/iron_noshadow");
        lowerRightResourceTable.add(ironDrawable)
            .width(ironDrawable.getPrefWidth())
            .padLeft(DisplayScale.scaleDp(-3))
            .width(ironDrawable.getPrefWidth());
        
        lowerRightStack.add(lowerRightResourceTable);

        this.goldLabel.setMax(this.rowSpacing);
        this.ironLabel.setMax(this.columnSpacing);
        
        this.goldLabel.setValue(this.game.getCityState().getGold(), false);
        this.ironLabel.setValue(this.game.getCityState().getIron(), false);
        
        Stack damageAndDifficultyStack = new Stack();
        
        Table damageTable = new Table();
        damageAndDifficultyStack.add(new Image(this.skin.getDrawable("play/bar_bg_nobevel"), Scaling.stretch));
        damageAndDifficultyStack.add(damageTable);
        
        //add the damage stars
        Stack damageStarStack = new Stack();
        // damage_star0 is always visible as the base. The three star images above it start hidden
        // and are also stored in the inherited tierOneIcon, tierTwoIcon and tierThreeIcon fields,
        // so any code using those fields acts on these same images.
        damageStarStack.add(new Image(this.skin, "battle/damage_star0"));
        this.damageStar1 = this.tierOneIcon = new Image(this.skin, "battle/damage_star1");
        damageStarStack.add(this.damageStar1);
        this.damageStar1.setVisible(false);
        this.damageStar2 = this.tierTwoIcon = new Image(this.skin, "battle/damage_star2");
        damageStarStack.add(damageStar2);
        this.damageStar2.setVisible(false);
        this.damageStar3 = this.tierThreeIcon = new Image(this.skin, "battle/damage_star3");
        damageStarStack.add(damageStar3);
        this.damageStar3.setVisible(false);
        damageTable.add(damageStarStack)
            .minHeight(this.damageStar1.getPrefHeight())
            .padLeft(10)
            .left()
            .expand();
        Table damageDetailTable = new Table();
        damageDetailTable.add(new Label(Localization.getGenericString("BATTLE_OUTCOME_DAMAGE"), this.skin, "attack-damage"));
        damageDetailTable.row();
        
        this.percentLabel = new Label("0%", this.skin, "attack-damage");
        damageDetailTable.add(this.percentLabel);
        damageTable.add(damageDetailTable)
            .padLeft(DisplayScale.scaleDp(5))
            .padRight(DisplayScale.scaleDp(5));

        //set up the troop buttons
        CautionCloseListener toggleListener = new CautionCloseListener(this);
        // With a minimum of 0, the libGDX ButtonGroup does not auto-check a button as it is added,
        // so after the tutorial no troop starts selected. Raising the minimum to 1 after the loop
        // stops the player from unchecking every troop.
        if (TutorialSteps.isTutorialComplete(this.game)) {
            unitButtonGroup.setMinCheckCount(0);
        }
        Table troopButtonTable = new Table();
        for (BattleUnit attackCount : this.unitCounts) {
            // DEFAULT entries get no troop button.
            if (attackCount.unitType == UnitType.DEFAULT) continue;
            TroopSelectButton troopButton = new TroopSelectButton(this.skin, attackCount);
            Button button = troopButton.getButton();
            button.setName(attackCount.unitType.name());
            button.addListener(toggleListener);
            unitButtonGroup.add(button);
            troopButtonTable.add(troopButton).bottom().expandY().padLeft(5).padRight(5).padBottom(5);
        }

        unitButtonGroup.setMinCheckCount(1);
        unitScrollPane = new ScrollPane(troopButtonTable);
        // The troop row scrolls horizontally only.
        unitScrollPane.setScrollingDisabled(false, true);
        // childrenOnly lets touches on empty parts of the troop row fall through to the
        // battlefield while the buttons still receive them.
        troopButtonTable.setTouchable(Touchable.childrenOnly);
        unitScrollPane.setTouchable(Touchable.childrenOnly);

        Table leftPill = new Table();
        Table rightPill = new Table();
        leftPill.debug();
        rightPill.debug();
        
        Stack southernOutpost = new Stack();
        Image earthBack = new Image(this.skin.getDrawable("play/bar_bg_nobevel"));
        nameLabel = new Label("", this.skin, "hud-name");
        nameLabel.setAlignment(Align.center, Align.center);
        Table leaderAndTitleTable = new Table();
        leaderAndTitleTable.add(nameLabel)
            .padBottom(DisplayScale.scaleDp(5))
            .padTop(DisplayScale.scaleDp(5))
            .padRight(DisplayScale.scaleDp(10))
            .padLeft(DisplayScale.scaleDp(10));
        southernOutpost.add(earthBack);
        southernOutpost.add(leaderAndTitleTable);
        
        leftPill.add(upperLeftStack)
            .padLeft(-10)
            .expandX()
            .left()
            .padTop(DisplayScale.scaleDp(5));
        leftPill.row();
        leftPill.add(lowerLeftStack)
            .padLeft(-10)
            .expandX()
            .left()
            .padTop(DisplayScale.scaleDp(0));
        leftPill.row();
        leftPill.add(damageAndDifficultyStack)
            .padLeft(-5)
            .left()
            .width(this.primaryCounter.getPrefWidth() + goldDrawable.getPrefWidth())
            .fillX()
            .expandX()
            .padTop(DisplayScale.scaleDp(5))
            .colspan(2);
        
        rightPill.add(upperRightStack)
            .padTop(DisplayScale.scaleDp(5))
            .colspan(2)
            .top()
            .expandX()
            .right();
        rightPill.row();
        rightPill.add(lowerRightStack)
            .padTop(DisplayScale.scaleDp(0))
            .colspan(2)
            .top()
            .expandX()
            .right();
        
        Preferences prefs = Gdx.app.getPreferences("cbPrefs");
        // The stored attack count is raised on every attack, tutorial or not. The caution note is
        // hidden from the fifth attack on: the first attack stores 1 and shows it, the fifth
        // stores 5 and hides it.
        int attackCount = 1 + prefs.getInteger(PrefKey.NUM_ATTACKS.name(), 0);
        prefs.putInteger(PrefKey.NUM_ATTACKS.name(), attackCount);
        prefs.flush();
        
        //set up our "word of caution"
        cautionStack = new Stack();
        
        Image cautionBack = new Image(this.skin, "battle/battle_caution_bg");
        cautionStack.add(cautionBack);
        Table cautionTable = new Table();
        cautionTable.add(new Label(Localization.getGenericString("WORD_OF_CAUTION"), new LabelStyle(this.skin.getFont("pb-shadow-24"), this.skin.getColor("light-orange"))))
            .top()
            .padTop(DisplayScale.scale(7));

        cautionTable.row();
        Label cautionMessage = new Label(Localization.getGenericString("CAUTION_NOTE"), new LabelStyle(this.skin.getFont("pb-shadow-20"), this.skin.getColor("white")));
        cautionMessage.setWrap(true);
        cautionMessage.setAlignment(Align.center);
        cautionTable.add(cautionMessage)
            .expandY()
            .top()
            .width(cautionBack.getWidth())
            .padLeft(DisplayScale.scale(5))
            .padRight(DisplayScale.scale(5))
            .padTop(DisplayScale.scale(0));

        cautionStack.add(cautionTable);
        
        if (attackCount >= 5) cautionStack.setVisible(false);

        this.gridTable.add(leftPill)
            .top()
            .left();
        this.gridTable.add(southernOutpost)
            .padTop(DisplayScale.scaleDp(5))
            .top()
            .expandX();
        this.gridTable.add(rightPill)
            .top()
            .right();
        this.gridTable.row();

        // The tutorial layout shows only the help text and the troop row; the end-battle and zoom
        // buttons, the caution note and the fade backdrop are not added to it.
        if ((this.game.getGuildSnapshot().tutorialStep == TutorialStep.DEPLOY_WIZARDS)
                || (this.game.getGuildSnapshot().tutorialStep == TutorialStep.ATTACK_INTRO)) {
            
            this.helpLabel = new Label(Localization.getTutorialText("DEPLOY_HELP", this.game.getCityState()), this.uiSkin, "tutorial-help");
            this.helpLabel.setWrap(true);
            this.helpLabel.setAlignment(Align.center, Align.center);
            this.gridTable.add(this.helpLabel)
                .expandX()
                .fillX()
                .width(Gdx.graphics.getWidth() / 2)
                .padBottom(10)
                .expandY()
                .bottom()
                .colspan(4);
            this.gridTable.row();
            this.gridTable.add(unitScrollPane)
                .fillX()
                .bottom()
                .colspan(4);
        } else {
            
            this.gridTable.row();
            this.gridTable.add(cautionStack)
                .colspan(4)
                .bottom()
                .expandY();

            this.gridTable.row();
            Table rightButtonTable = new Table();
            rightButtonTable.add(this.deployButton)
                .expandX()
                .right()
                .padBottom(DisplayScale.scaleDp(5));
            rightButtonTable.row();
            rightButtonTable.add(endBattleButton)
                .expandX()
                .right();
            this.gridTable.add(rightButtonTable)
                .padBottom(DisplayScale.scaleDp(10))
                .colspan(4)
                .bottom()
                .right()
                .padRight(DisplayScale.scaleDp(5));
            

            this.gridTable.row();

            Table fadeTable = new Table();
            this.fadeImage = new Image(this.skin.getDrawable("play/bar_bg_nobevel"));
            fadeTable.add(this.fadeImage).expand().fill().padTop(DisplayScale.scaleDp(-5));
            
            Stack scrollPaneContainer = new Stack();
            scrollPaneContainer.add(fadeTable);
            scrollPaneContainer.add(this.unitScrollPane);
            Table scrollerTable = new Table();
            scrollerTable.add(scrollPaneContainer).expand().bottom().fillX();
            
            // The scroller goes into innerStack rather than gridTable, so it overlays the grid at
            // the bottom. selectionStack only reserves a grid row of the same height.
            innerStack.add(scrollerTable);

            this.selectionStack = new Stack();
            this.gridTable.add(this.selectionStack).height(scrollPaneContainer.getPrefHeight());
        }
        
        switch(this.game.getGuildSnapshot().tutorialStep) {
        case ATTACK_INTRO:
        case DEPLOY_WIZARDS:
            // A hidden end-battle button is also the signal handleBack uses to show the quit
            // dialog instead of the battle popups.
            endBattleButton.setVisible(false);
            break;
        default:
            break;
        }
    }
    
    final void showEndBattlePopup() {
        // The dialog is kept in popup so placeUnits can close it if the battle ends while it is
        // open.
        this.popup = new ConfirmDialog(this.game, Localization.getGenericString("END_BATTLE_TITLE"), this.skin, "popup_info",
                Localization.getGenericString("END_BATTLE_INFO"));
        StartConfirmCallback callback = new StartConfirmCallback(this);
        this.popup.setListener(callback);


        this.popup.show(this.game.getStage());
    }
    
    final void showSurrenderPopup() {
        this.popup = new ConfirmDialog(this.game, Localization.getGenericString("SURRENDER_TITLE"), this.skin, "popup_info",
                Localization.getGenericString("SURRENDER_INFO"));
        RetryConfirmCallback callback = new RetryConfirmCallback(this);
        this.popup.setListener(callback);

        this.popup.show(this.game.getStage());
    }
    
    @Override
    protected void onUnitPlaced(Unit unit, boolean firstDeploy) {
        // firstDeploy is passed along so BattleResolver can tell the first placement from later
        // ones.
        BattleResolver.recordSkirmishPlacement(unit, unit.getPosition(), firstDeploy);
        
        // Until a star is earned, a placement switches the button to the surrender wording.
        // onTierReached restores END_BATTLE when a star is earned.
        if (this.starsEarned == 0) {
            this.endBattleButton.setText(Localization.getGenericString("SURRENDER"));
        }
    }

    @Override
    public boolean loadLevel(List<Message> messages, LoadMode force) {
        // ExpeditionMessage entries are applied in order, so a later one overrides an earlier one.
        // A BuildingUpdateHandlerMessage ends the battle and stops the scan. For example,
        // [expedition, building update, expedition] applies the first, ends the battle and returns
        // true without reading the last.
        boolean foundBattle = false;
        for (Message message : messages) {
            if (message instanceof ExpeditionMessage) {
                applyBattleData((ExpeditionMessage)message, force);
                foundBattle = true;
            } else if (message instanceof BuildingUpdateHandlerMessage) {
                onBattleEnd((BuildingUpdateHandlerMessage) message);
                break;
            } else {
                GdxLog.error(logTag, "Found unexpected message type: " + message);
            }
        }
        return foundBattle;
    }

    protected void applyBattleData(ExpeditionMessage data, LoadMode force) {
        // A DRAGON expedition gets the charred obstacle theme; every other type resets to the
        // default theme.
        switch(data.type) {
        case DRAGON:
            this.world.setVisualTheme(ObstacleVariant.CHARRED);
            break;
        default:
            this.world.setVisualTheme(ObstacleVariant.DEFAULT);
            break;
        }
        refreshWorldTexture();
        super.loadUnits(force);

        ActionMode gameMode = ActionMode.SINGLE_PLAYER_ATTACK;

        // NO_LOAD keeps the current world, loot targets and battleData and only refreshes the
        // display. Any other mode loads the map, records the targets and prepares the battle with
        // the level's damage and armor multipliers before the loot bars are filled.
        if ((force != LoadMode.NO_LOAD)) {
            super.loadWorld(data.mapId, gameMode, AffectedScope.ALL);
            this.targetGold = data.goldAmount;
            this.targetIron = data.ironAmount;
            this.targetElixir = data.elixirAmount;
            this.nameLabel.setText(Localization.getCampaignString(data.name));
            this.battleData = data;
            BattleResolver.prepareExpedition(this.battle, data, this.attackInfo.damageMultiplier, this.attackInfo.armorMultiplier);
            this.primaryCounter.setMax(this.battle.getTotalGold());
            this.primaryCounter.setValue(this.battle.getCeilAvailableGold(), false);
            this.secondaryCounter.setMax(this.battle.getTotalIron());
            this.secondaryCounter.setValue(this.battle.getCeilAvailableIron(), false);
            this.stopEffect();
        }

        super.displayWorld(gameMode, force);

        // LOAD_ONLY prepares the world without activating it. FULL, as used in the constructor,
        // both loads and activates.
        if (force != LoadMode.LOAD_ONLY) {
            super.refreshWorldState(gameMode.getAttacking());
            this.world.setActive(true);
            this.setClosing(true);
        }
    }

    public void onBattleEnd(BuildingUpdateHandlerMessage message) {
        // The ordering is: re-push this screen, drop pending callbacks, then push the game screen.
        this.game.pushScreen(this, true);
        this.game.clearPendingCallbacks();
        this.game.pushGameScreen(false, true);
    }

    @Override
    public ActionMode getGameMode() {
        return ActionMode.SINGLE_PLAYER_ATTACK;
    }

    @Override
    public final boolean handleBack() {
        // Back always counts as handled. In a tutorial step, where the end button is hidden, it
        // opens the quit dialog. Otherwise it does nothing once a result window exists.
        if (!this.endBattleButton.isVisible()) {
            this.showQuitDialog();
        } else {
            if (resultDialog == null) {
                // With at least one star, back asks to end the battle. In fast-forward with no
                // star, it asks to surrender. Otherwise it leaves at once through
                // placeUnits(false) without a result window.
                if (this.starsEarned > 0) {
                    this.showEndBattlePopup();
                } else if (this.battle.isFastForward()) {
                    this.showSurrenderPopup();
                } else {
                    this.placeUnits(false);
                }
            }
        }

        return true;
    }
    
    @Override
    protected void onTierReached(int stars) {
        // starsEarned is read by onUnitPlaced and handleBack; a value of 0 leaves the surrender
        // wording in place.
        this.starsEarned = stars;
        if (stars > 0) {
            this.endBattleButton.setText(Localization.getGenericString("END_BATTLE")); 
        }
    }

}
