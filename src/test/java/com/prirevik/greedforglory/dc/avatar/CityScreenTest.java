package com.prirevik.greedforglory.dc.avatar;

import static com.prirevik.greedforglory.ui.popup.TestAccess.allocate;
import static com.prirevik.greedforglory.ui.popup.TestAccess.get;
import static com.prirevik.greedforglory.ui.popup.TestAccess.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.battlelog.BootData;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.ConfigProto;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.battlelog.TutorialStep;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.common.ui.CachingModelBatch;
import com.prirevik.greedforglory.dc.effects.LoadMode;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.entity.BattleState;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.GameWorld;
import com.prirevik.greedforglory.dc.game.entity.PlayerData;
import com.prirevik.greedforglory.dc.game.entity.Unit;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.support.SoundManager;
import com.prirevik.greedforglory.ui.popup.ActionCostButton;
import com.prirevik.greedforglory.ui.popup.ChatPanel;
import com.prirevik.greedforglory.ui.popup.SalePopup;
import com.prirevik.scene.cache.FallbackSkin;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The city screen, its HUD built without GL or a camera: a selected building shows its actions, and a placed one is built. */
public class CityScreenTest {

    private Application app;
    private CityBuilder game;
    private PlayerData player;
    private GameWorld world;
    private GameplayScreen screen;
    private com.prirevik.greedforglory.client.GameCamera camera;
    private final aurelienribon.tweenengine.TweenManager tweens = new aurelienribon.tweenengine.TweenManager();

    @After
    public void tearDown() {
        Gdx.app = app;
        MessageBus.clear();
    }

    @Before
    public void setUp() throws Exception {
        Method create = Class.forName("com.prirevik.greedforglory.ui.popup.TestSkin").getDeclaredMethod("create");
        create.setAccessible(true);
        FallbackSkin skin = (FallbackSkin) create.invoke(null);
        // Stored preferences answer their defaults.
        Preferences prefs = (Preferences) Proxy.newProxyInstance(Preferences.class.getClassLoader(), new Class<?>[] {Preferences.class},
                (proxy, method, args) -> args != null && args.length == 2 ? args[1] : null);
        app = Gdx.app;
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
                (proxy, method, args) -> method.getName().equals("getPreferences") ? prefs : method.invoke(app, args));
        // The backgrounds that are whole textures, which the game adds to the skin at start-up.
        for (String name : new String[] {"tools_bg", "chat_bg"}) {
            skin.add(name, new TextureRegion(skin.getRegion("common/icon_coin_large")), TextureRegion.class);
        }
        game = allocate(CityBuilder.class);
        set(game, "uiSkin", skin);
        player = new PlayerData();
        set(game, "cityState", player);
        // A player past the tutorial.
        ConfigProto config = new ConfigProto();
        config.tutorialStep = TutorialStep.END;
        set(game, "guildSnapshot", config);
        set(game, "chatPanel", new ChatPanel(skin, game));
        world = new GameWorld(null, null, null, null, null, true, false);

        // The screen without its constructor, which builds the 3-D camera.
        screen = allocate(GameplayScreen.class);
        set(screen, "game", game);
        set(screen, "skin", skin);
        set(screen, "rootGroup", new Group());
        set(screen, "world", world);
        // Sound off.
        set(screen, "audioSettings", allocate(SoundManager.class));
        set(screen, "infoBuildings", new ArrayList<>());
        set(screen, "actionButtons", new HashMap<>());
        set(screen, "actionListener", new ForwardingResultCallback(screen));
        screen.initUi();
        // Its camera as its constructor leaves it (whose matrices need GL's natives), moved by the game's tweens.
        camera = allocate(com.prirevik.greedforglory.client.GameCamera.class);
        for (String field : new String[] {"position", "direction", "up", "tmpVec", "target", "minBounds", "maxBounds"}) {
            set(camera, field, new com.badlogic.gdx.math.Vector3(0, 0, 1));
        }
        set(camera, "defaultDistance", 225f);
        set(screen, "camera", camera);
        set(screen, "resourceLoader", tweens);
        aurelienribon.tweenengine.Tween.registerAccessor(com.prirevik.greedforglory.client.CameraController.class, new com.prirevik.greedforglory.dc.serialization.CameraControllerAccessor());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void selectingABuildingShowsItsActions() throws Exception {
        Building barracks = new Building(world);
        barracks.setType(BuildingType.BARRACKS);
        barracks.setLevel(1);
        screen.selectBuilding(barracks);
        Table actions = (Table) get(screen, "actionTable");
        Map<String, ActionCostButton> buttons = (Map<String, ActionCostButton>) get(screen, "actionButtons");
        Set<String> shown = new TreeSet<>();
        for (Map.Entry<String, ActionCostButton> entry : buttons.entrySet()) {
            if (actions.getChildren().contains(entry.getValue(), true)) shown.add(entry.getKey());
        }
        assertEquals(Set.of("BOOST", "INFO", "TRAIN", "UPGRADE"), shown);
        assertEquals(4, actions.getChildren().size);
        assertEquals(barracks, screen.infoBuildings.get(0));
        assertEquals(barracks, world.getHovered());
    }

    /** Build menu: the building picked and moved into place is charged and starts its construction in the world. */
    @Test
    public void confirmedPlacementBuildsTheBuilding() throws Exception {
        world.setTownCenterLevel(1);
        player.setGold(100000);
        player.setIron(100000);
        player.setDiamonds(100000);
        Building shop = new Building(world);
        shop.setType(BuildingType.BUILDER_SHOP);
        shop.setLevel(1);
        shop.setPositionXYZ(20, 0, 20);
        world.setSelected(shop);
        set(screen, "placingBuilding", shop);

        assertTrue(screen.confirmPlacement());
        assertEquals(shop, world.getBuildings().iterator().next());
        ResourceType costType = BuildingStats.getCostType(BuildingType.BUILDER_SHOP);
        int left = costType == ResourceType.GOLD ? player.getGold() : costType == ResourceType.IRON ? player.getIron() : player.getDiamonds();
        assertEquals(100000 - BuildingStats.getCost(BuildingType.BUILDER_SHOP, 1), left);
        assertTrue(shop.getBuildEndTime() > 0);
        assertNull(screen.getPlacingBuilding());
    }

    /** The kingdom screen's Unlock kingdoms takes the player home to his ruined castle, selected for its repair and kept in the city. */
    @Test
    public void unlockKingdomsSelectsTheRuinedCastle() throws Exception {
        Building castle = new Building(world);
        castle.setType(BuildingType.KINGDOM_CASTLE);
        world.addBuilding(castle);
        set(game, "gameScreen", screen);
        set(game, "shuttingDown", true);
        new UnlockKingdomListener(new UnlockKingdomScreen(game)).changed(null, null);
        assertEquals(castle, world.getBuildings().iterator().next());
        assertEquals(castle, world.getHovered());
    }

    /** Build menu: a placement short of gold, paid for in diamonds, queues the placement with the building's type and position. */
    @SuppressWarnings("unchecked")
    @Test
    public void placementPaidInDiamondsCarriesTypeAndPosition() throws Exception {
        world.setTownCenterLevel(1);
        player.setDiamonds(100000);
        Building shop = new Building(world);
        shop.setType(BuildingType.BUILDER_SHOP);
        shop.setLevel(1);
        shop.setPositionXYZ(40, 0, 40);
        world.addBuilding(shop);
        Building barracks = new Building(world);
        barracks.setType(BuildingType.BARRACKS);
        barracks.setLevel(1);
        barracks.setPositionXYZ(20, 0, 20);
        set(screen, "placingBuilding", barracks);
        set(game, "stage", new com.badlogic.gdx.scenes.scene2d.Stage(800, 480, false, allocate(com.badlogic.gdx.graphics.g2d.SpriteBatch.class)));

        assertFalse(screen.confirmPlacement());
        ((com.badlogic.gdx.scenes.scene2d.ui.Button) get(screen.currentPopup, "buyButton")).toggle();
        java.lang.reflect.Field pendingActions = com.prirevik.greedforglory.dc.game.ActionQueue.class.getDeclaredField("pendingActions");
        pendingActions.setAccessible(true);
        Map<Integer, Object> queued = (Map<Integer, Object>) pendingActions.get(null);
        for (Object pending : queued.values()) {
            com.prirevik.greedforglory.battlelog.Action action = (com.prirevik.greedforglory.battlelog.Action) get(pending, "action");
            if (action.type == com.prirevik.greedforglory.battlelog.ActionType.PLACE_BUILDING) {
                assertEquals("BARRACKS", action.data);
                com.prirevik.greedforglory.battlelog.GridPosition at = com.prirevik.greedforglory.dc.game.ProtoConverter.toGridPosition(barracks.getPosition());
                assertEquals(at.a + "," + at.b, action.position.a + "," + action.position.b);
                queued.clear();
                return;
            }
        }
        throw new AssertionError("no placement queued");
    }

    /** Tutorial: the ballista picked moves the tutorial to its placing, refused back to its building, placed to its finishing; once it stands finished, the tutorial moves on to the orc attack, and past it when that ends; a barracks'
     *  training leaves the wizard step as it is. */
    @Test
    public void finishedBallistaMovesTheTutorialOn() throws Exception {
        world.setTownCenterLevel(1);
        set(game, "connection", new com.prirevik.greedforglory.dc.model.ServerClient(null, null));
        game.getGuildSnapshot().tutorialStep = TutorialStep.BUILD_BALLISTA;
        screen.tutorialController = new NameEntryCallback(screen);
        screen.tutorialOverlay = new com.prirevik.greedforglory.ui.popup.TutorialWindow((com.badlogic.gdx.scenes.scene2d.ui.Skin) get(screen, "skin"), game);
        // Already shown, so no stage is needed.
        new Group().addActor(screen.tutorialOverlay);
        screen.tutorialOverlay.setListener(screen.tutorialController);
        screen.tutorialOverlay.setWorld(world);
        screen.tutorialOverlay.setStep(TutorialStep.BUILD_BALLISTA, null);
        screen.setClosing(true);
        // Picked in the build menu, then placed and built.
        player.setIron(100000);
        Building shop = new Building(world);
        shop.setType(BuildingType.BUILDER_SHOP);
        world.addBuilding(shop);
        set(screen, "gameData", allocate(Views.class));
        screen.startPlacement(BuildingType.BALLISTA);
        assertEquals(TutorialStep.PLACE_BALLISTA, screen.tutorialOverlay.getStep());
        // Refused off the map: back to the build step, where the card is picked again.
        screen.getPlacingBuilding().setPositionXYZ(-1000, 0, -1000);
        new ScreenResultListener(screen).changed(null, null);
        assertEquals(TutorialStep.BUILD_BALLISTA, screen.tutorialOverlay.getStep());
        screen.startPlacement(BuildingType.BALLISTA);
        Building ballista = screen.getPlacingBuilding();
        ballista.setPositionXYZ(20, 0, 20);
        new ScreenResultListener(screen).changed(null, null);
        assertEquals(TutorialStep.FINISH_BALLISTA, game.getGuildSnapshot().tutorialStep);
        ballista.setBuildEndTime(0);

        BuildingEventHandler events = new BuildingEventHandler(screen, game);
        events.handle(new com.prirevik.greedforglory.dc.game.event.ComponentPairMessage(ballista, com.prirevik.greedforglory.dc.game.entity.ProgressField.BUILD_END_TIME));

        assertEquals(TutorialStep.ORC_ATTACK, game.getGuildSnapshot().tutorialStep);
        assertEquals(game.getGuildSnapshot().tutorialStep, screen.tutorialOverlay.getStep());

        // The orc attack ends as TutorialOrcAttackScreen ends it (the ballista leaves first: its view needs GL).
        world.removeBuilding(ballista);
        set(game, "gameScreen", screen);
        game.refreshGame();
        assertEquals(TutorialStep.REPAIR_ORC_ATTACK, screen.tutorialOverlay.getStep());

        game.getGuildSnapshot().tutorialStep = TutorialStep.DEPLOY_WIZARDS;
        screen.tutorialOverlay.setStep(TutorialStep.DEPLOY_WIZARDS, null);
        Building barracks = new Building(world);
        barracks.setType(BuildingType.BARRACKS);
        world.addBuilding(barracks);
        events.handle(new com.prirevik.greedforglory.dc.game.event.ComponentPairMessage(barracks, com.prirevik.greedforglory.dc.game.entity.ProgressField.TIMER_TOTAL_TIME));
        assertEquals(TutorialStep.DEPLOY_WIZARDS, screen.tutorialOverlay.getStep());
    }

    /** The views the city is given, noted (a real one needs GL). */
    static class Views extends com.prirevik.greedforglory.dc.effects.ViewFactory {
        static final java.util.List<Object> shown = new ArrayList<>();
        Views() {
            super(null, null);
        }
        @Override
        public void createBuildingView(Building building, ActionMode mode, com.badlogic.gdx.scenes.scene2d.ui.Skin small,
                com.badlogic.gdx.scenes.scene2d.ui.Skin large, Group container, BaseGameplayScreen view, LoadMode load) {
            shown.add(building);
        }
        @Override
        public void loadUnit(Unit unit, LoadMode load) {
            shown.add(unit);
        }
        @Override
        public void createTrap(com.prirevik.greedforglory.dc.game.entity.Trap trap, LoadMode load) {
        }
    }

    /** A trap bought in the trap shop comes with the full ammo its purchase charged, and the shop shows it no refill. */
    @Test
    public void aBoughtTrapIsFull() throws Exception {
        world.setTownCenterLevel(10);
        player.setIron(100000);
        Building building = null;
        for (BuildingType type : new BuildingType[] {BuildingType.BUILDER_SHOP, BuildingType.TRAP_SHOP}) {
            building = new Building(world);
            building.setType(type);
            building.setLevel(1);
            world.addBuilding(building);
        }
        set(game, "gameScreen", screen);
        // No screen change: there is no stage.
        set(game, "shuttingDown", true);
        BuildScreen shop = allocate(BuildScreen.class);
        set(shop, "game", game);
        set(shop, "gameData", allocate(Views.class));
        set(shop, "buildingInfo", new Building(world));
        new TrapPlacementHandler(shop).onTrapSelected(com.prirevik.greedforglory.battlelog.TrapType.SPIKE);
        assertEquals(com.prirevik.greedforglory.dc.game.data.trap.TrapStats.getAmmo(com.prirevik.greedforglory.battlelog.TrapType.SPIKE),
                world.getArmies().iterator().next().getCount());
        building.setObjectId(1L);
        building.setHealth(building.getMaxHealth());
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
                (proxy, method, args) -> game);
        assertEquals(com.prirevik.greedforglory.dc.game.data.building.BuildingIndicator.NONE,
                com.prirevik.greedforglory.dc.game.economy.BuildingAlerts.getBuildingAlert(building, player));
    }

    /** The units placed in a battle are spent: the city lets them go when the battle ends, keeps the rest, and is live again, its views given back, back home. */
    @Test
    public void aBattleSpendsTheUnitsPlacedAndTheCityComesBack() throws Exception {
        Building ballista = new Building(world);
        ballista.setType(BuildingType.BALLISTA);
        world.addBuilding(ballista);
        set(screen, "gameData", allocate(Views.class));
        screen.prepareForBattle();
        Unit placed = new Unit(world, UnitType.KNIGHT);
        Unit kept = new Unit(world, UnitType.KNIGHT);
        world.addUnit(placed);
        world.addUnit(kept);
        new BattleState(null, null, null, null, new CachingModelBatch(null), true).addPlacedUnit(placed);

        screen.recordDeployedUnits(new ArrayList<>());
        Iterator<Unit> left = world.getUnits().iterator();
        assertEquals(kept, left.next());
        assertFalse(left.hasNext());
        // Home without a reload: the transition ends on it.
        screen.onEnter();
        assertTrue(screen.isClosing());
        assertEquals(java.util.Arrays.asList(ballista, kept), Views.shown);
    }

    /** In a live attack the loot bars fall as the loot left falls, and the attacker's own bars rise with his gold. */
    @Test
    public void attackLootBarsFollowTheLootLeft() throws Exception {
        AttackScreen attack = allocate(AttackScreen.class);
        set(attack, "game", game);
        set(attack, "skin", get(screen, "skin"));
        set(attack, "rootGroup", new Group());
        set(attack, "unitButtonGroup", new com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup());
        set(attack, "unitCounts", new com.badlogic.gdx.utils.Array<>());
        attack.initUi();
        BattleState battle = new BattleState(null, null, null, null, new CachingModelBatch(null), true);
        battle.setAvailableGold(300);
        set(attack, "battle", battle);
        com.prirevik.greedforglory.dc.game.event.ModifierMessage gold = new com.prirevik.greedforglory.dc.game.event.ModifierMessage();
        gold.setStat(com.prirevik.greedforglory.dc.game.entity.PlayerStat.GOLD);
        player.setGold(700);
        new ResourceChangeListener(attack, game).handle(gold);
        assertEquals(300, get(get(attack, "resourceBarGold"), "value"));
        assertEquals(700, get(get(attack, "goldGauge"), "value"));
    }

    /** At "Deploy wizards." a player with no troops left picks a stage: its battle brings its own wizards, so no "No available units". */
    @Test
    public void theWizardsStepNeedsNoTroops() throws Exception {
        game.getGuildSnapshot().tutorialStep = TutorialStep.DEPLOY_WIZARDS;
        set(game, "gameScreen", screen);
        SinglePlayerBattleMenu menu = allocate(SinglePlayerBattleMenu.class);
        set(menu, "game", game);
        com.prirevik.greedforglory.ui.popup.ErrorPopup.reset();
        new MapSelectionListener(menu).onNodeSelected(null);
        java.lang.reflect.Field error = com.prirevik.greedforglory.ui.popup.ErrorPopup.class.getDeclaredField("pendingMessage");
        error.setAccessible(true);
        assertNull(error.get(null));
    }

    /** On the way home the actions not yet sent go before the request for the city, so the city sent back holds them. */
    @Test
    public void theWayHomeSendsTheActionsBeforeAskingForTheCity() throws Exception {
        com.prirevik.greedforglory.dc.model.ServerClient connection = new com.prirevik.greedforglory.dc.model.ServerClient(null, null);
        // Reconnecting, so what is sent waits in order.
        ((java.util.concurrent.atomic.AtomicReference<Runnable>) get(connection, "reconnectTask")).set(() -> { });
        set(game, "connection", connection);
        set(game, "gameScreen", screen);
        // The screen change is left out: a reload popup's shut-down ignores it.
        set(game, "shuttingDown", true);
        Application city = Gdx.app;
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
                (proxy, method, args) -> method.getName().equals("getApplicationListener") ? game : method.invoke(city, args));
        com.prirevik.greedforglory.dc.game.ActionQueue.beginAction(com.prirevik.greedforglory.battlelog.ActionType.COMPLETE_UNITS, 3L, null, null);
        com.prirevik.greedforglory.dc.game.ActionQueue.endAction();
        game.showGameScreen(true);
        java.util.Iterator<?> sent = ((java.util.Queue<?>) get(connection, "pendingMessages")).iterator();
        assertTrue(sent.next() instanceof com.prirevik.greedforglory.battlelog.GameSync);
        assertTrue(sent.next() instanceof com.prirevik.greedforglory.battlelog.GetWorld);
        connection.shutdown();
    }

    /** Logged in, the avatar's draft keeps the gender picked, so the save makes the avatar of that gender. */
    @Test
    public void theAvatarSavedKeepsTheGenderPicked() throws Exception {
        java.lang.reflect.Constructor<?> listener = Class.forName("com.prirevik.greedforglory.client.LoginResponseListener").getDeclaredConstructor(CityBuilder.class);
        listener.setAccessible(true);
        java.lang.reflect.Constructor<?> login = Class.forName("com.prirevik.greedforglory.client.LoginApplyTask").getDeclaredConstructors()[0];
        login.setAccessible(true);
        ((Runnable) login.newInstance(listener.newInstance(game), new BootData())).run();
        // As the female button picks it.
        AvatarScreen.setGender(com.prirevik.greedforglory.battlelog.Gender.FEMALE);
        com.prirevik.greedforglory.dc.game.economy.AvatarCustomizer.purchaseCustomization(game.getCityState(), AvatarScreen.currentAppearance());
        assertEquals(com.prirevik.greedforglory.battlelog.Gender.FEMALE, game.getCityState().getArmy().gender);
    }

    /** At start-up the camera turns to the city looking down on it, not from under the ground. */
    @Test
    public void theCameraLooksDownOnTheCityAtStart() throws Exception {
        // As its constructor leaves it (whose matrices need GL's natives).
        com.prirevik.greedforglory.client.GameCamera camera = allocate(com.prirevik.greedforglory.client.GameCamera.class);
        set(camera, "pitchGoal", 40f);
        set(camera, "defaultDistance", 225f);
        set(camera, "minBounds", new com.badlogic.gdx.math.Vector3(-1000, 0, -1000));
        set(camera, "maxBounds", new com.badlogic.gdx.math.Vector3(1000, 0, 1000));
        set(screen, "camera", camera);
        screen.focusCamera();
        assertTrue(camera.getTargetPitch() > 0 && camera.getTargetPitch() < 90);
    }

    /** An error reply pops straight home while a transition's intro still moves the city's camera away: the camera is back on the city. */
    @Test
    public void anErrorReplyHomeGivesTheCityItsCamera() throws Exception {
        Building hall = new Building(world);
        hall.setType(BuildingType.TOWN_CENTER);
        hall.setPositionXYZ(20f, 0f, -10f);
        world.addBuilding(hall);
        set(screen, "gameData", allocate(Views.class));
        set(game, "gameScreen", screen);
        set(game, "screenStack", new java.util.LinkedList<>(java.util.Arrays.asList(screen)));
        screen.prepareForBattle();
        aurelienribon.tweenengine.Tween.to(camera, 1, 2.5f).target(452f, 452f).start(tweens);
        tweens.update(1f);
        game.popToGameScreen();
        tweens.update(2f);
        assertEquals(20f, camera.getTarget(null).x, 0.01f);
        assertEquals(-10f, camera.getTarget(null).z, 0.01f);
    }

    /** Home from a replay or a visit, the city the server sends back replaces the one the screen held. */
    @Test
    public void theCitySentBackIsLoadedOnTheWayHome() throws Exception {
        Building old = new Building(world);
        old.setType(BuildingType.BALLISTA);
        world.addBuilding(old);
        com.prirevik.greedforglory.battlelog.WorldData city = new com.prirevik.greedforglory.battlelog.WorldData();
        city.seed = 42L;
        // Low detail: no villagers walk about, whose views need GL.
        set(get(screen, "audioSettings"), "hapticsEnabled", true);
        set(game, "pendingCallbacks", new ArrayList<>());
        game.addCallback(city);

        assertTrue(game.showPendingPopups(screen, com.prirevik.greedforglory.dc.effects.LoadMode.LOAD_ONLY));
        assertEquals(42L, screen.getWorldId());
        assertFalse(world.getBuildings().iterator().hasNext());
    }

    /** At login each barracks' queue comes back as the server kept it. */
    @Test
    public void theBarracksQueuesComeBackAtLogin() throws Exception {
        set(get(screen, "audioSettings"), "hapticsEnabled", true);
        set(screen, "gameData", allocate(Views.class));
        BootData boot = new BootData();
        com.prirevik.greedforglory.battlelog.BuildingData barracks = new com.prirevik.greedforglory.battlelog.BuildingData();
        barracks.a = 3L;
        barracks.c = BuildingType.BARRACKS;
        barracks.d = 1;
        boot.world.buildings.add(barracks);
        com.prirevik.greedforglory.battlelog.LostUnitEntry knights = new com.prirevik.greedforglory.battlelog.LostUnitEntry();
        knights.timestamp = 3L;
        knights.troops.unitType = UnitType.KNIGHT;
        knights.troops.count = 2;
        boot.world.unitQueues.add(knights);
        screen.loadBootData(boot, LoadMode.LOAD_ONLY);
        Views.shown.clear();
        assertEquals(knights.troops, world.getBuildingById(3L).getQueue().iterator().next());
    }

    /** A troop the server keeps under the castle's id is the castle's, not the army's, in the city loaded. */
    @Test
    public void aTroopKeptUnderTheCastlesIdIsTheCastles() throws Exception {
        com.prirevik.greedforglory.battlelog.WorldData city = new com.prirevik.greedforglory.battlelog.WorldData();
        com.prirevik.greedforglory.battlelog.BuildingData castle = new com.prirevik.greedforglory.battlelog.BuildingData();
        castle.a = 7L;
        castle.c = BuildingType.KINGDOM_CASTLE;
        city.buildings.add(castle);
        com.prirevik.greedforglory.battlelog.PlayerState troop = new com.prirevik.greedforglory.battlelog.PlayerState();
        troop.a = 7L;
        troop.c = UnitType.KNIGHT;
        city.players.add(troop);
        set(get(screen, "audioSettings"), "hapticsEnabled", true);
        screen.loadWorld(city, ActionMode.BUILD, AffectedScope.ALL);
        assertEquals(7L, world.getUnits().iterator().next().getOwnerId());
    }

    /** A sale running at login is offered in the city's sale prompt. */
    @Test
    public void aSaleAtLoginIsOffered() throws Exception {
        Stage stage = allocate(Stage.class);
        set(stage, "root", new Group());
        set(stage, "width", 800f);
        set(stage, "height", 480f);
        set(game, "stage", stage);
        set(get(screen, "audioSettings"), "hapticsEnabled", true);
        BootData boot = new BootData();
        boot.guild.saleFlags.put("sale9310", 1);
        boot.guild.saleEndTime = System.currentTimeMillis() + 3600000L;
        screen.loadBootData(boot, LoadMode.NO_LOAD);
        SalePopup sale = null;
        for (Actor actor : stage.getRoot().getChildren()) {
            sale = actor instanceof SalePopup ? (SalePopup) actor : sale;
        }
        assertTrue(get(sale, "callback") instanceof SalePromptCallback);
    }

    /** Back home after a battle, a finished defence keeps to the city's behaviours and the city runs on. */
    @Test
    public void cityRunsOnAfterABattle() throws Exception {
        Building ballista = new Building(world);
        ballista.setType(BuildingType.BALLISTA);
        ballista.setLevel(1);
        ballista.setHealth((float) ballista.getMaxHealth());
        world.addBuilding(ballista);
        // As a battle screen leaves it.
        com.prirevik.greedforglory.dc.ai.BehaviorRegistry.kingdomMode = true;
        set(screen, "camera", allocate(com.prirevik.greedforglory.client.GameCamera.class));
        screen.show();
        world.update(25L, true);
    }

    /** Home from a visit, whose screen borrowed the shared chat panel, the city shows the chat panel again. */
    @Test
    public void theChatPanelComesBackFromAVisit() throws Exception {
        ChatPanel chat = game.getChatPanel();
        Group city = chat.getParent();
        new Table().add(chat);
        set(screen, "camera", allocate(com.prirevik.greedforglory.client.GameCamera.class));
        screen.show();
        assertEquals(city, chat.getParent());
    }

    /** Back from a pause (the window or the app out of sight), the city's actions go to the server again. */
    @Test
    public void actionsAreSentAgainAfterAPause() throws Exception {
        com.badlogic.gdx.Input input = Gdx.input;
        Gdx.input = (com.badlogic.gdx.Input) Proxy.newProxyInstance(com.badlogic.gdx.Input.class.getClassLoader(),
                new Class<?>[] {com.badlogic.gdx.Input.class}, (proxy, method, args) -> null);
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
                (proxy, method, args) -> null);
        java.lang.reflect.Field flushTask = com.prirevik.greedforglory.dc.game.ActionQueue.class.getDeclaredField("flushTask");
        flushTask.setAccessible(true);
        game.pause();
        assertNull(flushTask.get(null));
        game.resume();
        assertTrue(flushTask.get(null) != null);
        com.prirevik.greedforglory.dc.game.ActionQueue.stop();
        Gdx.input = input;
    }

    /** A chat line that arrives while the game starts, before the city's HUD is built, shows once it is; chat updates, inbox notices and kingdom changes before it are no crash. */
    @Test
    @SuppressWarnings("unchecked")
    public void chatBeforeTheHudShowsOnceItIsBuilt() throws Exception {
        GameplayScreen starting = allocate(GameplayScreen.class);
        set(starting, "game", game);
        set(game, "gameScreen", starting);
        set(game, "chatPanel", null);
        set(game, "shopState", new com.prirevik.greedforglory.battlelog.SocialHistory());
        Application city = Gdx.app;
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
                (proxy, method, args) -> method.getName().equals("postRunnable") ? runNow((Runnable) args[0]) : method.invoke(city, args));
        java.lang.reflect.Constructor<?> handler = Class.forName("com.prirevik.greedforglory.client.ChatMessageHandler").getDeclaredConstructor(CityBuilder.class);
        handler.setAccessible(true);
        com.prirevik.greedforglory.battlelog.ChatMessage line = new com.prirevik.greedforglory.battlelog.ChatMessage();
        line.text = "hello";
        ((com.prirevik.net.client.MessageListener<com.prirevik.greedforglory.battlelog.ChatMessage>) handler.newInstance(game)).onMessage(null, line);
        starting.onUpdateChat(new com.prirevik.greedforglory.battlelog.UpdateChat());
        starting.onRemoveChat(new com.prirevik.greedforglory.battlelog.RemoveChat());
        starting.onInboxMessage(new com.prirevik.greedforglory.battlelog.InboxMessage());
        starting.onKingdomChanged(0L);
        starting.updateShopState(game.getShopState());
        // The HUD's chat panel, as initHudController builds it.
        ChatPanel chat = new ChatPanel((FallbackSkin) get(game, "uiSkin"), game);
        assertEquals(1, ((Group) get(chat, "globalList")).getChildren().size);
    }

    private static Object runNow(Runnable task) {
        task.run();
        return null;
    }

    /** "Yes, reconnect me" after an idle disconnect reports the prompt, logs in again on a fresh connection and sends the city's actions again. */
    @Test
    public void idleReconnectLogsInAgain() throws Exception {
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
                (proxy, method, args) -> null);
        java.util.List<String> events = new ArrayList<>();
        set(game, "platformBridge", Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {com.prirevik.greedforglory.client.FriendsCallbackHost.class},
                (proxy, method, args) -> events.add(method.getName() + " " + args[0])));
        set(game, "idleDisconnected", true);
        java.net.ServerSocket server = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(10000);
        com.prirevik.greedforglory.client.BuildConfig.serverAddress = "127.0.0.1:" + server.getLocalPort();
        game.resumeFromIdle();
        assertEquals("[reportEvent AreYouStillTherePrompt]", events.toString());
        server.accept().close();
        server.close();
        java.lang.reflect.Field flushTask = com.prirevik.greedforglory.dc.game.ActionQueue.class.getDeclaredField("flushTask");
        flushTask.setAccessible(true);
        assertTrue(flushTask.get(null) != null);
        com.prirevik.greedforglory.dc.game.ActionQueue.stop();
        game.getConnection().close();
        game.getConnection().shutdown();
    }
}
