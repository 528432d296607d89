package com.prirevik.greedforglory.dc.avatar;

import static com.prirevik.greedforglory.ui.popup.TestAccess.allocate;
import static com.prirevik.greedforglory.ui.popup.TestAccess.get;
import static com.prirevik.greedforglory.ui.popup.TestAccess.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.BuildingUpdateHandlerMessage;
import com.prirevik.greedforglory.battlelog.JoinKingdom;
import com.prirevik.greedforglory.battlelog.GetWorld;
import com.prirevik.greedforglory.battlelog.KingdomSummary;
import com.prirevik.greedforglory.battlelog.ListKingdomMembers;
import com.prirevik.greedforglory.battlelog.ListKingdomMembersResponse;
import com.prirevik.greedforglory.battlelog.ListRecKingdomsResponse;
import com.prirevik.greedforglory.battlelog.ListRecommendedKingdoms;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.GameWorld;
import com.prirevik.greedforglory.dc.game.entity.PlayerData;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.model.ServerClient;
import com.prirevik.greedforglory.ui.popup.KingdomRowWidget;
import com.prirevik.scene.cache.FallbackSkin;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Kingdom screens on a game built without GL: the join screen asks for kingdoms and lists them, a pick asks for that kingdom's members, and its panel joins it. */
public class KingdomScreensTest {
    private CityBuilder game;
    private ServerClient connection;
    private Queue<?> sent;
    private Application app;

    @SuppressWarnings("unchecked")
    @Before
    public void setUp() throws Exception {
        app = Gdx.app;
        Method create = Class.forName("com.prirevik.greedforglory.ui.popup.TestSkin").getDeclaredMethod("create");
        create.setAccessible(true);
        FallbackSkin skin = (FallbackSkin) create.invoke(null);
        // The backgrounds that are whole textures, which the game adds to the skin at start-up.
        for (String name : new String[] {"build_woodbar", "kingdom_bg"}) {
            skin.add(name, new TextureRegion(skin.getRegion("common/icon_coin_large")), TextureRegion.class);
        }
        // Sends while a reconnect is pending are held in the queue, which the test reads.
        connection = new ServerClient(null, null);
        ((AtomicReference<Runnable>) get(connection, "reconnectTask")).set(() -> { });
        sent = (Queue<?>) get(connection, "pendingMessages");
        game = allocate(CityBuilder.class);
        set(game, "uiSkin", skin);
        set(game, "cityState", new PlayerData());
        set(game, "connection", connection);
        // Screens built here are not shown.
        set(game, "shuttingDown", true);
    }

    @After
    public void tearDown() {
        Gdx.app = app;
        connection.shutdown();
        MessageBus.clear();
    }

    @Test
    public void joinScreenListsKingdomsAndAPickAsksForItsMembers() throws Exception {
        JoinKingdomScreen screen = new JoinKingdomScreen(game);
        assertTrue(sent.poll() instanceof ListRecommendedKingdoms);
        screen.initSkin();

        ListRecKingdomsResponse response = new ListRecKingdomsResponse();
        for (long id : new long[] {7, 9}) {
            KingdomSummary kingdom = new KingdomSummary();
            kingdom.id = id;
            kingdom.name = "K" + id;
            response.kingdoms.add(kingdom);
        }
        screen.onKingdomsReceived(response);
        assertFalse(((Table) get(screen, "loadingTable")).isVisible());
        Table list = (Table) get(screen, "kingdomListTable");
        assertEquals(2, list.getChildren().size);

        KingdomRowWidget second = (KingdomRowWidget) list.getChildren().get(1);
        for (Actor child : second.getChildren()) {
            if (child instanceof Button) ((Button) child).toggle();
        }
        ListKingdomMembers members = (ListKingdomMembers) sent.poll();
        assertEquals(9L, members.kingdomId.longValue());
    }

    @Test
    public void viewedKingdomIsJoinedFromItsPanel() throws Exception {
        // Joining needs the player's castle repaired, found in the game screen's world.
        GameWorld world = new GameWorld(null, null, null, null, null, true, false);
        Building castle = new Building(world);
        castle.setType(BuildingType.KINGDOM_CASTLE);
        castle.setLevel(1);
        world.addBuilding(castle);
        GameplayScreen gameScreen = allocate(GameplayScreen.class);
        set(gameScreen, "world", world);
        set(game, "gameScreen", gameScreen);
        Application current = Gdx.app;
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
                (proxy, method, args) -> method.getName().equals("getApplicationListener") ? game : method.invoke(current, args));

        KingdomViewScreen view = new KingdomViewScreen(game, 9);
        assertEquals(9L, ((ListKingdomMembers) sent.poll()).kingdomId.longValue());
        view.initSkin();
        ListKingdomMembersResponse members = new ListKingdomMembersResponse();
        members.kingdomInfo.id = 9L;
        view.showKingdom(members);
        ((Button) get(view.kingdomInfo, "joinButton")).toggle();
        JoinKingdom join = (JoinKingdom) sent.poll();
        assertEquals(9L, join.kingdomId.longValue());
    }

    /** A member's row, new at the list's first showing, shows what a reused row shows: a member without a name yet as such. */
    @Test
    public void newMemberRowShowsANamelessMember() throws Exception {
        withCityScreen();
        KingdomViewScreen view = new KingdomViewScreen(game, 9);
        view.initSkin();
        ListKingdomMembersResponse members = new ListKingdomMembersResponse();
        members.kingdomInfo.id = 9L;
        members.members.add(new com.prirevik.greedforglory.battlelog.PlayerRow());
        view.showKingdom(members);
        Actor row = new KingdomMemberListAdapter(view).getView(0, null);
        assertEquals(com.prirevik.greedforglory.dc.support.Localization.getGenericString("NO_NAME"),
                ((com.badlogic.gdx.scenes.scene2d.ui.Label) get(row, "nameLabel")).getText().toString());
    }

    /** The panel's options drawer (leave, stats) opens under it and stays open when the member list lays the panel out again. */
    @Test
    public void kingdomOptionsOpenUnderThePanel() throws Exception {
        KingdomViewScreen view = new KingdomViewScreen(game, 9);
        view.initSkin();
        ListKingdomMembersResponse members = new ListKingdomMembersResponse();
        members.kingdomInfo.id = 9L;
        view.showKingdom(members);
        ((Button) get(view.kingdomInfo, "optionsButton")).toggle();
        view.kingdomInfo.act(1f);
        view.kingdomInfo.invalidate();
        view.kingdomInfo.validate();
        assertTrue(((Table) get(view.kingdomInfo, "mainTable")).getY() > 0);
    }

    /** Kick from a member's popup: a cancelled confirmation leaves the row as it was; a confirmed one sends the kick and marks the row kicked. */
    @Test
    public void kickedMarkWaitsForTheConfirmation() throws Exception {
        com.badlogic.gdx.scenes.scene2d.Stage stage = new com.badlogic.gdx.scenes.scene2d.Stage(800, 480, false,
                allocate(com.badlogic.gdx.graphics.g2d.SpriteBatch.class));
        set(game, "stage", stage);
        KingdomViewScreen view = new KingdomViewScreen(game, 9);
        sent.poll();
        view.initSkin();
        view.showKingdom(new ListKingdomMembersResponse());
        set(game, "screen", view);
        Application current = Gdx.app;
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
                (proxy, method, args) -> method.getName().equals("getApplicationListener") ? game : method.invoke(current, args));
        for (boolean confirmed : new boolean[] {false, true}) {
            new KingdomActionListener(view).onAction(com.prirevik.greedforglory.ui.popup.UserAction.KICK_FROM_KINGDOM, 7L, 0L, null);
            ((Button) get(stage.getRoot().getChildren().peek(), confirmed ? "yesButton" : "noButton")).toggle();
            assertEquals(confirmed, view.kickedPlayerIds.contains(7L));
        }
        assertTrue(sent.poll() instanceof com.prirevik.greedforglory.battlelog.KickFromKingdom);
    }

    /** War summary: short of a full stable, the horse label counts to the next horse, three hours after the last; an attack keeps its target, through a resync, as the one whose lives the battle's result shows. */
    @Test
    public void warSummaryCountsToTheNextHorseAndKeepsTheAttacksTarget() throws Exception {
        withCityScreen();
        PlayerData player = game.getCityState();
        player.setKingdomData(new com.prirevik.greedforglory.battlelog.ConfigProto());
        player.setWarLives(3);
        player.setWarHorses(5);
        player.setWarHorsesTime(com.prirevik.greedforglory.dc.support.GameClock.toGameTime(System.currentTimeMillis()) - 3_630_000L);
        WarSummaryScreen screen = allocate(WarSummaryScreen.class);
        set(screen, "game", game);
        com.badlogic.gdx.scenes.scene2d.ui.Label label = new com.badlogic.gdx.scenes.scene2d.ui.Label("",
                new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(((FallbackSkin) get(game, "uiSkin")).getFont("myriad-30"), com.badlogic.gdx.graphics.Color.WHITE));
        set(screen, "nextHorseLabel", label);
        set(screen, "memberRows", new java.util.ArrayList<Object>());
        set(game, "lastActivityTime", System.currentTimeMillis());
        screen.render(1f);
        assertTrue(label.getText().toString().startsWith(com.prirevik.greedforglory.dc.support.Localization.formatDuration(7_140_000L, 2)));

        GameWorld world = game.getGameScreen().getWorld();
        world.addUnit(new com.prirevik.greedforglory.dc.game.entity.Unit(world, com.prirevik.greedforglory.battlelog.UnitType.KNIGHT));
        com.prirevik.greedforglory.battlelog.PlayerWarRow target = new com.prirevik.greedforglory.battlelog.PlayerWarRow();
        target.playerId = 7L;
        target.horseCost = 1;
        screen.startAttack(target);
        assertTrue(sent.poll() instanceof com.prirevik.greedforglory.battlelog.StartWarAttack);
        assertEquals(7L, player.getTargetId());
        // and through a resync, which rebuilds the city state before the battle's result shows
        java.lang.reflect.Constructor<?> listener = Class.forName("com.prirevik.greedforglory.client.ScreenTransitionListener").getDeclaredConstructor(CityBuilder.class);
        listener.setAccessible(true);
        java.lang.reflect.Constructor<?> resync = Class.forName("com.prirevik.greedforglory.client.ScreenTransitionTask").getDeclaredConstructors()[0];
        resync.setAccessible(true);
        ((Runnable) resync.newInstance(listener.newInstance(game), new com.prirevik.greedforglory.battlelog.MailMessage())).run();
        assertEquals(7L, game.getCityState().getTargetId());
    }

    /** The edit form's save caption lets a tap through to the save button beneath it. */
    @Test
    public void editFormsSaveCaptionPassesTheTapToItsButton() throws Exception {
        com.prirevik.greedforglory.battlelog.KingdomInfo kingdom = new com.prirevik.greedforglory.battlelog.KingdomInfo();
        kingdom.primarySide.name = "3";
        KingdomCreateScreen form = new KingdomCreateScreen(game, kingdom);
        form.initSkin();
        com.badlogic.gdx.scenes.scene2d.Stage stage = new com.badlogic.gdx.scenes.scene2d.Stage(800, 480, false,
                allocate(com.badlogic.gdx.graphics.g2d.SpriteBatch.class));
        stage.addActor(form.getRootGroup());
        stage.act(0);
        Actor caption = caption(form.getRootGroup(), com.prirevik.greedforglory.dc.support.Localization.getGenericString("EDIT_KINGDOM_SAVE"));
        com.badlogic.gdx.math.Vector2 centre = caption.localToStageCoordinates(
                new com.badlogic.gdx.math.Vector2(caption.getWidth() / 2, caption.getHeight() / 2));
        assertTrue(stage.hit(centre.x, centre.y, true) instanceof Button);
    }

    private static Actor caption(com.badlogic.gdx.scenes.scene2d.Group group, String text) {
        for (Actor child : group.getChildren()) {
            if (child instanceof com.badlogic.gdx.scenes.scene2d.ui.Label
                    && ((com.badlogic.gdx.scenes.scene2d.ui.Label) child).getText().toString().equals(text)) return child;
            if (child instanceof com.badlogic.gdx.scenes.scene2d.Group) {
                Actor found = caption((com.badlogic.gdx.scenes.scene2d.Group) child, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The game's city screen, on an app whose preferences are empty. */
    private void withCityScreen() throws Exception {
        Application current = Gdx.app;
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
                (proxy, method, args) -> method.getName().equals("getPreferences") ? Proxy.newProxyInstance(com.badlogic.gdx.Preferences.class.getClassLoader(),
                        new Class<?>[] {com.badlogic.gdx.Preferences.class}, (p, m, a) -> null) : method.invoke(current, args));
        GameplayScreen gameScreen = allocate(GameplayScreen.class);
        set(gameScreen, "world", new GameWorld(null, null, null, null, null, true, false));
        set(game, "gameScreen", gameScreen);
    }

    /** A war update on the battle menu or the kingdom view puts a fresh one in its place, and the old one leaves the stage (left there, it covered the war battle). */
    @Test
    public void battleMenuReplacedOnAWarUpdateLeavesTheStage() throws Exception {
        withCityScreen();
        com.badlogic.gdx.scenes.scene2d.Stage stage = new com.badlogic.gdx.scenes.scene2d.Stage(800, 480, false,
                allocate(com.badlogic.gdx.graphics.g2d.SpriteBatch.class));
        set(game, "stage", stage);
        MultiplayerBattleScreen menu = new MultiplayerBattleScreen(game);
        KingdomViewScreen view = new KingdomViewScreen(game, 9);
        view.registerListeners();
        stage.addActor(menu.getRootGroup());
        stage.addActor(view.getRootGroup());
        PlayerData player = game.getCityState();
        player.setNotifyEnabled(true);
        player.setKingdomWarTime(5L);
        assertEquals(null, menu.getRootGroup().getParent());
        assertEquals(null, view.getRootGroup().getParent());
    }

    /** The battle menu put in place by a war update and again by the resync after it gets both its own and the old one's war summary: it shows one war panel. */
    @Test
    public void battleMenuShowsOneWarPanelForTwoSummaries() throws Exception {
        withCityScreen();
        set(game, "guildSnapshot", new com.prirevik.greedforglory.battlelog.ConfigProto());
        game.getCityState().setKingdom(3L);
        game.getCityState().setKingdomWarTime(3L);
        MultiplayerBattleScreen menu = new MultiplayerBattleScreen(game);
        menu.initSkin();
        assertTrue(sent.poll() instanceof com.prirevik.greedforglory.battlelog.GetWarSummary);
        for (int reply = 0; reply < 2; reply++) {
            com.prirevik.greedforglory.battlelog.PushNotificationMessage summary = new com.prirevik.greedforglory.battlelog.PushNotificationMessage();
            summary.summaryA.kingdomId = 3L;
            menu.showPersonalWar(summary);
        }
        // the war panel and its button
        assertEquals(2, ((Table) get(menu, "contentPanel")).getChildren().size);
    }

    /** A kingdom out of the war queue gets a grey find-match button; the menu's other buttons, on the same style, stay red. */
    @Test
    public void greyFindMatchButtonLeavesTheOtherButtonsRed() throws Exception {
        withCityScreen();
        set(game, "guildSnapshot", new com.prirevik.greedforglory.battlelog.ConfigProto());
        game.getCityState().setKingdom(3L);
        MultiplayerBattleScreen menu = new MultiplayerBattleScreen(game);
        menu.initSkin();
        assertTrue(sent.poll() instanceof ListKingdomMembers);
        java.lang.reflect.Field shared = MultiplayerBattleScreen.class.getDeclaredField("matchButtonStyle");
        shared.setAccessible(true);
        Object red = ((Button.ButtonStyle) shared.get(null)).up;
        menu.showKingdomWar(new ListKingdomMembersResponse());
        assertTrue(((Button.ButtonStyle) shared.get(null)).up == red);
    }

    /** The create form's name box opens the name dialog with its field on the screen. */
    @Test
    public void createFormOpensTheNameDialogOnScreen() throws Exception {
        com.badlogic.gdx.Input input = Gdx.input;
        Gdx.input = (com.badlogic.gdx.Input) Proxy.newProxyInstance(com.badlogic.gdx.Input.class.getClassLoader(),
                new Class<?>[] {com.badlogic.gdx.Input.class}, (proxy, method, args) -> null);
        KingdomCreateScreen form = new KingdomCreateScreen(game);
        form.initSkin();
        com.badlogic.gdx.scenes.scene2d.Stage stage = new com.badlogic.gdx.scenes.scene2d.Stage(800, 480, false,
                allocate(com.badlogic.gdx.graphics.g2d.SpriteBatch.class));
        stage.addActor(form.getRootGroup());
        set(game, "stage", stage);
        set(game, "screen", form);
        for (Object listener : ((Actor) get(form, "nameLabel")).getListeners()) {
            ((com.badlogic.gdx.scenes.scene2d.utils.ClickListener) listener).clicked(null, 0, 0);
        }
        Gdx.input = input;
        com.prirevik.greedforglory.ui.popup.NameInputDialog dialog = (com.prirevik.greedforglory.ui.popup.NameInputDialog) stage.getRoot().getChildren().peek();
        dialog.validate();
        com.badlogic.gdx.math.Vector2 field = dialog.getTextField().localToStageCoordinates(new com.badlogic.gdx.math.Vector2());
        assertTrue(field.x >= 0 && field.y >= 0 && field.y + dialog.getTextField().getHeight() <= 480);
    }

    /** Replay verification of a battle the server doesn't keep: the verifier cancels the record and, no id left, logs the summary. */
    @Test
    public void replayVerificationCancelsABattleTheServerDoesNotKeep() throws Exception {
        java.util.List<Runnable> posted = new java.util.ArrayList<>();
        java.util.List<Object> log = new java.util.ArrayList<>();
        Application current = Gdx.app;
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
                (proxy, method, args) -> method.getName().equals("postRunnable") ? posted.add((Runnable) args[0])
                        : method.getName().equals("log") ? log.add(args[1])
                        : method.getName().equals("getApplicationListener") ? game : method.invoke(current, args));
        set(game, "pendingCallbacks", new java.util.ArrayList<>());
        // The verifier without its constructor, which builds the 3-D camera.
        ReplayVerifier verifier = allocate(ReplayVerifier.class);
        java.util.ArrayList<VerificationRecord> records = new java.util.ArrayList<>(java.util.Arrays.asList(new VerificationRecord(7)));
        set(verifier, "game", game);
        set(verifier, "records", records);
        set(verifier, "currentRecord", records.get(0));
        set(game, "gameScreen", allocate(GameplayScreen.class));
        // The server's answer to the verifier's request for the battle.
        BuildingUpdateHandlerMessage error = new BuildingUpdateHandlerMessage();
        error.text = "No battle 7";
        game.addCallback(error);
        game.showPendingPopups(verifier, com.prirevik.greedforglory.dc.effects.LoadMode.LOAD_ONLY);
        posted.remove(0).run();
        assertTrue(records.get(0).cancelled);
        assertEquals(java.util.Arrays.asList("7 cancelled: No battle 7", "----- Overall verification results -----", "Passed: 0 / 0 = NaN"), log.subList(0, 3));
        // and goes home, asking for the city once the city's actions not yet sent are
        Object home = null;
        for (Object message : sent) {
            home = message;
        }
        assertTrue(home instanceof GetWorld);
    }
}
