package com.prirevik.greedforglory.dc.avatar;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.battlelog.BattleRecord;
import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.battlelog.BootData;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.CachedState;
import com.prirevik.greedforglory.battlelog.ChatMessage;
import com.prirevik.greedforglory.battlelog.WorldData;
import com.prirevik.greedforglory.battlelog.ClientStateUpdate;
import com.prirevik.greedforglory.battlelog.InboxMessage;
import com.prirevik.greedforglory.battlelog.RemoveChat;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.battlelog.SocialHistory;
import com.prirevik.greedforglory.battlelog.TutorialStep;
import com.prirevik.greedforglory.battlelog.UpdateChat;
import com.prirevik.greedforglory.client.CameraMode;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.client.GameException;
import com.prirevik.greedforglory.dc.effects.LoadMode;
import com.prirevik.greedforglory.dc.game.ActionOption;
import com.prirevik.greedforglory.dc.game.BuildingActions;
import com.prirevik.greedforglory.dc.game.ObstacleActions;
import com.prirevik.greedforglory.dc.game.economy.ResourceProduction;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.GameObject;
import com.prirevik.greedforglory.dc.game.entity.GameWorld;
import com.prirevik.greedforglory.dc.game.entity.ObstacleImpl;
import com.prirevik.greedforglory.dc.game.entity.PlayerData;
import com.prirevik.greedforglory.dc.game.entity.Unit;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.dc.game.event.ActionMessage;
import com.prirevik.greedforglory.dc.game.event.ComponentPairMessage;
import com.prirevik.greedforglory.dc.game.event.FullMessage;
import com.prirevik.greedforglory.dc.game.event.GroupMessage;
import com.prirevik.greedforglory.dc.game.event.ModifierMessage;
import com.prirevik.greedforglory.dc.game.event.PairedActionMessage;
import com.prirevik.greedforglory.dc.game.event.TargetAmount;
import com.prirevik.greedforglory.dc.game.event.TargetPair;
import com.prirevik.greedforglory.dc.game.event.TimeHolder;
import com.prirevik.greedforglory.dc.game.event.TimeMessage;
import com.prirevik.greedforglory.dc.game.event.UnitAbilityMessage;
import com.prirevik.greedforglory.dc.game.event.VehicleStateMessage;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.ActionCostButton;
import com.prirevik.greedforglory.ui.popup.BuildingInfoWindow;
import com.prirevik.greedforglory.ui.popup.ChatPanel;
import com.prirevik.greedforglory.ui.popup.DiamondBuyDialog;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;
import com.prirevik.greedforglory.ui.popup.EventPromptDialog;
import com.prirevik.greedforglory.ui.popup.PlayEntryWidget;
import com.prirevik.greedforglory.ui.popup.PopupWindow;
import com.prirevik.greedforglory.ui.popup.BarFillMode;
import com.prirevik.greedforglory.ui.popup.ResourceLabel;
import com.prirevik.greedforglory.ui.popup.RetrainPopup;
import com.prirevik.greedforglory.ui.popup.SaleOffer;
import com.prirevik.greedforglory.ui.popup.SalePopup;
import com.prirevik.greedforglory.ui.popup.SelectionListener;
import com.prirevik.greedforglory.ui.popup.ToolsPanel;
import com.prirevik.greedforglory.dc.support.TutorialSteps;
import com.prirevik.greedforglory.ui.popup.TutorialListener;
import com.prirevik.greedforglory.ui.popup.TutorialWindow;
import com.prirevik.greedforglory.dc.support.errors.ErrorStrings;
import com.prirevik.net.client.Message;
import com.prirevik.greedforglory.ui.popup.TroopRequestPopup;
import com.prirevik.greedforglory.ui.popup.ResearchTrapWindow;
import com.prirevik.greedforglory.ui.popup.ResearchWindow;
import com.prirevik.greedforglory.ui.popup.TrainUnitsWindow;
import com.prirevik.greedforglory.ui.popup.UpgradeBuildingWindow;
import com.prirevik.greedforglory.dc.game.data.building.BuildingCategory;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.economy.UpsellActionHandler;
import com.prirevik.greedforglory.dc.game.economy.ConstructionTimer;
import com.prirevik.greedforglory.ui.popup.IconLabelCard;
import com.prirevik.greedforglory.ui.popup.LabeledBar;
import com.prirevik.greedforglory.dc.support.errors.ErrorCode;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.event.HolderMessage;
import com.prirevik.greedforglory.dc.game.economy.TreasureActions;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.battlelog.Action;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

/**
 * The home city: the player's own world with its HUD. A tap selects a building or obstacle and
 * slides in its action buttons; a chosen action goes through BuildingActions or ObstacleActions.
 * The build menu hands a building type to startPlacement, and the confirm button places it.
 * Listeners that check isClosing act only while this screen holds the live city, which
 * loadBootData and loadWorld start and prepareForBattle ends.
 */
public class GameplayScreen extends BaseGameplayScreen {

    /** Objects whose action buttons are shown */
    final List<GameObject> infoBuildings = new ArrayList<GameObject>();

    /** A building waiting for the diamonds upsell before ActiveUnitEventListener places it */
    Building pendingBuilding;

    /** Barracks queues taken before a battle; the units lost in it are queued again from these */
    Map<Long, Iterable<com.prirevik.greedforglory.battlelog.BattleUnit>> battleLogs;

    /** Units lost in the last battle, which the retrain popup offers back home */
    List<BattleUnit> lostUnits;

    /** Set while battle logs wait to be seen; the battle log window highlights them */
    boolean pendingBattleLog = false;

    PopupWindow currentPopup;
    ChatPanel chatPanel;
    Table chatContainer;
    ResourceLabel goldBar;
    ResourceLabel ironBar;
    LabeledBar diamondBar;
    LabeledBar builderBar;
    ActionCostButton buildButtonWrapper;
    PlayEntryWidget newItemsBadge;
    Label townNameLabel;
    Image arrowImage;
    ToolsPanel toolsPanel;
    ImageButton toolsCloseButton;
    TutorialWindow tutorialOverlay;
    TutorialListener tutorialController;

    private Table actionTable;
    private Table confirmTable;
    private final Map<String, ActionCostButton> actionButtons = new HashMap<String, ActionCostButton>();
    private final SelectionListener actionListener = new ForwardingResultCallback(this);
    private Building placingBuilding;
    private boolean cameraAttached = true;

    public GameplayScreen(CityBuilder game) {
        super(game, "gameplay");
        addManagedListener(TimeHolder.class, new ActiveUnitEventListener(this, game));
        addManagedListener(ComponentPairMessage.class, new BuildingEventHandler(this, game));
        addManagedListener(TargetAmount.class, new ClearPopupHandler(this));
        addManagedListener(ActionMessage.class, new CollectEventHandler(this, game));
        addManagedListener(GroupMessage.class, new CreateUnitsEventListener(this, game));
        addManagedListener(FullMessage.class, new DonatedTroopsEventListener(this));
        addManagedListener(TimeMessage.class, new ForwardingEventListener(this));
        addManagedListener(VehicleStateMessage.class, new LevelUpEventHandler(this));
        addManagedListener(PairedActionMessage.class, new ResearchEndListener(this));
        addManagedListener(TargetPair.class, new TimerEventListener(this));
        addManagedListener(UnitAbilityMessage.class, new UnitLevelUpEventHandler(this));
        // The bars follow what a popup (upgrade, training, research) or the server spends or adds.
        addManagedListener(ModifierMessage.class, message -> updateResourceBars());
        registerListeners();
        // Boot data may arrive while the loading screen is still up, before the screen is entered.
        createWorld();
    }

    /**
     * The city keeps one world for the life of the screen: entering the screen again shows it as
     * it is, and GetWorld's answer reloads it.
     */
    @Override
    protected void createWorld() {
        if (world == null) {
            super.createWorld();
        }
    }

    @Override
    protected void initUi() {
        super.initUi();
        Table mainTable = new Table();
        mainTable.setFillParent(true);
        Stack mainStack = new Stack();
        mainTable.add(mainStack).fill().expand();
        rootGroup.addActor(mainTable);

        // Title bar: the town name and the two resource bars
        townNameLabel = new Label(game.getCityState().getName(), new LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("white")));
        newItemsBadge = new PlayEntryWidget(game, skin);
        newItemsBadge.setName(game.getCityState().getName());
        goldBar = new ResourceLabel(skin, skin2, "play/bar_gold_fill_", CityBuilder.getBottomBarHeight(), BarFillMode.FILL_FROM_RIGHT,
                "common/icon_coin_large", 5, game.getCityState().getGold(),
                ResourceProduction.getStorageCapacity(ResourceType.GOLD, world), "resource-current", "resource-max");
        goldBar.setMaxColor(skin.getColor("resource-max-gold"));
        ironBar = new ResourceLabel(skin, skin2, "play/bar_iron_fill_", CityBuilder.getBottomBarHeight(), BarFillMode.FILL_FROM_RIGHT,
                "common/icon_iron_large", 5, game.getCityState().getIron(),
                ResourceProduction.getStorageCapacity(ResourceType.IRON, world), "resource-current", "resource-max");
        ironBar.setMaxColor(skin.getColor("resource-max-iron"));
        diamondBar = new LabeledBar(null, new IconLabelCard(skin, skin2, "common/icon_diamond_large", false,
                decimalFormat.format(game.getCityState().getDiamonds()), "", getScreenWidth() * 0.2f));
        diamondBar.getContent().setLabelColor(skin.getColor("diamond-blue"));
        diamondBar.setListener(new DiamondBarListener(this));
        builderBar = new LabeledBar(null, new IconLabelCard(skin, skin2, "kingdom/icon_kingdom_builder", false, "", "",
                getScreenWidth() * 0.2f));
        builderBar.addListener(new BuilderBarListener(this));
        Table titleBar = new Table();
        titleBar.add(newItemsBadge).left().padLeft(DisplayScale.scaleDp(5));
        titleBar.add(townNameLabel).left();
        titleBar.add(builderBar).expandX();
        titleBar.add(goldBar).right().padRight(DisplayScale.scaleDp(5));
        titleBar.row();
        titleBar.add().colspan(3);
        titleBar.add(ironBar).right().padRight(DisplayScale.scaleDp(5));
        titleBar.row();
        titleBar.add().colspan(3);
        titleBar.add(diamondBar).right().padRight(DisplayScale.scaleDp(5));
        titleBar.top();
        mainStack.add(titleBar);

        // Bottom bar: battle, tools, build, and the action buttons between them
        ActionCostButton battleButton = new ActionCostButton(skin, new ImageButton(skin.getDrawable("play/button_attack"), skin.getDrawable("play/button_attack_down")),
                new Label(Localization.getGenericString("ATTACK"), skin2, "action-small"));
        battleButton.setListener(new UnitDeployCallback(this));
        buildButtonWrapper = new ActionCostButton(skin, new ImageButton(skin.getDrawable("play/button_grey_small"), skin.getDrawable("play/button_grey_small_down")),
                new Label(Localization.getGenericString("BUILD"), skin2, "action-small"));
        buildButtonWrapper.setListener(new BuildMenuCallback(this));
        ImageButton battleLogButton = new ImageButton(skin, "battlelog");
        battleLogButton.addListener(new SettingsPanelListener(this));
        ImageButton achievementsButton = new ImageButton(skin, "achievements");
        achievementsButton.addListener(new AchievementsListener(this));
        ImageButton kingdomButton = new ImageButton(skin, "kingdom");
        kingdomButton.addListener(new RewardListener(this));
        ImageButton optionsButton = new ImageButton(skin, "options");
        optionsButton.addListener(new ProgressPanelListener(this));
        ImageButton friendsButton = new ImageButton(skin, "people_button");
        friendsButton.addListener(new ContinueListener(this));
        ImageButton topdownButton = new ImageButton(skin, "topdown_button");
        topdownButton.addListener(new CameraZoomListener(this, topdownButton));
        ImageButton toolsButton = new ImageButton(skin.getDrawable("play/button_tools"), skin.getDrawable("play/button_tools_down"));
        toolsButton.addListener(new ShowPanelTwoListener(this));

        actionTable = new Table();
        confirmTable = new Table();
        Table hudTable = new Table();
        hudTable.add().colspan(3).expandY();
        hudTable.row();
        hudTable.add(achievementsButton).colspan(3).expandX().right().pad(0, DisplayScale.scaleDp(5), DisplayScale.scaleDp(7), DisplayScale.scaleDp(5));
        hudTable.row();
        hudTable.add(battleLogButton).colspan(3).expandX().right().pad(0, DisplayScale.scaleDp(5), DisplayScale.scaleDp(7), DisplayScale.scaleDp(5));
        hudTable.row();
        hudTable.add(battleButton).bottom().left().padBottom(DisplayScale.scaleDp(5)).padLeft(DisplayScale.scaleDp(5));
        hudTable.add(actionTable).bottom().expandX();
        hudTable.add(buildButtonWrapper).bottom().right().padBottom(DisplayScale.scaleDp(5)).padRight(DisplayScale.scaleDp(5));
        mainStack.add(hudTable);

        Table confirmContainer = new Table();
        confirmContainer.add(confirmTable).expand().bottom().padBottom(DisplayScale.scaleDp(80));
        mainStack.add(confirmContainer);

        Table toolsContainer = new Table();
        toolsContainer.add(toolsButton).expand().top().right().padTop(DisplayScale.scaleDp(80)).padRight(DisplayScale.scaleDp(5));
        mainStack.add(toolsContainer);

        toolsPanel = new ToolsPanel(skin, new ShowPanelOneListener(this), topdownButton, optionsButton, friendsButton, kingdomButton);
        toolsPanel.setVisible(false);
        mainStack.add(toolsPanel);
        toolsCloseButton = toolsButton;

        arrowImage = new Image(skin.getDrawable("tutorial/tutorial_arrow"));
        arrowImage.setVisible(false);
        rootGroup.addActor(arrowImage);

        // One button per action a building or obstacle can offer, keyed by the lower-cased
        // ActionType name, which is also its skin style.
        for (ActionType type : ActionType.values()) {
            String style = type.name().toLowerCase(Locale.ENGLISH);
            if (!skin.has(style, ImageButton.ImageButtonStyle.class)) {
                continue;
            }
            Label actionText = new Label(Localization.getActionName(type), skin2, "action-small");
            actionText.setAlignment(Align.center, Align.center);
            ActionCostButton actionButton = new ActionCostButton(skin, new ImageButton(skin, style), actionText);
            actionButton.setListener(actionListener);
            actionButton.setColor(1, 1, 1, 0);
            actionButtons.put(type.name(), actionButton);
        }

        chatPanel = game.getChatPanel();
        chatContainer = new Table();
        chatContainer.add(chatPanel).left().fillY().expandX().expandY();
        mainStack.add(chatContainer);
        chatPanel.closePanel(false);

        if (game.getGuildSnapshot().tutorialStep != TutorialStep.END) {
            tutorialController = new NameEntryCallback(this);
            tutorialOverlay = new TutorialWindow(skin, game);
            tutorialOverlay.setListener(tutorialController);
            tutorialOverlay.setWorld(world);
            tutorialOverlay.setStep(game.getGuildSnapshot().tutorialStep, game.getStage());
        }
    }

    /**
     * Coming back home: the city is live again (a battle's prepareForBattle ended it, and a return
     * without a reload ends the transition only on that), and the bars show what changed while
     * another screen was up. The way into a battle took the city's views away (CameraTransitionScreen
     * resets its entities), so they are given back (a city fetched on the way home replaces them).
     * Its intro took the camera off the city, and may still be moving it when an error reply pops
     * straight home: the camera is put on the city as the way home's outro leaves it.
     */
    @Override
    public void onEnter() {
        if (!isClosing()) {
            displayWorld(getGameMode(), LoadMode.FULL);
            resourceLoader.killTarget(camera);
            CameraTransitionScreen.setCameraBounds(camera, true);
            camera.resetView();
            camera.moveTo(getBuildingCentroid().x, getBuildingCentroid().z);
            camera.setMode(CameraMode.USER);
        }
        setClosing(true);
        updateResourceBars();
        updateBuilderCount();
        if (lostUnits != null && !lostUnits.isEmpty()) {
            currentPopup = new RetrainPopup(game, Localization.getGenericString("BATTLE_OUTCOME_UNITS_LOST"), skin, "popup_info", lostUnits, battleLogs);
            currentPopup.show(game.getStage());
            lostUnits = null;
            battleLogs = null;
        }
    }

    /**
     * The retrain popup's button comes back half a second after it changed.
     */
    @Override
    public void render(float delta) {
        super.render(delta);
        if (currentPopup instanceof RetrainPopup) {
            ((RetrainPopup) currentPopup).updateTimer(delta);
        }
    }

    /**
     * The city's own behaviours apply again, whichever a battle screen switched on.
     */
    @Override
    public void show() {
        super.show();
        com.prirevik.greedforglory.dc.ai.BehaviorRegistry.kingdomMode = false;
        // A visited village's screen borrows the shared chat panel; the city takes it back.
        if (chatContainer != null && chatPanel.getParent() != chatContainer) {
            chatContainer.clearChildren();
            chatContainer.add(chatPanel).left().fillY().expandX().expandY();
        }
    }

    @Override
    public ActionMode getGameMode() {
        return ActionMode.BUILD;
    }

    public GameWorld getWorld() {
        return world;
    }

    public long getWorldId() {
        return worldId;
    }

    /**
     * Boot data carries the player's city. LOAD_ONLY queues its assets only; the city goes live
     * with any other mode, and a sale running then is offered (sale9310 at 1 or 2 is the shop's
     * free builder's hut, any other the diamonds).
     */
    public void loadBootData(BootData bootData, LoadMode mode) {
        loadWorld(bootData.world, mode);
        updateResourceBars();
        long saleLeft = bootData.guild.saleEndTime - GameClock.toGameTime(System.currentTimeMillis());
        if (mode != LoadMode.LOAD_ONLY && saleLeft > 0L && !bootData.guild.saleFlags.isEmpty()) {
            Integer builderSale = bootData.guild.saleFlags.get("sale9310");
            boolean builder = builderSale != null && (builderSale == 1 || builderSale == 2);
            boolean twoDays = saleLeft > 24L * 60L * 60L * 1000L;
            SalePopup sale = new SalePopup(game, Localization.getGenericString(builder ? "SALE_BUILDER_SHOP" : "SALE_DIAMONDS"),
                    builder ? (twoDays ? SaleOffer.BONUS_BUILDER_48 : SaleOffer.BONUS_BUILDER_24) : (twoDays ? SaleOffer.DIAMOND_48 : SaleOffer.DIAMOND_24), skin);
            sale.setCallback(new SalePromptCallback(this));
            sale.show(game.getStage());
        }
    }

    public void loadWorld(WorldData worldState, LoadMode mode) {
        infoBuildings.clear();
        placingBuilding = null;
        loadWorldForMode(worldState, getGameMode(), AffectedScope.ALL, mode);
        if (mode != LoadMode.LOAD_ONLY) {
            setClosing(true);
            resolveTutorialStep();
        }
    }

    /**
     * The tutorial passes the steps for the buildings the city already has.
     */
    void resolveTutorialStep() {
        if (tutorialOverlay != null) {
            TutorialStep step = TutorialSteps.resolveStep(tutorialOverlay.getStep(), game, world, game.getCityState(), tutorialController);
            game.getGuildSnapshot().tutorialStep = step;
            tutorialOverlay.setStep(step, game.getStage());
        }
    }

    /**
     * The pending events queued while another screen was up: the city the server sends back when
     * the way home asks for it (CityBuilder.showGameScreen) is loaded again.
     */
    @Override
    public boolean loadLevel(List<Message> messages, LoadMode mode) {
        boolean read = false;
        for (Message message : messages) {
            if (message instanceof WorldData) {
                loadWorld((WorldData) message, mode);
                read = true;
            }
        }
        return read;
    }

    /**
     * Redisplays the whole city, as after the tutorial's orc attack; the tutorial battles' steps
     * (the orc attack, and the two that BattleResultWindow refreshes for) go on to the next step.
     */
    public void refresh() {
        displayWorld(getGameMode(), LoadMode.FULL);
        updateResourceBars();
        updateBuilderCount();
        TutorialStep step = tutorialOverlay == null ? TutorialStep.END : tutorialOverlay.getStep();
        if (step == TutorialStep.ORC_ATTACK || step == TutorialStep.DEPLOY_WIZARDS || step == TutorialStep.ATTACK_INTRO) {
            tutorialController.onAttack();
        }
    }

    /**
     * A tap on the bubble over a gold mine or iron quarry collects what it has produced.
     */
    public static void refreshBuilding(World world, Building building, PlayerData player) {
        ActionType collect = building.getType() == BuildingType.GOLD_MINE ? ActionType.COLLECT_GOLD : ActionType.COLLECT_IRON;
        BuildingActions.performAction(building, collect, world, player);
    }

    final void updateResourceBars() {
        if (goldBar == null) {
            return;
        }
        goldBar.setMax(ResourceProduction.getStorageCapacity(ResourceType.GOLD, world));
        ironBar.setMax(ResourceProduction.getStorageCapacity(ResourceType.IRON, world));
        goldBar.setValue(game.getCityState().getGold(), false);
        ironBar.setValue(game.getCityState().getIron(), false);
        diamondBar.getLabel().setText(decimalFormat.format(game.getCityState().getDiamonds()));
    }

    /**
     * The builder bar shows how many builders are free out of all of them.
     */
    public void updateBuilderCount() {
        if (builderBar != null) {
            long now = GameClock.toGameTime(System.currentTimeMillis());
            builderBar.getLabel().setText(ConstructionTimer.countFreeBuilders(world, now) + "/" + ConstructionTimer.countBuilderShops(world));
        }
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        if (tutorialOverlay != null && tutorialOverlay.handleTap()) {
            return true;
        }
        if (count != 1 || placingBuilding != null) {
            return false;
        }
        Ray tapRay = camera.getPickRay(x, y);
        GameObject picked = world.pickAt(tapRay);
        if (picked == null || world.getHovered() == picked) {
            resetSelection();
        } else if (picked instanceof Building) {
            selectBuilding((Building) picked);
        } else if (picked instanceof ObstacleImpl) {
            world.setHovered(picked);
            showObstacleInfo((ObstacleImpl) picked);
            audioSettings.playSound("sound/Bush_Select.ogg");
        }
        return true;
    }

    public void selectBuilding(Building building) {
        world.setHovered(building);
        copyBuilding(building);
        switch (building.getType()) {
        case GOLD_MINE:
        case GOLD_HOARD:
            audioSettings.playSound("sound/Select_Goldmine.ogg");
            break;
        case IRON_QUARRY:
        case IRON_PIT:
            audioSettings.playSound("sound/Select_Iron.ogg");
            break;
        case WALL:
            audioSettings.playSound("sound/Select_Wall.ogg");
            break;
        default:
            audioSettings.playSound("sound/Select_GeneralBuilding.ogg");
        }
    }

    public void resetSelection() {
        world.setHovered(null);
        clearActionButtons();
    }

    /**
     * Shows the action buttons for a building
     */
    public void copyBuilding(Building building) {
        showBuildingInfo(building);
    }

    public void showBuildingInfo(Building building) {
        showActions(building, BuildingActions.getBuildingActions(building, world, game.getCityState(), false));
    }

    public void showObstacleInfo(ObstacleImpl obstacle) {
        showActions(obstacle, ObstacleActions.buildObstacleActions(obstacle, world, game.getCityState(), false));
    }

    private void showActions(GameObject object, List<ActionOption> actions) {
        infoBuildings.clear();
        infoBuildings.add(object);
        actionTable.clearChildren();
        int actionIndex = 0;
        for (ActionOption action : actions) {
            ActionCostButton btn = actionButtons.get(action.getAction().name());
            if (btn == null) {
                continue;
            }
            btn.clearActions();
            btn.setDisabled(false);
            btn.setPulsing(false);
            btn.setState(action, object, world, game.getCityState());
            btn.showCost(action, action.getResource(), action.getAmount(), game.getCityState());
            actionTable.add(btn).expandX().padBottom(10).padLeft(5).padRight(5);
            float delay = (float) actionIndex / actions.size() * .2f;
            btn.addAction(sequence(fadeOut(0), delay(Math.max(delay, .1f)), moveBy(0, -btn.getMinHeight() - 10),
                    parallel(moveBy(0, btn.getMinHeight() + 10, .2f), fadeIn(0))));
            actionIndex++;
        }
    }

    /**
     * Slides the displayed action buttons out of view
     */
    public void clearActionButtons() {
        infoBuildings.clear();
        int i = 0;
        int max = actionTable.getChildren().size;
        for (Actor a : actionTable.getChildren()) {
            ActionCostButton btn = (ActionCostButton) a;
            btn.clearActions();
            btn.setPulsing(false);
            a.addAction(sequence(delay(.2f - (1f / max) * .2f - (float) i / max * .2f), moveBy(0, -btn.getMinHeight() - 10, .2f)));
            i++;
        }
    }

    /**
     * An action button was pressed for the object whose actions are shown.
     */
    @Override
    public void onObjectAction(GameObject object, ActionOption option) {
        ActionType type = option.getAction();
        Stage stage = game.getStage();
        if (object instanceof Building) {
            Building building = (Building) object;
            switch (type) {
            case INFO:
                clearActionButtons();
                BuildingInfoWindow info = new BuildingInfoWindow(game, building, "", skin, "popup_info",
                        stage.getHeight(), stage.getWidth() * .9f);
                info.setListener(new PendingActionHandler(this));
                info.show(stage, game);
                return;
            case UPGRADE:
            case REPAIR:
                new UpgradeBuildingWindow(game, building, option.getResource(), skin, stage.getHeight(), stage.getWidth() * .9f).show(stage, game);
                return;
            case TRAIN:
                // The tutorial's training intro ends as the window opens, which then counts the knights for FINISH_TRAINING.
                if (game.getGuildSnapshot().tutorialStep == TutorialStep.TRAIN_TROOPS_INTRO) {
                    tutorialController.onAttack();
                }
                new TrainUnitsWindow(game, building, skin, stage.getHeight(), stage.getWidth() * .9f).show(stage, game);
                return;
            case RESEARCH:
                new ResearchWindow(game, building, skin, stage.getHeight(), stage.getWidth() * .9f).show(stage, game);
                return;
            case RESEARCH_TRAP:
                new ResearchTrapWindow(game, building, skin, stage.getHeight(), stage.getWidth() * .9f).show(stage, game);
                return;
            case ADD_TRAP:
                game.pushScreen(new BuildScreen(game, BuildingCategory.TRAPS.name(), false, skin, "add trap", building), true);
                return;
            case KINGDOM:
                // The screens the tools panel's kingdom button routes to: the player's kingdom, or those to join
                new RewardListener(this).changed(null, null);
                return;
            case REQUEST_TROOPS:
                TroopRequestPopup request = new TroopRequestPopup(game, Localization.getGenericString("REQUEST_TROOPS"), skin,
                        "popup_info", Localization.getGenericString("REQUEST_TROOPS_MESSAGE"));
                request.setSubmitListener(new TroopRequestCallback(request));
                request.show(stage);
                return;
            default:
                BuildingActions.performAction(building, type, world, game.getCityState());
                if (world.getBuildingById(building.getObjectId()) != null) {
                    copyBuilding(building);
                } else {
                    resetSelection();
                }
                break;
            }
        } else if (object instanceof ObstacleImpl) {
            ObstacleActions.performObstacleAction((ObstacleImpl) object, type, world, game.getCityState());
            showObstacleInfo((ObstacleImpl) object);
        }
        updateResourceBars();
        updateBuilderCount();
    }

    /**
     * A new building of this type stands as the world's preview where the camera looks, and a
     * pan moves it until it is confirmed.
     */
    public void startPlacement(BuildingType type) {
        resetSelection();
        // The tutorial's build step passes to its place step as the card is picked (before the preview counts as built).
        if (tutorialOverlay != null && TutorialSteps.isBuildStep(tutorialOverlay.getStep())) {
            tutorialController.onAttack();
        }
        Building building = new Building(world);
        building.setType(type);
        building.setLevel(1);
        building.setHealth((float) building.getMaxHealth());
        Vector3 target = camera.getTarget(null);
        world.setSelected(building);
        world.placeBuilding(building, target.x, 0f, target.z);
        gameData.createBuildingView(building, getGameMode(), skin, skin2, actorGroup, this, LoadMode.FULL);
        placingBuilding = building;

        confirmTable.clearChildren();
        ImageButton confirm = new ImageButton(skin, "confirm");
        confirm.addListener(new ScreenResultListener(this));
        confirmTable.add(confirm);
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        if (placingBuilding == null) {
            return super.pan(x, y, deltaX, deltaY);
        }
        Vector3 ground = new Vector3();
        if (Intersector.intersectRayPlane(camera.getPickRay(x, y), new Plane(Vector3.Y, 0f), ground)) {
            world.placeBuilding(placingBuilding, ground.x, 0f, ground.z);
        }
        return true;
    }

    public Building getPlacingBuilding() {
        return placingBuilding;
    }

    /**
     * Charges the building and starts its construction where the preview stands, if it fits there; the preview
     * becomes the world's building. When gold or iron falls short, the missing amount is offered
     * for diamonds and ActiveUnitEventListener places the building once it is paid.
     */
    public boolean confirmPlacement() {
        Building building = placingBuilding;
        if (building == null) {
            return false;
        }
        // The preview leaves the world's buildings before the rules count them; the confirm
        // buttons go whatever the outcome, so a refused placement ends here too.
        world.setSelected(null);
        placingBuilding = null;
        if (!world.getGrid().canPlace(building)) {
            ErrorPopup.show(ErrorStrings.getMessage(Localization.getCurrentLanguage(), ErrorCode.INVALID_BUILDING_POSITION), false);
            return false;
        }
        long now = GameClock.toGameTime(System.currentTimeMillis());
        // The placement goes to the server as one queued action, stamped with its own time.
        try {
            com.prirevik.greedforglory.dc.game.ActionQueue.beginAction(ActionType.PLACE_BUILDING, world.getNextBuildingId(),
                    com.prirevik.greedforglory.dc.game.ProtoConverter.toGridPosition(building.getPosition()), building.getType().name());
            now = com.prirevik.greedforglory.dc.game.ActionQueue.getCurrentActionTime();
            com.prirevik.greedforglory.dc.game.economy.BuildingActions.startBuilding(building.getType(), world, game.getCityState(), now);
        } catch (GameException ex) {
            com.prirevik.greedforglory.dc.game.ActionQueue.cancelAction();
            ErrorCode code = ex.getErrorCode();
            if (code == ErrorCode.NOT_ENOUGH_GOLD || code == ErrorCode.NOT_ENOUGH_IRON || code == ErrorCode.NO_FREE_BUILDERS) {
                offerPlacementUpsell(building, code, now);
            } else {
                ErrorPopup.show(ErrorStrings.getMessage(Localization.getCurrentLanguage(), ex.getErrorCode()), false);
            }
            return false;
        }
        building.setObjectId(world.getNextBuildingId());
        world.addBuilding(building);
        try {
            com.prirevik.greedforglory.dc.game.economy.BuildingActions.placeBuilding(building, world, game.getCityState(), now);
        } catch (GameException ex) {
            MessageBus.post(new HolderMessage(ex));
        }
        com.prirevik.greedforglory.dc.game.ActionQueue.endAction();
        building.startTracking();
        updateResourceBars();
        updateBuilderCount();
        return true;
    }

    /**
     * Offers for diamonds what the placement lacks: the missing gold or iron, or a builder by
     * finishing the construction that ends soonest. The preview is dropped, and once paid,
     * UpsellActionHandler posts the TimeHolder that ActiveUnitEventListener places it on.
     */
    private void offerPlacementUpsell(Building building, ErrorCode code, long now) {
        Action action = new Action();
        action.type = ActionType.PLACE_BUILDING;
        action.targetId = world.getNextBuildingId();
        action.position = com.prirevik.greedforglory.dc.game.ProtoConverter.toGridPosition(building.getPosition());
        action.data = building.getType().name();
        action.time.setTime(now);
        int price;
        ChangeListener buy;
        if (code == ErrorCode.NO_FREE_BUILDERS) {
            Entity soonest = UpsellActionHandler.findSoonestFinishing(world);
            if (soonest == null) {
                ErrorPopup.show(ErrorStrings.getMessage(Localization.getCurrentLanguage(), code), false);
                return;
            }
            price = ConstructionTimer.getDiamondCostForTime(UpsellActionHandler.getRemainingTime(soonest));
            buy = new BuildingCollectListener(this, action, soonest);
        } else {
            ResourceType resource = code == ErrorCode.NOT_ENOUGH_GOLD ? ResourceType.GOLD : ResourceType.IRON;
            int cost = BuildingStats.getCost(building.getType(),
                    com.prirevik.greedforglory.dc.game.economy.BuildingActions.buildableCount(building.getType(), world));
            int have = resource == ResourceType.GOLD ? game.getCityState().getGold() : game.getCityState().getIron();
            int missing = cost - have;
            price = TreasureActions.diamondCost(missing);
            buy = resource == ResourceType.GOLD ? new GoldCollectListener(this, action, missing) : new IronCollectListener(this, action, missing);
        }
        world.setSelected(null);
        placingBuilding = null;
        removeConfirmButtons();
        pendingBuilding = building;
        currentPopup = new DiamondBuyDialog(game, Localization.getGenericString(code.name()), skin, "popup_info",
                ErrorStrings.getMessage(Localization.getCurrentLanguage(), code), price, buy) {
            @Override
            public void close() {
                // Closed after a purchase that started the building, the place step is already passed.
                super.close();
                endTutorialPlacement();
            }
        };
        currentPopup.show(game.getStage());
    }

    /**
     * A placement ended with no building started (backed out, refused, or its diamond offer closed unpaid): the
     * tutorial's place step goes back to its build step, so the card can be picked again.
     */
    void endTutorialPlacement() {
        if (tutorialOverlay != null && TutorialSteps.isPlaceStep(tutorialOverlay.getStep())) {
            tutorialController.onVisibilityChanged(true);
        }
    }

    public void removeConfirmButtons() {
        confirmTable.clearChildren();
    }

    public void onBuildingChanged(Building building) {
        gameData.createBuildingView(building, getGameMode(), skin, skin2, actorGroup, this, LoadMode.FULL);
        onBuildingStarted(building);
    }

    public void onBuildingStarted(Building building) {
        pendingBuilding = null;
        // The tutorial's place step passes to its finish step as the building is placed.
        if (tutorialOverlay != null && TutorialSteps.isPlaceStep(tutorialOverlay.getStep())) {
            tutorialController.onAttack();
        }
        selectBuilding(building);
    }

    public boolean canDeploy(GameWorld world) {
        // The wizards' tutorial battle brings its own five wizards (StageBattleScreen).
        if (game.getGuildSnapshot().tutorialStep == TutorialStep.DEPLOY_WIZARDS) {
            return true;
        }
        for (Unit unit : world.getUnits()) {
            if (com.prirevik.greedforglory.dc.game.data.unit.UnitStats.isMilitary(unit.getType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The units spent in a battle leave the city (placing one moved it to the battle's world); back
     * home the retrain popup offers to queue them in the barracks they came from.
     */
    public void recordDeployedUnits(List<BattleUnit> deployed) {
        Array<Unit> spent = new Array<Unit>();
        for (Unit unit : world.getUnits()) {
            if (unit.getWorld() != world) {
                spent.add(unit);
            }
        }
        for (Unit unit : spent) {
            world.removeUnit(unit);
        }
        if (battleLogs != null) {
            lostUnits = deployed;
        }
    }

    /**
     * Leaves the live city for another screen: selection, placement and popups are dropped.
     */
    public void prepareForBattle() {
        resetSelection();
        if (placingBuilding != null) {
            world.setSelected(null);
            placingBuilding = null;
            removeConfirmButtons();
        }
        if (currentPopup != null) {
            currentPopup.close();
            currentPopup = null;
        }
        setClosing(false);
    }

    /**
     * A won battle adds a record to the attack log, which the battle log button then highlights.
     */
    public void onVictory() {
        pendingBattleLog = true;
    }

    public void setCameraAttached(boolean attached) {
        this.cameraAttached = attached;
    }

    public void resetZoom() {
        camera.resetZoom();
    }

    /**
     * Tab 0 is the city itself, with the chat panel slid closed; any other tab opens it.
     */
    public void setActiveTab(int tab) {
        if (tab == 0) {
            chatPanel.closePanel(false);
        } else {
            chatPanel.openPanel(false);
        }
    }

    public void updateAchievementBadge(int count) {
        newItemsBadge.setBadgeVisible(count > 0);
    }

    public void updateBattleLogs(List<BattleRecord> records, LoadMode mode) {
        pendingBattleLog = !records.isEmpty();
    }

    public void onBattleLogsEmpty() {
        pendingBattleLog = false;
    }

    public void onClientStateUpdate(ClientStateUpdate update) {
        pendingBattleLog = true;
    }

    /**
     * A prompt from the server; its button closes it.
     */
    public void applyCachedState(CachedState state) {
        final EventPromptDialog[] prompt = new EventPromptDialog[1];
        prompt[0] = new EventPromptDialog(game, state.title, skin, state.message, state, new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                prompt[0].dismiss();
            }
        });
        prompt[0].show(game.getStage(), game);
    }

    public void onChatMessage(ChatMessage message) {
        chatPanel.addMessage(message);
    }

    public void onUpdateChat(UpdateChat message) {
        if (chatPanel != null) {
            chatPanel.updateMessage(message);
        }
    }

    public void onRemoveChat(RemoveChat message) {
        if (chatPanel != null) {
            chatPanel.removeMessage(message);
        }
    }

    public void onInboxMessage(InboxMessage message) {
        if (chatPanel != null) {
            chatPanel.updateNotice(message);
        }
    }

    public void onKingdomChanged(long oldKingdomId) {
        if (chatPanel != null) {
            chatPanel.refreshKingdomTab();
        }
    }

    public void updateShopState(SocialHistory shopState) {
        if (chatPanel != null) {
            chatPanel.loadSocialHistory(shopState);
        }
    }

    /**
     * A rising label with the amount collected, above the building that gave it.
     */
    public void showCollectLabel(Vector3 position, Color color, int amount) {
        Vector3 screenPos = new Vector3(position);
        camera.project(screenPos);
        Label label = new Label((amount > 0 ? "+" : "") + decimalFormat.format(amount),
                new LabelStyle(skin.getFont("pb-shadow-30"), color));
        label.setPosition(screenPos.x - label.getPrefWidth() / 2, screenPos.y);
        label.addAction(sequence(parallel(moveBy(0, DisplayScale.scaleDp(40), 1f), fadeOut(1f)), removeActor()));
        rootGroup.addActor(label);
    }

    @Override
    public boolean handleBack() {
        // Back drops a building being placed; otherwise it asks whether to quit.
        if (placingBuilding != null) {
            world.setSelected(null);
            placingBuilding = null;
            removeConfirmButtons();
            endTutorialPlacement();
            return true;
        }
        showQuitDialog();
        return true;
    }
}
