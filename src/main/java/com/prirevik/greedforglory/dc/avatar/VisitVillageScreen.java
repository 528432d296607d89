/*
 * A screen for visiting another player's village. The constructor reads the raid amounts, military
 * units and timer baseline from the visited GameWorld. loadLevel then applies the server's
 * AllianceMessage, which loads the castle and sets villageModel along with the visibility of the
 * spar, attack, timer and kingdom widgets. Taps pick a world object through the camera: selecting
 * a building slides in its action buttons and deselecting slides them out. onAttackClicked leads
 * to startVisit, which sends StartSkirmish and pushes BattleScreenB. A
 * BuildingUpdateHandlerMessage in loadLevel, or the back action, leaves the visit.
 */
package com.prirevik.greedforglory.dc.avatar;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.net.client.Message;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.client.GdxLog;
import com.prirevik.greedforglory.dc.effects.BuildingOverlay;
import com.prirevik.greedforglory.dc.effects.LoadMode;
import com.prirevik.greedforglory.dc.game.ActionOption;
import com.prirevik.greedforglory.dc.game.BuildingActions;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.GameObject;
import com.prirevik.greedforglory.dc.game.entity.GameWorld;
import com.prirevik.greedforglory.dc.game.entity.ObstacleImpl;
import com.prirevik.greedforglory.dc.game.economy.BuildingAlerts;
import com.prirevik.greedforglory.dc.game.economy.KingdomBuilderManager;
import com.prirevik.greedforglory.dc.game.economy.KingdomUtils;
import com.prirevik.greedforglory.dc.game.economy.ResourceProduction;
import com.prirevik.greedforglory.dc.game.economy.UpgradeTimer;
import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.battlelog.AllianceMessage;
import com.prirevik.greedforglory.battlelog.BattleRecord;
import com.prirevik.greedforglory.battlelog.BattleSide;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.BuildingUpdateHandlerMessage;
import com.prirevik.greedforglory.battlelog.KingdomBuilder;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.battlelog.StartSkirmish;
import com.prirevik.greedforglory.ui.popup.ActionCostButton;
import com.prirevik.greedforglory.ui.popup.BattleLogWindow;
import com.prirevik.greedforglory.ui.popup.BuildingInfoWindow;
import com.prirevik.greedforglory.ui.popup.ChatPanel;
import com.prirevik.greedforglory.ui.popup.ConfirmDialog;
import com.prirevik.greedforglory.ui.popup.FlagPanel;
import com.prirevik.greedforglory.ui.popup.KingdomButton;
import com.prirevik.greedforglory.ui.popup.PopupWindow;
import com.prirevik.greedforglory.ui.popup.ResourceBarWidget;
import com.prirevik.greedforglory.ui.popup.ResourceDisplay;
import com.prirevik.greedforglory.ui.popup.ResourceRow;
import com.prirevik.greedforglory.ui.popup.SelectionListener;
import com.prirevik.greedforglory.ui.popup.ToolsPanel;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.VectorPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

public class VisitVillageScreen extends BaseGameplayScreen {
    /**
     * Tag given to GdxLog.error when loadLevel meets a message type it does not handle.
     */
    private static final String logTag = BaseGameplayScreen.class.toString();

    /** Any active task we need to deal with */
    protected PopupWindow activeTask;

    ImageButton closeButton;

    /** Button for initiating an attack */
    private Stack attackStack;
    /**
     * Shows the visiting player's own avatar flag on the attack button; applyVillageData sets it.
     */
    private FlagPanel attackIcon;

    /** The font we use to render shadows */
    private BitmapFont shadowFont;

    /** The battle logs being shown */
    com.prirevik.greedforglory.battlelog.BattleLogs villageData;

    /** The model of the kingdom the player is visiting */
    com.prirevik.greedforglory.dc.game.entity.PlayerData villageModel;

    private Table actionTable;

    /** The available action buttons */
    private Map<String, ActionCostButton> actionButtons;

    /** Active popup */
    private com.prirevik.greedforglory.ui.popup.PopupDialog popup;

    private ResourceRow honorWidget;
    private ChatPanel resourceWidget;
    private ImageButton peopleButton;
    private ImageButton optionsButton;
    private ImageButton battleLogButton;

    private Stack sparStack;
    private ResourceBarWidget timerWidget;
    private ImageButton topdownButton;
    private KingdomButton troopPanel;
    ToolsPanel toolsMenu;

    private ResourceDisplay villageInfo;

    /** The amount the player is raiding */
    private int goldAmount;
    private int ironAmount;
    /**
     * Only the visited village's units that UnitStats classes as military; BattleScreenB receives
     * this list.
     */
    List<com.prirevik.greedforglory.dc.game.entity.Unit> unitsList = new LinkedList<>();

    private long harvestTime;
    /**
     * Milliseconds until the visited village's last sync time. onSimulationStep counts it down,
     * and the timer widget is hidden once it reaches zero or below.
     */
    private long remainingTime;

    /**
     * tap only acts in NORMAL or OBJECT_SELECTED; selectObject switches between those two.
     */
    private SelectionState selectionState = SelectionState.NORMAL;
    /**
     * Holds at most one building, because copyBuilding clears the list before adding.
     * clearActionButtons empties it again.
     */
    private List<com.prirevik.greedforglory.dc.game.entity.GameObject> selectedObjects = new ArrayList<>();
    private SelectionListener selectionListener = new VillageSelectionListener(this);

    private GameWorld village;

    public VisitVillageScreen(CityBuilder app, GameWorld village) {
        super(app, "visitvillage");
        this.village = village;

        // collect the amount of gold and iron in the village
        this.goldAmount = ResourceProduction.getStorageCapacity(ResourceType.GOLD, village);
        this.ironAmount = ResourceProduction.getStorageCapacity(ResourceType.IRON, village);

        for (com.prirevik.greedforglory.dc.game.entity.Unit unit : village.getUnits()){
            if (UnitStats.isMilitary(unit.getType())){
                unitsList.add(unit);
            }
        }
        // The castle id is stored in harvestTime and passed straight through to BattleScreenB.
        this.harvestTime =  KingdomUtils.getCastleId(village);

        // Positive when the village's last sync lies ahead of the current game time. For example,
        // a sync 90000 ms ahead gives 90000, which the timer shows until the countdown passes
        // zero.
        this.remainingTime = village.getLastSyncTime() - GameClock.toGameTime(System.currentTimeMillis());

        registerListeners();
    }

    @Override
    protected void loadSceneAssets() {
        super.loadSceneAssets();
        // The font file name follows the scaled size. If scaledFontSize(24) returned 36, the file
        // loaded would be ui/Builder_Shadow_36px.fnt. renderSelectionOverlay draws hover labels
        // with this font.
        shadowFont = (BitmapFont) assetLoader.get("ui/Builder_Shadow_" + game.scaledFontSize(24) + "px.fnt");
    }

    @Override
    protected void initUi() {
        super.initUi();

        // Create a main table to host the hud
        Table mainTable = new Table();
        mainTable.setFillParent(true);
        Stack mainStack = new Stack();
        Table hudTable = new Table();
        mainTable.add(mainStack).fill().expand();
        mainStack.add(hudTable);
        rootGroup.addActor(mainTable);

        // Create a battle side object
        BattleSide battleSide = new BattleSide();
        battleSide.name = "19";

        honorWidget = new ResourceRow(skin, " ", skin.getDrawable("play/icon_honor"), false);
        honorWidget.setValueColor(skin.getColor("tan"));

        timerWidget = new ResourceBarWidget(skin, "IN USE UNTIL:", skin.getDrawable("kingdom/icon_kingdom_builder"), false);
        timerWidget.setTitleColor(skin.getColor("light-orange"));

        KingdomClickListener listener = new KingdomClickListener(this);
        troopPanel = new KingdomButton(game.getCityState(), world, game, skin, listener);

        // Add kingdom information to the title bar
        villageInfo = new com.prirevik.greedforglory.ui.popup.ResourceDisplay(skin);
        // The first row holds the village info, honor and the right-aligned timer. The second row
        // puts the kingdom panel across all three columns.
        Table titleBar = new Table();
        titleBar.add(villageInfo);
        titleBar.add(honorWidget).padTop(10).padLeft(DisplayScale.scaleDp(30));
        titleBar.add(timerWidget).padRight(timerWidget.getIconWidth() / 2 + 10).expandX().right();
        titleBar.row();
        titleBar.add(troopPanel).padTop(DisplayScale.scaleDp(5)).padLeft(DisplayScale.scaleDp(5)).colspan(3).left().expandX();
        titleBar.top();
        mainStack.add(titleBar);

        battleLogButton = new ImageButton(skin, "battlelog");
        battleLogButton.addListener(new BattleLogClickListener(this));

        peopleButton = new ImageButton(skin, "people_button");
        peopleButton.addListener(new PeopleClickListener(this));

        optionsButton = new ImageButton(skin, "options");
        optionsButton.addListener(new OptionsClickListener(this));

        // Add the back button to the bottom
        Stack backStack = new Stack();
        ImageButton backButton = new ImageButton(skin.getDrawable("battle/button_replay_home"), skin.getDrawable("battle/button_replay_home_down"));
        backStack.add(backButton);
        Table backButtonTable = new Table();
        Label backButtonText =
                new Label(Localization.getGenericString("RETURN_HOME_SPLIT"), new LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("white")));
        // Labels on top of buttons ignore touches so that taps reach the ImageButton stacked
        // underneath.
        backButtonText.setTouchable(Touchable.disabled);
        backButtonText.setAlignment(Align.center, Align.center);
        backButtonTable.add(backButtonText).padBottom(DisplayScale.scaleDp(5)).expand().bottom();
        backStack.add(backButtonTable);
        backButton.addListener(new ReturnHomeClickListener(this));

        sparStack = new Stack();
        ImageButton buttonSpar = new ImageButton(skin.getDrawable("play/button_spar"), skin.getDrawable("play/button_spar_down"));
        sparStack.add(buttonSpar);
        Table sparTable = new Table();
        Label sparText =
                new Label(Localization.getGenericString("SPAR"), new Label.LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("white")));
        sparText.setTouchable(Touchable.disabled);
        sparText.setAlignment(Align.center, Align.center);
        sparTable.add(sparText).padBottom(DisplayScale.scaleDp(5)).expand().bottom();
        sparStack.add(sparTable);

        buttonSpar.addListener(new SparClickListener(this));

        // Create the "attack" button
        attackStack = new Stack();
        ImageButton buttonAttack = new ImageButton(skin.getDrawable("play/button_attack"), skin.getDrawable("play/button_attack_down"));
        attackStack.add(buttonAttack);
        // Hidden until applyVillageData decides the player may invite into this village.
        attackStack.setVisible(false);
        Table attackTable = new Table();
        attackIcon = new FlagPanel(skin, null, false);
        attackIcon.setTouchable(Touchable.disabled);
        attackTable.add(attackIcon).width(buttonAttack.getPrefWidth() * .8f).height(buttonAttack.getPrefHeight() * .8f);
        attackStack.add(attackTable);
        Table attackTextTable = new Table();
        Label attackText = new Label(Localization.getGenericString("INVITE"), new LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("white")));
        attackText.setTouchable(Touchable.disabled);
        attackText.setAlignment(Align.center, Align.center);
        attackTextTable.add(attackText).padBottom(DisplayScale.scaleDp(5)).expand().bottom();
        attackStack.add(attackTextTable);

        buttonAttack.addListener(new VisitInviteListener(this));

        // Create the "topdown" button
        topdownButton = new ImageButton(skin, "topdown_button");
        topdownButton.addListener(new CameraZoomListener(this, topdownButton));

        // Create the main action hud
        actionTable = new Table();
        // This empty row expands vertically and pushes the rows below it to the bottom of the
        // screen. The next row holds the battle-log button at the right, and the last row holds
        // back, actions and spar.
        hudTable.add().colspan(3).expandY();
        hudTable.row();
        hudTable.add();
        hudTable.add(battleLogButton).colspan(2).expandX().right().pad(0, DisplayScale.scaleDp(5), DisplayScale.scaleDp(7), DisplayScale.scaleDp(5));
        // Shown later by applyVillageData only when the players share a non-zero kingdom or an
        // event exists for this player.
        battleLogButton.setVisible(false);
        hudTable.row();
        hudTable.add(backStack).bottom().left().padBottom(DisplayScale.scaleDp(5)).padLeft(DisplayScale.scaleDp(5));
        hudTable.add(actionTable).bottom().expandX();
        hudTable.add(sparStack).bottom().right().padBottom(DisplayScale.scaleDp(5)).padRight(DisplayScale.scaleDp(5));

        Table attackContainer = new Table();
        attackContainer.add(attackStack).expand().bottom().right().padRight(DisplayScale.scaleDp(5)).padBottom(DisplayScale.scaleDp(5));
        mainStack.add(attackContainer);

        // Create the tools menu
        ToolsMenuListener toolsListener = new ToolsMenuListener(this);
        toolsMenu = new ToolsPanel(skin, toolsListener, topdownButton, optionsButton, peopleButton);
        toolsMenu.setVisible(false);
        mainStack.add(toolsMenu);

        closeButton = new ImageButton(skin.getDrawable("play/button_tools_close"), skin.getDrawable("play/button_tools_close_down"));
        closeButton.addListener(new CloseToolsListener(this));
        Table closeContainer = new Table();
        closeContainer.add().expandX();
        closeContainer.add(closeButton).padRight(DisplayScale.scaleDp(-10));
        mainStack.add(closeContainer);

        // Create the action buttons
        actionButtons = new HashMap<>();
        for (ActionType type : ActionType.values()) {
            if (type == ActionType.DEFAULT || type == ActionType.COMPLETE_BUILD || type == ActionType.COMPLETE_UPGRADE ||
                    type == ActionType.PLACE_BUILDING ||
                    type == ActionType.TRAIN_UNIT ||
                    type == ActionType.UNTRAIN_UNIT || type == ActionType.COMPLETE_UNITS || type == ActionType.FINISH_UNITS ||
                    type == ActionType.COMPLETE_RESEARCH || type == ActionType.FINISH_RESEARCH || type == ActionType.PLACE_UNIT ||
                    type == ActionType.FILL_GOLD || type == ActionType.FILL_IRON || type == ActionType.HALF_GOLD || type == ActionType.HALF_IRON ||
                    type == ActionType.TEN_GOLD || type == ActionType.TEN_IRON || type == ActionType.COMPLETE_OBSTACLE || type == ActionType.BUY_ONE_DAY_SHIELD ||
                    type == ActionType.BUY_ONE_WEEK_SHIELD || type == ActionType.BUY_TWO_DAY_SHIELD || type == ActionType.RESOURCE_UPSELL ||
                    type == ActionType.VIEW_TREASURE || type == ActionType.COMPLETE_TRAP_RESEARCH || type == ActionType.FINISH_TRAP_RESEARCH ||
                    type == ActionType.COLLECT_VIP_DIAMONDS || type == ActionType.RETRAIN_UNIT || type == ActionType.RETRAIN_FINISH || type == ActionType.QUEUE_LOST_UNITS) {
                continue;
            }
            Label actionText = new Label(Localization.getActionName(type), skin2, "action-small");
            actionText.setAlignment(Align.center, Align.center);
            // The ImageButton style name is the lowercased type name. Locale.ENGLISH keeps the
            // lowercasing independent of the device locale.
            ActionCostButton actionButton = new ActionCostButton(skin, new ImageButton(skin, type.name().toLowerCase(Locale.ENGLISH)), actionText);
            actionButton.setListener(selectionListener);
            // Buttons start fully transparent; copyBuilding fades them in when a building is
            // selected.
            actionButton.setColor(1, 1, 1, 0);
            actionButtons.put(type.name(), actionButton);
        }

        // Display the chat box
        resourceWidget = game.getChatPanel();
        Table resourceContainer = new Table();
        resourceContainer.add(resourceWidget).left().fillY().expandX().expandY();
        mainStack.add(resourceContainer);
        resourceWidget.closePanel(false);
    }

    /**
     * Reached from the attack button's listener.
     */
    final void onAttackClicked() {
        // First, check to see if the player's kingdom is upgrading. If it is, ask the user if they want to switch to the
        // attack screen
        if (UpgradeTimer.getUpgradeRemaining(game.getCityState()) > 0) {
            showSkirmishConfirm();
        } else {
            startVisit(0);
        }
    }

    protected void startVisit(int boostedResources) {
        // Does nothing until applyVillageData has built villageModel, because the target id comes
        // from it.
        if (villageModel != null) {
            StartSkirmish startSkirmish = new StartSkirmish();
            startSkirmish.targetId = villageModel.getPlayerId();
            startSkirmish.boost = boostedResources;

            long currentTime = GameClock.toGameTime(System.currentTimeMillis());
            // The same game time stamps the request and the city's last attack time, so the two
            // match exactly.
            startSkirmish.time.setTime(currentTime);

            // The reply handler is attached before send so that the server's
            // BuildingUpdateHandlerMessage reply is routed to ReplayResultListener.
            startSkirmish.addHandler(BuildingUpdateHandlerMessage.class, new ReplayResultListener(game, true));
            game.getCityState().setLastAttackTime(currentTime);

            // Send the request to the server
            game.getConnection().send(startSkirmish);

            // Create and display the battle screen
            game.getGameScreen().prepareForBattle();
            // The battle screen receives the raid amounts, units and castle id captured in the
            // constructor, along with the village model.
            BattleScreenB battleScreenB = new BattleScreenB(game, goldAmount, ironAmount, unitsList, harvestTime, skin2, world, villageModel);
            game.pushScreen(battleScreenB, true);
        }
    }

    protected void showSkirmishConfirm() {
        ConfirmDialog confirm =
                new SkirmishConfirmDialog(this, game, Localization.getGenericString("SKIRMISH_POPUP_TITLE"), skin, "popup_info",
                        Localization.getGenericString("SKIRMISH_POPUP_INFO"), "yes", "no", "diamond_buy_button", "red_button");
        confirm.setListener(new SkirmishConfirmCallback(this, confirm));
        // The action buttons slide away before the dialog opens so they do not sit behind it.
        clearActionButtons();
        confirm.show(game.getStage());
    }

    // Overrides BaseGameplayScreen to do custom rendering
    @Override
    public void render(float delta) {
        // Handle visiting player
        for (com.prirevik.greedforglory.dc.game.entity.Building building : world.getBuildings()) {
            BuildingOverlay buildingOverlay = (BuildingOverlay)building.getView();
            if (buildingOverlay != null) {
                buildingOverlay.setBubble(BuildingAlerts.getKingdomBuilderAlert(building, world, villageModel, village, game.getCityState()), "");
            }
        }

        super.render(delta);

        // Now render on top of super
        Gdx.gl.glCullFace(GL20.GL_FRONT);
        renderSelectionOverlay();

        // Builder names are drawn only when the visited player and the local player share the same
        // non-zero kingdom.
        if (villageModel != null && villageModel.getKingdom() == game.getCityState().getKingdom() && game.getCityState().getKingdom() != 0) {
            for (com.prirevik.greedforglory.dc.game.entity.Building b : world.getBuildings()) {
                KingdomBuilder kingdomBuilder = world.getScheduledEvent(b.getObjectId());
                if (kingdomBuilder != null) {
                    long currentTimeMs = GameClock.toGameTime(System.currentTimeMillis());
                    // A name appears only while the building's build or upgrade end time is still
                    // in the future.
                    if (b.getBuildEndTime() > currentTimeMs || b.getUpgradeEndTime() > currentTimeMs) {
                        drawFloatingText(b, kingdomBuilder);
                    }
                }
            }
        }
    }

    @Override
    protected void onSimulationStep(long timeMs) {
        super.onSimulationStep(timeMs);
        // The outer check stops updates once the countdown has ended. For example, 1500 ms with
        // 1000 ms steps shows 500 and then goes to -500, which hides the widget, and no further
        // updates run.
        if (remainingTime > 0) {

            remainingTime -= timeMs;
            if (remainingTime > 0) {
                timerWidget.setCount(Localization.formatDuration(remainingTime, 2));
            } else {
                timerWidget.setVisible(false);
            }
        }
    }

    private void drawFloatingText(com.prirevik.greedforglory.dc.game.entity.Building type, KingdomBuilder kingdomBuilder) {
        Vector3 loc = VectorPool.obtainVector3();
        // The anchor starts at the building's position and is raised by its bounding-box height
        // plus 3 world units. It is then projected to screen space and lifted by a scaled 12,
        // clamped to at least 0.
        loc.set(type.getPosition());
        BoundingBox bounds = VectorPool.obtainBoundingBox();
        type.applyBounds(bounds);
        loc.y += bounds.getDimensions().y + 3;
        camera.project(loc);
        loc.y += Math.max(0, DisplayScale.scale(12));
        drawBuilderFromLabel(skin.getFont("pb-shadow-20"), kingdomBuilder.builderOwnerName, loc);

        // Both pooled objects go back to VectorPool once drawing is done; they must not be kept
        // past this call.
        VectorPool.free(bounds);
        VectorPool.free(loc);
    }

    /** Renders an overlay on top of a selected object */
    protected void renderSelectionOverlay() {
        // Hovered buildings get a building label and hovered obstacles get a player label.
        // Anything else draws nothing.
        if (world.getHovered() instanceof com.prirevik.greedforglory.dc.game.entity.Building) {
            drawBuildingLabel(shadowFont);
        } else if (world.getHovered() instanceof ObstacleImpl) {
            drawPlayerLabel(shadowFont);
        }
    }

    @Override
    public boolean loadLevel(List<Message> messages, LoadMode mode) {
        // Stays false unless at least one AllianceMessage was applied, and that is the value
        // returned.
        boolean handledFirstMessage = false;

        for (Message msg : messages) {
            if (msg instanceof AllianceMessage) {
                applyVillageData((AllianceMessage)msg, mode);
                handledFirstMessage = true;
                continue;
            }
            if (msg instanceof BuildingUpdateHandlerMessage) {
                // A BuildingUpdateHandlerMessage leaves the village and ends the loop, so later
                // messages in the list are never looked at.
                leaveVillage((BuildingUpdateHandlerMessage)msg);
                break;
            }
            GdxLog.error(logTag, "Found unexpected message type: " + msg);
        }

        return handledFirstMessage;
    }

    /**
     * Applies the given village message
     */
    private void applyVillageData(AllianceMessage msg, LoadMode mode) {
        // Only the castle scope of the visited world is loaded, using the VISIT action mode.
        super.loadWorldForMode(msg.village, getGameMode(), AffectedScope.CASTLE_ONLY, mode);

        // With NO_LOAD the world call above still runs, but villageModel and every widget keep
        // their earlier state.
        if (mode != LoadMode.NO_LOAD) {
            villageModel = com.prirevik.greedforglory.dc.game.ProtoConverter.createPlayer(msg.player, null, msg.playerId.longValue());

            // Set display info
            boolean canSpar =
                    (villageModel.getKingdom() != 0 && villageModel.getKingdom() == game.getCityState().getKingdom()) || game.hasEvent(villageModel.getPlayerId());
            battleLogButton.setVisible(canSpar);
            villageInfo.setDisplayName(villageModel.getName());
            villageInfo.setItem(villageModel.getArmy());
            villageInfo.setValue(villageModel.getDescription());
            attackIcon.setFlag(game.getCityState().getAvatar(), false);
            honorWidget.setValueText(decimalFormat2.format(villageModel.getGlory()));
            timerWidget.setCount(Localization.formatDuration(remainingTime, 2));
            // A countdown already at or below zero hides the timer straight away.
            if (remainingTime <= 0){
                timerWidget.setVisible(false);
            }

            // Only display spar if we've already visited this kingdom
            boolean eventSuccess;
            // This repeats the canSpar test. Outside the shared kingdom the builder timer is
            // hidden even if an event exists.
            if(villageModel.getKingdom() != 0 && villageModel.getKingdom() == game.getCityState().getKingdom()){
                eventSuccess = true;
            } else{
                eventSuccess = game.hasEvent(villageModel.getPlayerId());
                timerWidget.setVisible(false);
            }
            sparStack.setVisible(eventSuccess);

            // If the player has not successfully visited this kingdom, display the attack option
            if (!eventSuccess && game.getCityState().getKingdom() > 0 && ((game.getCityState().getKingdom() != villageModel.getKingdom()))) {
                attackStack.setVisible(true);
            }

            // Show the kingdom panel if the village is in a kingdom
            if (villageModel.getKingdom() > 0) {
                troopPanel.setKingdom(villageModel);
                troopPanel.setVisible(true);
                troopPanel.rebuild();
            } else {
                troopPanel.setVisible(false);
            }
        }

        // Every mode except LOAD_ONLY marks the screen as closing after the data is applied.
        if (mode != LoadMode.LOAD_ONLY) {
            this.setClosing(true);
        }
    }

    @Override
    public boolean handleBack() {
        // Back always returns to the game screen and reports the event as handled.
        game.showGameScreen(true);
        return true;
    }

    @Override
    public ActionMode getGameMode() {
        return ActionMode.VISIT;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        // Handle a single tap
        if (count == 1) {
            switch (selectionState) {
            case NORMAL:
            case OBJECT_SELECTED:
                Ray tapRay = camera.getPickRay(x, y);
                GameObject hovered = world.pickAt(tapRay);

                // Slide in the actions for the selected object
                if (world.getHovered() == hovered) {
                    selectObject(null, true, false);
                } else {
                    selectObject(hovered, true, false);
                }
                return true;
            default:
                break;
            }
        }

        return false;
    }
    
    /**
     * Shows this object as selected
     */
    private void selectObject(GameObject selectedObject, boolean touched, boolean placeObject) {
        GameObject hovered = world.getHovered();

        // Selecting the object that is already hovered changes nothing. When both are null the
        // state simply resets to NORMAL.
        if (hovered == null || hovered != selectedObject) {
            selectionState = selectedObject == null ? SelectionState.NORMAL : SelectionState.OBJECT_SELECTED;
            world.setHovered(selectedObject);

            if (selectedObject != null) {
                if (selectedObject instanceof Building) {
                    // A building's action buttons are shown whether or not it was touched; the
                    // sound plays only for a touch.
                    copyBuilding((Building)selectedObject);
                    if (touched) {
                        switch (((Building) selectedObject).getType()) {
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
                } else if (selectedObject instanceof com.prirevik.greedforglory.dc.game.entity.ObstacleImpl) {
                    clearActionButtons();
                    if (touched) {
                        audioSettings.playSound("sound/Bush_Select.ogg");
                    }
                }
            } else if (hovered != null) {
                if (!placeObject) {
                    clearActionButtons();
                }
            }
        } 
    }
    
    /**
     * Shows the action buttons for a building
     */
    public void copyBuilding(Building building) {
        selectedObjects.clear();
        selectedObjects.add(building);
    
        // Children are removed here because clearActionButtons only animates buttons away without
        // detaching them.
        actionTable.clearChildren(); // remove the action
    
        // Update list of actions
        List<ActionOption> actions = BuildingActions.getDefaultActions(building, world, villageModel);
    
        int actionIndex = 0;
        for (ActionOption action : actions) {
            String actionName = action.getAction().name();
    
            // Boost looks up a different button key for barracks and for gold mines and iron
            // quarries. If no button is registered under that key, the action is skipped.
            if (action.getAction() == ActionType.BOOST) {
                if (building.getType() == BuildingType.BARRACKS) {
                    actionName = "boost_4x";
                }
    
                if (building.getType() == BuildingType.GOLD_MINE || building.getType() == BuildingType.IRON_QUARRY) {
                    actionName = "boost_2x";
                }
            }
    
            ActionCostButton btn = actionButtons.get(actionName);
            if (btn == null) {
                continue;
            }
    
            // Animations left over from an earlier selection are cancelled before the button is
            // reused.
            btn.clearActions();
            boolean complete = false;
    
            // Determine the state of the action button
            if (action.getAction() == ActionType.BOOST && building.getBoostEndTime() > GameClock.toGameTime(System.currentTimeMillis())) {
                complete = true;
                btn.setDisabled(true);
                btn.showTime(building.getBoostEndTime() - GameClock.toGameTime(System.currentTimeMillis()));
            } else if ((action.getAction() == ActionType.COLLECT_GOLD || action.getAction() == ActionType.COLLECT_IRON) &&
                        !ResourceProduction.canCollect(building, world, game.getCityState(), GameClock.toGameTime(System.currentTimeMillis()))) {
                btn.setDisabled(true);
            } else {
                btn.setDisabled(false);
            }
    
            // Check the pulsing status
            if (action.getAction() == ActionType.FINISH_BUILD) {
                btn.setPulsing(false);
            } else if (action.getAction() == ActionType.UPGRADE) {
                btn.setPulsing(false);
            } else if (action.getAction() == ActionType.FINISH_UPGRADE) {
                btn.setPulsing(false);
            } else if (action.getAction() == ActionType.TRAIN) {
                btn.setPulsing(false);
            }
    
            actionTable.add(btn).expandX().padBottom(10).padLeft(5).padRight(5);
            if (!complete) {
                btn.showCost(action, action.getResource(), action.getAmount(), game.getCityState());
            }
            btn.setState(action, building, world, game.getCityState());
            // The delay grows with the button's position and is at least 0.1 s. For four actions,
            // 0, 0.05, 0.1 and 0.15 become 0.1, 0.1, 0.1 and 0.15.
            float delay = (float)actionIndex / actions.size() * .2f;
            // The button is hidden, waits, drops below its slot by its height plus 10, then rises
            // back over 0.2 s while becoming visible at once.
            btn.addAction(sequence(fadeOut(0), delay(Math.max(delay, .1f)), moveBy(0, -btn.getMinHeight() - 10), parallel(moveBy(0, btn.getMinHeight() + 10, .2f), fadeIn(0))));
            actionIndex++;
        }
    }
    
    /**
     * Slides the displayed action buttons out of view
     */
    private void clearActionButtons() {
        selectedObjects.clear();
        int i = 0;
        int max = actionTable.getChildren().size;
        // Every child is cast to ActionCostButton; this holds because copyBuilding is the only
        // code shown adding to actionTable.
        for (Actor a : actionTable.getChildren()) {
            ActionCostButton btn = (ActionCostButton)a;
            btn.clearActions();
            btn.setPulsing(false);
            // The delay runs backwards, so the last button leaves first. With four buttons the
            // delays are 0.15, 0.1, 0.05 and 0 s, and each drops out over 0.2 s. With no children
            // the loop never runs.
            a.addAction(sequence(delay(0 + (.2f - (1f/max)*.2f) - (float)i / max * .2f), moveBy(0, -btn.getMinHeight() - 10, .2f)));
            i++;
        }
    }
    
    // Overrides BaseGameplayScreen to handle its own buttons
    @Override
    public void onObjectAction(GameObject object, ActionOption actionOption) {
        // Non-building objects give a null building, which is passed on as it is to
        // BuildingInfoWindow.
        Building building = object instanceof Building ? (Building)object : null;
    
        InfoPopupListener infoPopupListener = new InfoPopupListener(this);
    
        ActionType actionType = actionOption.getAction();
        // INFO is the only action handled on this screen; every other action is ignored.
        switch (actionType) {
        case INFO:
            clearActionButtons();
            popup = new BuildingInfoWindow(game, building, "", skin, "popup_info", game.getStage().getHeight(), game.getStage().getWidth() * .9f);
            popup.setListener(infoPopupListener);
            popup.show(game.getStage(), game);
            break;
        default:
            break;
        }
    }

    @Override
    public void hide() {
        super.hide();
        // An open info popup and any active task are closed when the screen hides, so neither
        // outlives it.
        if (popup != null) popup.dismiss();
        if (activeTask != null) {
            activeTask.close();

            activeTask = null;
        }
    }

    public void onBuildingCollected(com.prirevik.greedforglory.dc.game.entity.Building building) {
        // villageModel must already be set, because its player id goes into the kingdom builder
        // request.
        KingdomBuilderManager.sendKingdomBuilder(world, game.getCityState(), villageModel.getPlayerId(), building.getObjectId());

        timerWidget.setVisible(true);
        // The countdown restarts from the home game screen world's last sync time, not from the
        // visited village.
        remainingTime = game.getGameScreen().getWorld().getLastSyncTime() - GameClock.toGameTime(System.currentTimeMillis());
    }

    public void onBattleLogsLoaded(com.prirevik.greedforglory.battlelog.BattleLogs battle) {

        // Logs that arrive for any other player, or before villageModel exists, are ignored.
        if (villageModel != null && battle.userID.longValue() == villageModel.getPlayerId()) {
            if (activeTask != null) {
                activeTask.close();
                activeTask = null;
            }
            // Reset the flag on every battle record
            for (BattleRecord battleRecord : battle.defenseLog.battles) {
                // Every defense record is marked as not new before the window shows it.
                battleRecord.isNew = false;
            }

            // Save the data
            villageData = battle;

            // The window gets both the attack list and the defense list from the stored logs.
            BattleLogWindow battleLogWindow = new BattleLogWindow(game, skin, skin2, game.getStage().getWidth() * .9f, game.getStage().getHeight(), false, villageModel, villageData.attackLog.battles, villageData.defenseLog.battles);
            battleLogWindow.show(game.getStage(), game);
        }
    }

    /**
     * Leaves the current village
     */
    public void leaveVillage(BuildingUpdateHandlerMessage msg) {
        // This screen is pushed again and pending callbacks are cleared before the game screen is
        // pushed.
        game.pushScreen(this, true);
        game.clearPendingCallbacks();
        game.pushGameScreen(false, true);
    }
}
