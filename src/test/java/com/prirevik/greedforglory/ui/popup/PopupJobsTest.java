/*
 * Drives the game's popups, windows and panels through their own listeners without a rendering
 * context. setUp builds a Stage, a CityBuilder and a ServerClient, creating them with
 * TestAccess.allocate and filling their private fields with TestAccess.set, so each test sets only
 * the further fields its widgets read. Every send lands in the client's pending queue, which the
 * tests read as the messages sent to the server. Error codes posted on the MessageBus as
 * HolderMessage are collected by listeners. tearDown clears CityBuilder.assets, Gdx.audio and the
 * bus listeners, and shuts the client down.
 */
package com.prirevik.greedforglory.ui.popup;

import static com.prirevik.greedforglory.ui.popup.TestAccess.allocate;
import static com.prirevik.greedforglory.ui.popup.TestAccess.get;
import static com.prirevik.greedforglory.ui.popup.TestAccess.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.avatar.GameplayScreen;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.GameWorld;
import com.prirevik.greedforglory.battlelog.ConfigProto;
import com.prirevik.greedforglory.battlelog.SendChat;
import com.prirevik.greedforglory.battlelog.SetPlayerName;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.entity.PlayerData;
import com.prirevik.greedforglory.dc.game.event.HolderMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.model.ServerClient;
import com.prirevik.greedforglory.dc.support.errors.ErrorCode;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.scene.cache.VirtualScrollPane;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The popups' buttons doing what their listeners say, on a game whose stage and connection are built without GL. */
public class PopupJobsTest {
    private FallbackSkin skin;
    private CityBuilder game;
    private Stage stage;
    private PlayerData player;
    private ServerClient connection;
    /**
     * The client's pendingMessages queue; a test polls it to see what was sent, and in which
     * order.
     */
    private Queue<?> sent;

    @SuppressWarnings("unchecked")
    @Before
    public void setUp() throws Exception {
        skin = TestSkin.create();
        // The backgrounds that are whole textures, which the game adds to the skin at start-up.
        for (String name : new String[] {"chat_bg", "popup_bg_full"}) {
            // Both names point at the same region; only their lookup has to succeed.
            skin.add(name, skin.getRegion("common/icon_coin_large"), TextureRegion.class);
        }
        // The stage is made without its constructor and gets only a root and an 800 x 480 size.
        stage = allocate(Stage.class);
        Group root = new Group();
        set(stage, "root", root);
        set(stage, "width", 800f);
        set(stage, "height", 480f);
        Method setStage = Actor.class.getDeclaredMethod("setStage", Stage.class);
        setStage.setAccessible(true);
        // Actor.setStage is not public, so it is called by reflection to make the root, and every
        // actor later added under it, report this stage.
        setStage.invoke(root, stage);
        player = new PlayerData();
        player.setName("Oldname");
        // Sends while a reconnect is pending are held in the queue, which the tests read.
        connection = new ServerClient(null, null);
        ((AtomicReference<Runnable>) get(connection, "reconnectTask")).set(() -> { });
        sent = (Queue<?>) get(connection, "pendingMessages");
        // The game gets only a stage, the player state and the connection; tests set
        // guildSnapshot, gameScreen and other fields as their widgets need them.
        game = allocate(CityBuilder.class);
        set(game, "stage", stage);
        set(game, "cityState", player);
        set(game, "connection", connection);
    }

    @After
    public void tearDown() {
        // The music test replaces these statics; clearing them keeps that test from leaking into
        // later ones.
        CityBuilder.assets = null;
        com.badlogic.gdx.Gdx.audio = null;
        connection.shutdown();
        // Drops every bus listener, including those that tests add under "test".
        MessageBus.clear();
    }

    /** Confirm dialogs: yes and no report their answer. */
    @Test
    public void confirmAndCancelReportTheChoice() {
        ConfirmDialog dialog = new ConfirmDialog(game, "Title", skin, "popup_info", "Sure?");
        List<Boolean> choices = new ArrayList<>();
        dialog.setListener(choices::add);
        // toggle stands in for a tap: it flips the checked state, which fires the ChangeEvent that
        // the dialog's listener acts on.
        dialog.yesButton.toggle();
        dialog.noButton.toggle();
        assertEquals(List.of(true, false), choices);
    }

    /** Name entry: a name under three letters is refused on confirming, and typing stops at 20 letters. */
    @Test
    public void nameEntryRefusesShortAndOverlongNames() {
        // The last argument is the diamond price; 0 makes this a free rename.
        NameChangePopup popup = new NameChangePopup(game, skin, "Name", "Pick a name", 0);
        // Shown on the stage so that confirm can find the confirmation dialog it opens under the
        // root.
        popup.show(stage);
        // Four characters raw but two letters once the spaces are trimmed; the refusal shows that
        // the spaces are not counted.
        popup.nameField.setText(" ab ");
        confirm(popup);
        assertEquals("Oldname", player.getName());
        assertTrue(sent.isEmpty());

        popup.nameField.setText("");
        // The TextField takes keyTyped events only while it holds keyboard focus.
        stage.setKeyboardFocus(popup.nameField);
        for (int i = 0; i < 25; i++) {
            InputEvent typed = new InputEvent();
            typed.setType(InputEvent.Type.keyTyped);
            typed.setCharacter('a');
            typed.setStage(stage);
            // Each event goes straight to the field as one typed 'a'; 25 are typed, so the cap of
            // 20 is passed.
            popup.nameField.fire(typed);
        }
        assertEquals(20, popup.nameField.getText().length());
    }

    /** Paid name change: enough diamonds are spent; too few leave them and report the shortfall. */
    @Test
    public void nameChangeBuysWithEnoughDiamondsAndRefusesTooFew() {
        List<ErrorCode> errors = new ArrayList<>();
        MessageBus.addListener("test", HolderMessage.class, m -> errors.add(m.getException().getErrorCode()));
        // 60 diamonds against a price of 50: the first rename leaves 60 - 50 = 10, which is too
        // few for a second.
        player.setDiamonds(60);
        NameChangePopup popup = new NameChangePopup(game, skin, "Name", "Pick a name", 50);
        popup.show(stage);
        popup.nameField.setText("Newname");
        confirm(popup);
        assertEquals(10, player.getDiamonds());
        // poll also takes the message off, so the queue is empty for the next step.
        assertEquals("Newname", ((SetPlayerName) sent.poll()).name);
        assertTrue(errors.isEmpty());

        // The same popup confirmed again now costs 50 with 10 on hand: diamonds stay at 10, and
        // exactly one NOT_ENOUGH_DIAMONDS is posted.
        confirm(popup);
        assertEquals(10, player.getDiamonds());
        assertEquals(List.of(ErrorCode.NOT_ENOUGH_DIAMONDS), errors);
    }

    /** Music: a track that finishes loading after battle music started, or after the options turned music off, stays silent. */
    @Test
    public void musicLoadedAfterBattleMusicOrMusicOffStaysSilent() throws Exception {
        String ambience = "sound/Ambience_General_STEREO.ogg";
        String battle = "sound/BattleMusic.ogg";
        Map<String, Boolean> playing = new java.util.HashMap<>();
        // Every Audio call returns a Music proxy tied to the file passed in. play and stop record
        // true or false under that path, isPlaying reads it back, and other calls return null. A
        // path that was never played or stopped stays absent, which the asserts read as null.
        com.badlogic.gdx.Gdx.audio = (com.badlogic.gdx.Audio) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {com.badlogic.gdx.Audio.class}, (audio, newMusic, file) -> java.lang.reflect.Proxy.newProxyInstance(
                        getClass().getClassLoader(), new Class<?>[] {com.badlogic.gdx.audio.Music.class}, (music, method, args) -> {
                            String path = ((com.badlogic.gdx.files.FileHandle) file[0]).path();
                            if (method.getName().matches("play|stop")) playing.put(path, method.getName().equals("play"));
                            return method.getName().equals("isPlaying") ? playing.getOrDefault(path, false) : null;
                        }));
        // A real asset manager resolving paths as plain FileHandles, so music loading goes through
        // the proxied Gdx.audio.
        CityBuilder.assets = new com.prirevik.greedforglory.dc.support.GameAssetManager(com.badlogic.gdx.files.FileHandle::new);
        com.prirevik.greedforglory.dc.support.SoundManager sound = new com.prirevik.greedforglory.dc.support.SoundManager(game);
        set(game, "audio", sound);
        sound.playBattleMusic(battle, 1f);
        // finishLoading completes every queued load before the check.
        CityBuilder.assets.finishLoading();
        assertEquals(true, playing.get(battle));
        // home from the battle, and off to the next one while the ambience still loads
        sound.playAmbience(ambience, 1f);
        sound.playBattleMusic(battle, 1f);
        CityBuilder.assets.finishLoading();
        // null means the ambience was never played or stopped: the battle request made after it
        // wins.
        assertEquals(null, playing.get(ambience));
        assertEquals(true, playing.get(battle));

        // Unloaded so that the next ambience request has to load it again and come back through
        // the loader.
        CityBuilder.assets.unload(ambience);
        sound.playAmbience(ambience, 1f);
        // The options window is allocated with just its game field, and the Preferences proxy
        // answers every call with null.
        OptionsWindow options = allocate(OptionsWindow.class);
        set(options, "game", game);
        // onToggled(false) is music switched off while the ambience is still loading.
        new MusicToggleListener(options, (com.badlogic.gdx.Preferences) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {com.badlogic.gdx.Preferences.class}, (prefs, method, args) -> null)).onToggled(false);
        CityBuilder.assets.finishLoading();
        assertEquals(null, playing.get(ambience));
        // Turning music off stopped the battle track, and the ambience that loaded afterwards was
        // still never played.
        assertEquals(false, playing.get(battle));
    }

    /** Chat: a line is sent on the open tab, and a blank one is refused. */
    @Test
    public void chatSendsALineAndRefusesABlankOne() throws Exception {
        set(game, "guildSnapshot", new ConfigProto());
        ChatPanel panel = new ChatPanel(skin, game);
        TextField input = (TextField) get(panel, "inputField");
        input.setText("hello");
        // sendMessage reads the private inputField and sends its text.
        panel.sendMessage();
        SendChat chat = (SendChat) sent.poll();
        assertNotNull(chat);
        assertEquals("hello", chat.text);
        // Spaces only count as blank, so nothing is queued.
        input.setText("   ");
        panel.sendMessage();
        assertTrue(sent.isEmpty());
    }

    /** Chat: a blocked sender's line offers unblock, which takes the sender off the blocked list and tells the server. */
    @Test
    public void blockedChatSenderIsOfferedUnblock() throws Exception {
        ConfigProto guild = new ConfigProto();
        // Sender 7 starts on the blocked list; this test does not read the map's value.
        guild.blockedUsers.put(7L, 0);
        set(game, "guildSnapshot", guild);
        // The panels reach the game through Gdx.app, so it must answer with this game.
        appIsGame();
        ChatPanel panel = new ChatPanel(skin, game);
        UserInfoPanel tooltip = (UserInfoPanel) get(panel, "tooltip");
        com.prirevik.greedforglory.battlelog.ChatMessage line = new com.prirevik.greedforglory.battlelog.ChatMessage();
        line.senderId = 7L;
        // Showing a line from a blocked sender must put an UNBLOCK button on the tooltip;
        // otherwise actionButton returns null and the toggle below fails.
        tooltip.showUser(line);
        actionButton(tooltip, UserAction.UNBLOCK).toggle();
        assertTrue(guild.blockedUsers.isEmpty());
        assertEquals(7L, ((com.prirevik.greedforglory.battlelog.UnblockUser) sent.poll()).userId.longValue());
    }

    /** Chat: blocking a line's sender takes the sender's lines off the chat at once. */
    @Test
    public void blockingAChatSenderTakesItsLinesOff() throws Exception {
        set(game, "guildSnapshot", new ConfigProto());
        appIsGame();
        ChatPanel panel = new ChatPanel(skin, game);
        // As the city screen passes a block on to its chat panel.
        MessageBus.addListener("test", com.prirevik.greedforglory.dc.game.event.TimeMessage.class, panel::removeMessagesByOwner);
        com.prirevik.greedforglory.battlelog.ChatMessage line = new com.prirevik.greedforglory.battlelog.ChatMessage();
        line.senderId = 7L;
        // Two lines from sender 7, so the check below shows that all of them go, not just one.
        panel.addMessage(line);
        panel.addMessage(line);
        UserInfoPanel tooltip = (UserInfoPanel) get(panel, "tooltip");
        tooltip.showUser(line);
        // The block has to reach the panel through the TimeMessage listener above, as no other
        // link from tooltip to panel is set up here.
        actionButton(tooltip, UserAction.BLOCK).toggle();
        assertEquals(0, ((Group) get(panel, "globalList")).getChildren().size);
    }

    /** Barracks: holding a troop's train button queues it and spends iron; a tap on its queue slot takes it back. */
    @Test
    public void trainQueuesATroopAndDequeueRefundsIt() throws Exception {
        GameWorld world = new GameWorld(null, null, null, null, null, true, false);
        Building barracks = new Building(world);
        barracks.setType(BuildingType.BARRACKS);
        barracks.setLevel(1);
        // The screen is allocated with only its world set and is installed as the game's
        // gameScreen.
        GameplayScreen screen = allocate(GameplayScreen.class);
        set(screen, "world", world);
        set(game, "gameScreen", screen);
        set(game, "guildSnapshot", new ConfigProto());
        player.setIron(1000);
        // Built with 480 and 800, then sized 800 x 480; validate lays out every nested Layout so
        // that the stage positions below are real.
        TrainUnitsWindow window = new TrainUnitsWindow(game, barracks, skin, 480, 800);
        window.setSize(800, 480);
        validate(window);
        // Cards of one row sit side by side.
        for (Object a : ((Map<?, ?>) get(window, "unitButtons")).values()) {
            for (Object b : ((Map<?, ?>) get(window, "unitButtons")).values()) {
                // Cards whose stage y values differ by under 10 are taken as one row; for each
                // such pair the right card must start at or past the left card's right edge, so no
                // two overlap.
                Vector2 p = ((Actor) a).localToStageCoordinates(new Vector2()), q = ((Actor) b).localToStageCoordinates(new Vector2());
                if (a != b && Math.abs(p.y - q.y) < 10 && p.x <= q.x) assertTrue(q.x >= p.x + ((Actor) a).getWidth());
            }
        }

        Button train = (Button) get(((Map<?, ?>) get(window, "unitButtons")).get(UnitType.KNIGHT), "trainButton");
        // onRepeat is called directly, once, as holding the button would; one call queues one
        // knight.
        listener(train, TrainClickListener.class).onRepeat(train, 1, 1);
        assertEquals(1, queued(barracks));
        // The price is UnitStats.getArmor for a knight at the world's current knight count; with
        // 1000 iron it is the only deduction.
        assertEquals(1000 - UnitStats.getArmor(UnitType.KNIGHT, world.getUnitCount(UnitType.KNIGHT)), player.getIron());

        // Rebuilds the queue widget so that the new knight has a slot to tap.
        window.refreshEnabledUnits();
        Actor slot = ((Group) get(window, "queueWidget")).getChildren().first();
        // One repeat on the slot takes the knight back off the queue and refunds the full price,
        // back to 1000.
        listener(slot, SlotClickListener.class).onRepeat(slot, 1, 1);
        assertEquals(0, queued(barracks));
        assertEquals(1000, player.getIron());
    }

    /** Back home from a battle with losses the retrain popup lists them; its button queues them for iron, or says not enough iron. */
    @Test
    public void retrainPopupBackHomeQueuesTheLostUnitsForIron() throws Exception {
        List<ErrorCode> errors = new ArrayList<>();
        MessageBus.addListener("test", HolderMessage.class, m -> errors.add(m.getException().getErrorCode()));
        GameWorld world = new GameWorld(null, null, null, null, null, true, false);
        GameplayScreen screen = allocate(GameplayScreen.class);
        set(screen, "world", world);
        set(screen, "game", game);
        set(screen, "skin", skin);
        set(game, "gameScreen", screen);
        // Live: the views and camera given back home are the city screen's tests'.
        screen.setClosing(true);
        BattleUnit lost = new BattleUnit();
        lost.unitType = UnitType.KNIGHT;
        lost.count = 4;
        // Four lost knights at the per-knight price from UnitStats.getArmor, the same price the
        // training test uses.
        int cost = 4 * UnitStats.getArmor(UnitType.KNIGHT, world.getUnitCount(UnitType.KNIGHT));
        // First one iron short, then exactly enough: the first pass must fail with NOT_ENOUGH_IRON
        // and spend nothing, and the second must spend it all.
        for (int iron : new int[] {cost - 1, cost}) {
            player.setIron(iron);
            set(screen, "battleLogs", new java.util.HashMap<>());
            // Records the loss that onEnter turns into the retrain popup.
            screen.recordDeployedUnits(List.of(lost));
            screen.onEnter();
            // peek gives the last child of the root, which is the popup that onEnter just added.
            RetrainPopup popup = (RetrainPopup) stage.getRoot().getChildren().peek();
            // One widget for the one lost unit type, whatever its count.
            assertEquals(1, popup.unitWidgets.size());
            ((Button) get(popup, "actionButton")).toggle();
        }
        assertEquals(List.of(ErrorCode.NOT_ENOUGH_IRON), errors);
        assertEquals(0, player.getIron());
        // The successful retrain queued an AvatarWidget message among those sent.
        assertTrue(sent.stream().anyMatch(m -> m instanceof com.prirevik.greedforglory.battlelog.AvatarWidget));
    }

    /**
     * Battle log: an attack the server reports shows under the attack tab, a row naming the player attacked; a defence names the
     * attacker, and sent again revenged it stays one row, without the revenge button.
     */
    @Test
    public void battleLogShowsTheAttacksFoughtUnderTheAttackTab() throws Exception {
        com.prirevik.greedforglory.battlelog.BattleRecord attack = new com.prirevik.greedforglory.battlelog.BattleRecord();
        attack.attackerId = player.getPlayerId();
        attack.defenderName = "Rival";
        attack.replayAvailable = true;
        BattleUnit knights = new BattleUnit();
        knights.unitType = UnitType.KNIGHT;
        knights.count = 20;
        attack.troops.add(knights);
        com.prirevik.greedforglory.battlelog.BattleLogs logs = new com.prirevik.greedforglory.battlelog.BattleLogs();
        // The attack goes in the attack log, and the defence, with the player as defender and 99
        // as attacker, goes in the defence log.
        logs.attackLog.battles.add(attack);
        com.prirevik.greedforglory.battlelog.BattleRecord defence = new com.prirevik.greedforglory.battlelog.BattleRecord();
        defence.attackerId = 99L;
        defence.attackerName = "Raider";
        defence.defenderId = player.getPlayerId();
        logs.defenseLog.battles.add(defence);
        logs.userID = player.getPlayerId();
        set(game, "queuedMessages", new ArrayList<>());
        set(game, "pendingMessages", new ArrayList<>());
        // ItemsListener and ItemsTask are loaded by name and reached by reflection; the listener
        // is allocated with only game set.
        Object listener = allocate(Class.forName("com.prirevik.greedforglory.client.ItemsListener"));
        set(listener, "game", game);
        // Running the task with (listener, logs) feeds the logs into the game as a server report
        // would.
        java.lang.reflect.Constructor<?> task = Class.forName("com.prirevik.greedforglory.client.ItemsTask").getDeclaredConstructors()[0];
        task.setAccessible(true);
        ((Runnable) task.newInstance(listener, logs)).run();
        // The defence sent again once revenged takes the place of the one held.
        com.prirevik.greedforglory.battlelog.BattleLogs again = new com.prirevik.greedforglory.battlelog.BattleLogs();
        // A new record built through the class's no-arg constructor, sharing only the attacker's
        // id and name with the first and marked revenged.
        again.defenseLog.battles.add(defence.getClass().getConstructor().newInstance());
        again.defenseLog.battles.get(0).attackerName = "Raider";
        again.defenseLog.battles.get(0).attackerId = 99L;
        again.defenseLog.battles.get(0).revenged = true;
        again.userID = player.getPlayerId();
        ((Runnable) task.newInstance(listener, again)).run();

        // As the city's battle log button opens it.
        BattleLogWindow window = new BattleLogWindow(game, skin, skin, 720, 480, true, player, game.getQueuedMessages(), game.getPendingMessages());
        // Whichever pane the window shows first is taken as the attack tab's; the other one,
        // below, is the defence tab's.
        VirtualScrollPane shown = ((Actor) get(window, "attackPane")).isVisible() ? (VirtualScrollPane) get(window, "attackPane") : (VirtualScrollPane) get(window, "defensePane");
        com.prirevik.scene.cache.WidgetGroupPoolSet rows = (com.prirevik.scene.cache.WidgetGroupPoolSet) get(shown, "adapter");
        assertEquals(1, rows.getItemCount());
        // getView with no row to reuse builds a fresh one for record 0.
        BattleLogEntryBase row = (BattleLogEntryBase) rows.getView(0, null);
        // The row names the player attacked and offers the replay
        assertEquals("Rival", ((com.badlogic.gdx.scenes.scene2d.ui.Label) get(row, "nameLabel")).getText().toString());
        assertTrue(((Actor) get(row, "replayButton")).isVisible());
        // and the other tab names the player who attacked
        VirtualScrollPane other = shown == get(window, "attackPane") ? (VirtualScrollPane) get(window, "defensePane") : (VirtualScrollPane) get(window, "attackPane");
        rows = (com.prirevik.scene.cache.WidgetGroupPoolSet) get(other, "adapter");
        // Still one row: the revenged defence replaced the held one instead of adding a second.
        assertEquals(1, rows.getItemCount());
        row = (BattleLogEntryBase) rows.getView(0, null);
        assertEquals("Raider", ((com.badlogic.gdx.scenes.scene2d.ui.Label) get(row, "nameLabel")).getText().toString());
        // and, revenged, offers no revenge
        assertEquals(null, ((Actor) get(row, "revengeButton")).getParent());
    }

    /** Battle log: a row reused from a revenged defence for one not yet revenged offers revenge, and its button sends it. */
    @Test
    public void reusedBattleLogRowOffersRevenge() throws Exception {
        com.prirevik.greedforglory.battlelog.BattleRecord revenged = new com.prirevik.greedforglory.battlelog.BattleRecord();
        revenged.attackerId = 99L;
        revenged.defenderId = player.getPlayerId();
        revenged.revenged = true;
        com.prirevik.greedforglory.battlelog.BattleRecord open = new com.prirevik.greedforglory.battlelog.BattleRecord();
        open.attackerId = 98L;
        open.defenderId = player.getPlayerId();
        // Both records are defences of the player, passed in the last list; the first is revenged
        // and the second is not.
        BattleLogWindow window = new BattleLogWindow(game, skin, skin, 720, 480, false, player, new ArrayList<>(), new ArrayList<>(List.of(revenged, open)));
        com.prirevik.scene.cache.WidgetGroupPoolSet rows = (com.prirevik.scene.cache.WidgetGroupPoolSet) get(get(window, "attackPane"), "adapter");
        // As the pane hands a row scrolled away to the next record.
        BattleLogEntryBase row = (BattleLogEntryBase) rows.getView(1, rows.getView(0, null));
        List<BattleLogAction> actions = new ArrayList<>();
        row.setListener((action, record) -> actions.add(action));
        Button revenge = (Button) get(row, "revengeButton");
        // The button must be back in the row's layout and visible, not left out as it was on the
        // revenged record.
        assertNotNull(revenge.getParent());
        assertTrue(revenge.isVisible());
        // The toggle reaches the row's listener with REVENGE, once.
        revenge.toggle();
        assertEquals(List.of(BattleLogAction.REVENGE), actions);
    }

    /** Battle log: a defence row's player, whom Visit opens, is the attacker. */
    @Test
    public void defenceRowOffersTheAttacker() throws Exception {
        com.prirevik.greedforglory.battlelog.BattleRecord defence = new com.prirevik.greedforglory.battlelog.BattleRecord();
        defence.attackerId = 99L;
        defence.defenderId = player.getPlayerId();
        // One defence by 99; the window is built with false, and the row comes from attackPane's
        // adapter.
        BattleLogWindow window = new BattleLogWindow(game, skin, skin, 720, 480, false, player, new ArrayList<>(), new ArrayList<>(List.of(defence)));
        // As show gives it.
        set(window, "game", game);
        VirtualScrollPane pane = (VirtualScrollPane) get(window, "attackPane");
        BattleLogEntryBase row = (BattleLogEntryBase) ((com.prirevik.scene.cache.WidgetGroupPoolSet) get(pane, "adapter")).getView(0, null);
        // Where the pane's draw places its rows.
        ((Group) get(pane, "content")).addActor(row);
        InputEvent click = new InputEvent();
        click.setListenerActor(row);
        // The window's click listener is called directly, with the row as the event's listener
        // actor, as a tap on the row would call it.
        window.clickListener.clicked(click, 0, 0);
        // The user panel opens on the attacker, 99, not on the player.
        assertEquals(99L, window.userInfoPanel.getUserId());
    }

    /** Achievements: the popup lists the achievements the server sent, one row each, an earned one first. */
    @Test
    public void achievementsPopupListsTheAchievementsSent() throws Exception {
        set(game, "sessionReporter", new com.prirevik.standin.host.NoSocial());
        // This local sent shadows the field of the same name and is the achievement list the
        // server sent, not the outgoing queue.
        List<com.prirevik.greedforglory.battlelog.Achievement> sent = new ArrayList<>();
        for (com.prirevik.greedforglory.battlelog.AchievementType type : List.of(com.prirevik.greedforglory.battlelog.AchievementType.HOARDER,
                com.prirevik.greedforglory.battlelog.AchievementType.ORC_CRUSHER)) {
            com.prirevik.greedforglory.battlelog.Achievement achievement = new com.prirevik.greedforglory.battlelog.Achievement();
            achievement.type = type;
            for (com.prirevik.greedforglory.battlelog.AchievementLevel level : com.prirevik.greedforglory.battlelog.AchievementLevel.values()) {
                achievement.rewards.put(level, new com.prirevik.greedforglory.battlelog.AchievementReward());
            }
            sent.add(achievement);
        }
        sent.get(1).level = com.prirevik.greedforglory.battlelog.AchievementLevel.BRONZE;
        set(game, "achievements", sent);

        // As the HUD's achievements button opens it.
        AchievementsPopup popup = new AchievementsPopup(skin, game, game.buildAchievementList());
        com.prirevik.scene.cache.WidgetGroupPoolSet rows = (com.prirevik.scene.cache.WidgetGroupPoolSet) get(get(popup, "scrollPane"), "adapter");
        assertEquals(2, rows.getItemCount());
        // The earned achievement, second in the list sent, comes first.
        assertEquals(sent.get(1), popup.achievements.get(0));
    }

    /** Kingdom members: only the kingdom's ruler is offered kick, and not on the ruler's own row. */
    @Test
    public void onlyTheRulerIsOfferedKick() throws Exception {
        set(game, "guildSnapshot", new ConfigProto());
        appIsGame();
        // The player is in kingdom 9, with no member type set yet.
        player.setKingdom(9L);
        UserInfoPanel panel = new UserInfoPanel(skin, (action, user, kingdom, replay) -> { });
        // Member 7 of the same kingdom, seen by a player not yet made ruler: no kick.
        panel.showKingdomMember(7L, 9L, null, null, 0);
        assertEquals(null, actionButton(panel, UserAction.KICK_FROM_KINGDOM));
        player.setKingdomType(com.prirevik.greedforglory.battlelog.MemberType.RULER);
        // As ruler, on the ruler's own row: still no kick.
        panel.showKingdomMember(player.getPlayerId(), 9L, null, null, 0);
        assertEquals(null, actionButton(panel, UserAction.KICK_FROM_KINGDOM));
        panel.showKingdomMember(7L, 9L, null, null, 0);
        // As ruler, on another member's row: kick is offered.
        assertNotNull(actionButton(panel, UserAction.KICK_FROM_KINGDOM));
    }

    /** A referral's invite button invites the referred player into the kingdom. */
    @Test
    public void referralInviteInvitesTheReferredPlayer() throws Exception {
        appIsGame();
        com.prirevik.greedforglory.battlelog.InboxMessage message = new com.prirevik.greedforglory.battlelog.InboxMessage();
        message.senderId = 7L;
        // Kingdom 9 is passed to the popup; sender 7 is the referred player.
        ReferralPopup popup = new ReferralPopup(skin, message, 9L, 400, false);
        new FriendsCallback().addActor(popup);
        popup.inviteButton.toggle();
        // The message the invite queues is a KingdomLeaveRequest carrying the referred user's id.
        com.prirevik.greedforglory.battlelog.KingdomLeaveRequest invite = (com.prirevik.greedforglory.battlelog.KingdomLeaveRequest) sent.poll();
        assertEquals(7L, invite.userId.longValue());
    }

    /** Gdx.app answers the game as its listener, as the panels' static actions expect. */
    private void appIsGame() {
        // The previous Gdx.app is kept, and every call other than getApplicationListener is
        // forwarded to it by reflection.
        com.badlogic.gdx.Application app = com.badlogic.gdx.Gdx.app;
        com.badlogic.gdx.Gdx.app = (com.badlogic.gdx.Application) java.lang.reflect.Proxy.newProxyInstance(
                com.badlogic.gdx.Application.class.getClassLoader(), new Class<?>[] {com.badlogic.gdx.Application.class},
                (proxy, method, args) -> method.getName().equals("getApplicationListener") ? game : method.invoke(app, args));
    }

    /** The panel's button for an action, or null when it is not offered. */
    private static Button actionButton(UserInfoPanel panel, UserAction action) throws Exception {
        // Looks through the children of the private buttons group for one whose
        // UserActionButtonListener carries the action.
        for (Actor button : ((Group) get(panel, "buttons")).getChildren()) {
            if (listener(button, UserActionButtonListener.class).action == action) return (Button) button;
        }
        return null;
    }

    private static void validate(Actor actor) {
        // Validates the actor before its children, all the way down the tree.
        if (actor instanceof Layout) ((Layout) actor).validate();
        if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) validate(child);
    }

    private static int queued(Building barracks) {
        int count = 0;
        // Sums each queue entry's count, so one entry holding several units counts them all.
        for (BattleUnit unit : barracks.getQueue()) count += unit.count;
        return count;
    }

    private static <L> L listener(Actor actor, Class<L> type) {
        // Returns the first listener of the given type, or null if the actor has none.
        for (Object l : actor.getListeners()) {
            if (type.isInstance(l)) return type.cast(l);
        }
        return null;
    }

    /** Presses the popup's confirm button, then yes on the confirmation it opens. */
    private void confirm(NameChangePopup popup) {
        // The confirm button opens a ConfirmDialog on the stage root.
        popup.confirmButton.toggle();
        ConfirmDialog dialog = null;
        // The last ConfirmDialog among the root's children is taken, which is the newest.
        for (Actor actor : stage.getRoot().getChildren()) {
            if (actor instanceof ConfirmDialog) dialog = (ConfirmDialog) actor;
        }
        dialog.yesButton.toggle();
        // Removed after answering so that a later call does not pick up this dialog.
        dialog.remove();
    }
}
