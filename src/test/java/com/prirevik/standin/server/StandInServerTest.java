package com.prirevik.standin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.AcceptKingdomMember;
import com.prirevik.greedforglory.battlelog.Achievement;
import com.prirevik.greedforglory.battlelog.Achievement2;
import com.prirevik.greedforglory.battlelog.AchievementLevel;
import com.prirevik.greedforglory.battlelog.EditKingdom;
import com.prirevik.greedforglory.battlelog.KingdomCreateRequest;
import com.prirevik.greedforglory.battlelog.KingdomLeaveRequest;
import com.prirevik.greedforglory.battlelog.MemberType;
import com.prirevik.greedforglory.battlelog.Action2;
import com.prirevik.greedforglory.battlelog.ArmyMessage;
import com.prirevik.greedforglory.battlelog.Attack;
import com.prirevik.greedforglory.battlelog.BattleInfoRequest;
import com.prirevik.greedforglory.battlelog.BattleLogs;
import com.prirevik.greedforglory.battlelog.BattleRecord;
import com.prirevik.greedforglory.battlelog.CombatMessage;
import com.prirevik.greedforglory.battlelog.StartAttack;
import com.prirevik.greedforglory.battlelog.FindMatches;
import com.prirevik.greedforglory.battlelog.BuildingYield;
import com.prirevik.greedforglory.dc.game.ProtoConverter;
import com.prirevik.greedforglory.dc.game.economy.ResourceProduction;
import com.prirevik.greedforglory.dc.game.economy.BattleResolver;
import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.battlelog.AvatarWidget;
import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.battlelog.Appearance;
import com.prirevik.greedforglory.battlelog.ApplyKingdomBuilder;
import com.prirevik.greedforglory.battlelog.AttackInProgress;
import com.prirevik.greedforglory.battlelog.BlockUser;
import com.prirevik.greedforglory.battlelog.BootData;
import com.prirevik.greedforglory.battlelog.BuildingData;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.BuildingUpdateHandlerMessage;
import com.prirevik.greedforglory.battlelog.CachedState;
import com.prirevik.greedforglory.battlelog.ChatMessage;
import com.prirevik.greedforglory.battlelog.ChatSilence;
import com.prirevik.greedforglory.battlelog.ChooseAccount;
import com.prirevik.greedforglory.battlelog.CityEventMessage;
import com.prirevik.greedforglory.battlelog.ClientInfo;
import com.prirevik.greedforglory.battlelog.ConfigProto;
import com.prirevik.greedforglory.battlelog.CreateKingdom;
import com.prirevik.greedforglory.battlelog.StartWarAttack;
import com.prirevik.greedforglory.battlelog.StartKingdomWar;
import com.prirevik.greedforglory.battlelog.RequestWarBattleLogs;
import com.prirevik.greedforglory.battlelog.RequestTroops;
import com.prirevik.greedforglory.battlelog.ExpeditionMessage;
import com.prirevik.greedforglory.battlelog.FriendListMessage;
import com.prirevik.greedforglory.battlelog.DonateTroop;
import com.prirevik.greedforglory.battlelog.EnterReferralCode;
import com.prirevik.greedforglory.battlelog.ExpiryMessage;
import com.prirevik.greedforglory.battlelog.GameSync;
import com.prirevik.greedforglory.battlelog.GetLevel;
import com.prirevik.greedforglory.battlelog.Gender;
import com.prirevik.greedforglory.battlelog.GetAccounts;
import com.prirevik.greedforglory.battlelog.GetAccountsResponse;
import com.prirevik.greedforglory.battlelog.InboxMessage;
import com.prirevik.greedforglory.battlelog.JoinKingdom;
import com.prirevik.greedforglory.battlelog.KingdomBuilderApplied;
import com.prirevik.greedforglory.battlelog.KingdomPrivacy;
import com.prirevik.greedforglory.battlelog.LostUnitEntry;
import com.prirevik.greedforglory.battlelog.ListDivisionKingdoms;
import com.prirevik.greedforglory.battlelog.Notification2;
import com.prirevik.greedforglory.battlelog.ObstacleData;
import com.prirevik.greedforglory.battlelog.PlayerState;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.battlelog.RecordTutorialStepComplete;
import com.prirevik.greedforglory.battlelog.ResourceUpdate;
import com.prirevik.greedforglory.battlelog.Revenge;
import com.prirevik.greedforglory.battlelog.SendChat;
import com.prirevik.greedforglory.battlelog.SetLanguage;
import com.prirevik.greedforglory.battlelog.SetPlayerName;
import com.prirevik.greedforglory.battlelog.SinglePlayerAttack;
import com.prirevik.greedforglory.battlelog.SettingsSync;
import com.prirevik.greedforglory.battlelog.TrapType;
import com.prirevik.greedforglory.battlelog.TutorialStep;
import com.prirevik.greedforglory.battlelog.UnblockUser;
import com.prirevik.greedforglory.battlelog.UnitType2;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.data.trap.TrapStats;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.economy.ConstructionTimer;
import com.prirevik.greedforglory.dc.game.economy.TreasureActions;
import com.prirevik.greedforglory.dc.model.ServerClient;
import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.net.client.Message;
import com.prirevik.net.client.NetworkException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * The client's ServerClient, pointed at the stand-in by the server setting, logs in and syncs city
 * actions on 127.0.0.1.
 */
public class StandInServerTest {
    StandInServer server;
    ServerClient client;
    BlockingQueue<Message> replies = new LinkedBlockingQueue<Message>();

    /** What the game does once connected: takes BootData1 and sends ClientInfo1. */
    class Login implements Runnable {
        @Override
        public void run() {
            try {
                client.registerHandler(BootData.class, (connection, boot) -> replies.add(boot));
            } catch (NetworkException e) {
                throw new IllegalStateException(e);
            }
            ClientInfo info = new ClientInfo();
            info.deviceId = "device-1";
            client.send(info);
        }
    }

    /** A client's link that keeps what the stand-in sends it. */
    static class Recorder extends ClientLink {
        final List<GruntMessage> sent = new ArrayList<GruntMessage>();

        Recorder(StandInServer server) {
            super(server, new Socket());
        }

        @Override
        public void send(GruntMessage message) {
            sent.add(message);
        }

        /** The last message of the type sent, null for none. */
        <M> M last(Class<M> type) {
            M last = null;
            for (GruntMessage message : sent) {
                last = type.isInstance(message) ? type.cast(message) : last;
            }
            return last;
        }
    }

    /** A stand-in that the tests' links hand their requests to. */
    void startServer() throws Exception {
        server = new StandInServer(new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1")), false);
    }

    Recorder login(String device) {
        Recorder link = new Recorder(server);
        ClientInfo info = new ClientInfo();
        info.deviceId = device;
        info.accountName = device + "@example.com";
        server.handle(link, info);
        return link;
    }

    @After
    public void close() throws Exception {
        if (client != null) {
            client.close();
            client.shutdown();
        }
        if (server != null) {
            server.stop();
        }
        Gdx.app = null;
    }

    static Action2 action(int id, ActionType type, long target, long time) {
        Action2 action = new Action2();
        action.id = id;
        action.type = type;
        action.targetId = target;
        action.time = new Date(time);
        return action;
    }

    /** The action as a sync applies it to the player's kept city. */
    static boolean apply(PlayerRecord player, ActionType type, long target, long time, String data) {
        Action2 action = action(0, type, target, time);
        action.data = data;
        return CityRules.apply(player, action);
    }

    static PlayerRecord newPlayer() {
        PlayerRecord player = new PlayerRecord(1L, "player");
        CityRules.buildStartingCity(player);
        return player;
    }

    static BuildingData addBuilding(PlayerRecord player, BuildingType type, int level) {
        BuildingData building = new BuildingData();
        building.a = player.nextObjectId++;
        building.c = type;
        building.d = level;
        player.city.buildings.add(building);
        return building;
    }

    @Test
    public void newPlayersDiamondsPayTheSecondBuilderAndTheTutorialsFinishNow() {
        PlayerRecord player = newPlayer();
        Action2 place = action(1, ActionType.PLACE_BUILDING, 0L, System.currentTimeMillis());
        place.data = BuildingType.BUILDER_SHOP.name();
        place.position.a = 5f;
        place.position.b = 5f;
        assertTrue(CityRules.apply(player, place));
        // The second hut costs the level 2 price; what is left finishes the tutorial's 20 knights now
        int finish = ConstructionTimer.getDiamondCostForTime(UnitStats.getTrainingTime(UnitType2.KNIGHT) * 20);
        assertTrue(finish > 0);
        assertEquals(finish, (int) player.profile.diamonds);
    }

    static boolean place(PlayerRecord player, BuildingType type, float x, float y) {
        Action2 place = action(0, ActionType.PLACE_BUILDING, 0L, System.currentTimeMillis());
        place.data = type.name();
        place.position.a = x;
        place.position.b = y;
        return CityRules.apply(player, place);
    }

    @Test
    public void aBuildingIsPlacedOnTheTilesBesideAnotherAtLevel1AndNotOnItsTiles() {
        PlayerRecord player = newPlayer();
        player.findBuilding(BuildingType.TOWN_CENTER).d = 2;
        int shop = BuildingStats.getSize(BuildingType.TRAP_SHOP).getFirst();
        int grounds = BuildingStats.getSize(BuildingType.TRAINING_GROUNDS).getFirst();
        // Positions are centres, as the client sends them: the grounds' first tile is the one after the shop's
        // last, though the centres are less than the two half widths apart
        float next = (float) Math.floor(7.16f - shop / 2f) + shop + grounds / 2f + 0.1f;
        assertTrue(place(player, BuildingType.TRAP_SHOP, 7.16f, -8f));
        assertTrue(place(player, BuildingType.TRAINING_GROUNDS, next, -8f));
        assertFalse(place(player, BuildingType.WALL, next, -8f));

        // While built it is at level 1, as the client shows it, and a cancelled build gives half its price back
        BuildingData built = player.city.buildings.get(player.city.buildings.size() - 1);
        assertEquals(1, (int) built.d);
        ResourceType price = BuildingStats.getCostType(BuildingType.TRAINING_GROUNDS);
        int left = CityRules.amount(player, price);
        assertTrue(apply(player, ActionType.CANCEL_BUILD, built.a, System.currentTimeMillis(), null));
        assertEquals(left + BuildingStats.getCost(BuildingType.TRAINING_GROUNDS, 1) / 2, CityRules.amount(player, price));
    }

    @Test
    public void obstaclesTreasureShieldsAndBoostsChangeTheKeptCity() {
        PlayerRecord player = newPlayer();
        long now = System.currentTimeMillis();
        ObstacleData rock = player.city.obstacles.get(0);
        int gold = (int) player.profile.gold;
        // A cancelled removal gives its cost back and frees the builder, so the next one goes ahead
        assertTrue(apply(player, ActionType.REMOVE_OBSTACLE, rock.a, now, null));
        assertTrue(apply(player, ActionType.CANCEL_OBSTACLE, rock.a, now, null));
        assertEquals(gold, (int) player.profile.gold);
        assertTrue(apply(player, ActionType.REMOVE_OBSTACLE, rock.a, now, null));

        // Two treasure packs add their share of the storage for diamonds; a pack that doesn't fit buys nothing
        player.profile.gold = 0;
        int diamonds = player.profile.diamonds;
        assertTrue(apply(player, ActionType.HALF_GOLD, player.userId, now, null));
        assertTrue(apply(player, ActionType.TEN_GOLD, player.userId, now, null));
        assertTrue(apply(player, ActionType.HALF_GOLD, player.userId, now, null));
        int half = (int) (CityRules.storage(player, ResourceType.GOLD) * .5f);
        int tenth = (int) (CityRules.storage(player, ResourceType.GOLD) * .1f);
        assertEquals(half + tenth, (int) player.profile.gold);
        diamonds -= TreasureActions.diamondCost(half) + TreasureActions.diamondCost(tenth);
        assertEquals(diamonds, (int) player.profile.diamonds);

        // A shield of a day, whose cooldown refuses the next; the barracks' boost
        assertTrue(apply(player, ActionType.BUY_ONE_DAY_SHIELD, player.userId, now, null));
        assertFalse(apply(player, ActionType.BUY_ONE_DAY_SHIELD, player.userId, now, null));
        assertEquals(now + 86400000L, player.profile.shieldEndTime.getTime());
        BuildingData barracks = player.findBuilding(BuildingType.BARRACKS);
        assertTrue(apply(player, ActionType.BOOST, barracks.a, now, null));
        assertEquals(now + 2700000L, barracks.g.getTime());
        assertEquals(diamonds - 100 - BuildingStats.getYield(BuildingType.BARRACKS, 1), (int) player.profile.diamonds);
    }

    @Test
    public void researchAndTrapsAreKept() {
        PlayerRecord player = newPlayer();
        long now = System.currentTimeMillis();
        player.findBuilding(BuildingType.TOWN_CENTER).d = TrapStats.getKeepLevel(TrapType.HOT_OIL);
        BuildingData library = addBuilding(player, BuildingType.TRAINING_GROUNDS, 2);
        addBuilding(player, BuildingType.TRAP_SHOP, 1);
        BuildingData wall = addBuilding(player, BuildingType.WALL, 1);
        player.profile.iron = 10000;

        // One research at a time; it reaches its level once its time has run
        assertTrue(apply(player, ActionType.RESEARCH, library.a, now, UnitType2.KNIGHT.name()));
        assertFalse(apply(player, ActionType.RESEARCH_TRAP, library.a, now, TrapType.HOT_OIL.name()));
        assertFalse(apply(player, ActionType.COMPLETE_RESEARCH, library.a, now, null));
        assertTrue(apply(player, ActionType.COMPLETE_RESEARCH, library.a, now + UnitStats.getLevelCost(UnitType2.KNIGHT, 2), null));
        assertEquals(2, (int) player.city.unitCounts.get(UnitType2.KNIGHT));
        assertTrue(apply(player, ActionType.RESEARCH_TRAP, library.a, now, TrapType.HOT_OIL.name()));
        assertTrue(apply(player, ActionType.FINISH_TRAP_RESEARCH, library.a, now, null));
        assertEquals(2, (int) player.city.buildingCounts.get(TrapType.HOT_OIL));

        // The trap goes on the wall at the researched level, one a wall
        assertTrue(apply(player, ActionType.ADD_TRAP, wall.a, now, TrapType.HOT_OIL.name() + ":7"));
        assertFalse(apply(player, ActionType.ADD_TRAP, wall.a, now, TrapType.HOT_OIL.name() + ":8"));
        assertEquals(7L, (long) player.city.traps.get(wall.a).a);
        assertEquals(2, (int) player.city.traps.get(wall.a).d);
        assertEquals(10000 - 2 * UnitStats.getUpgradeCost(UnitType2.KNIGHT, 2) - TrapStats.getAmmo(TrapType.HOT_OIL) * TrapStats.getRefreshCost(TrapType.HOT_OIL, 2),
                (int) player.profile.iron);
    }

    /** Starts the stand-in and logs a new player in, as the game does. */
    private BootData login() throws Exception {
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] { Application.class },
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return null;
                    }
                });
        server = new StandInServer(new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1")), false);
        new Thread(server::run).start();
        client = new ServerClient(() -> { }, () -> { });
        // The stand-in's own port: BuildConfig reads server.address once, when a test first loads it.
        client.setServerAddress("127.0.0.1:" + server.getPort());
        client.setListeners(new Login(), () -> { });
        return (BootData) replies.poll(10, TimeUnit.SECONDS);
    }

    /** Sends the request, then a sync whose answer shows the request was handled. */
    private void sendAndWait(Message request) throws Exception {
        client.send(request);
        GameSync sync = new GameSync();
        sync.addHandler(CityEventMessage.class, (c, response) -> replies.add(response));
        client.send(sync);
        replies.poll(10, TimeUnit.SECONDS);
    }

    @Test(timeout = 20000)
    public void renameAndNewKingdomArePaidAndRefusedWithoutThePrice() throws Exception {
        long userId = login().userId;
        PlayerRecord player = server.players.get(userId);
        player.profile.diamonds = 199;
        SetPlayerName rename = new SetPlayerName();
        rename.name = "Renamed";
        sendAndWait(rename);
        assertFalse(rename.name.equals(player.profile.userName));
        player.profile.diamonds = 200;
        sendAndWait(rename);
        assertEquals(rename.name, player.profile.userName);
        assertEquals(0, (int) player.profile.diamonds);

        CreateKingdom kingdom = new CreateKingdom();
        kingdom.name = "Kingdom";
        player.profile.gold = 39999;
        sendAndWait(kingdom);
        assertEquals(0L, (long) player.profile.kingdomID);
        player.profile.gold = 40000;
        sendAndWait(kingdom);
        assertTrue(player.profile.kingdomID != 0L && player.profile.gold == 0);
    }

    @Test(timeout = 20000)
    public void loginGetsBootDataAndEachSyncedActionItsResult() throws Exception {
        BootData boot = login();
        BuildingData mine = null;
        for (BuildingData building : boot.world.buildings) {
            if (building.c == BuildingType.GOLD_MINE) {
                mine = building;
            }
        }
        assertTrue(boot.userId > 0L && boot.player.gold > 0 && mine != null);

        // An hour later the mine has gold to collect; its upgrade starts once, and a second start
        // while it builds is refused.
        long later = System.currentTimeMillis() + 3600000L;
        GameSync sync = new GameSync();
        sync.actions.add(action(1, ActionType.COLLECT_GOLD, mine.a, later));
        sync.actions.add(action(2, ActionType.UPGRADE, mine.a, later));
        sync.actions.add(action(3, ActionType.UPGRADE, mine.a, later));
        sync.addHandler(CityEventMessage.class, (c, response) -> replies.add(response));
        client.send(sync);
        CityEventMessage results = (CityEventMessage) replies.poll(10, TimeUnit.SECONDS);
        assertEquals(3, results.responses.size());
        assertEquals(Boolean.TRUE, results.responses.get(0).success);
        assertEquals(Boolean.TRUE, results.responses.get(1).success);
        assertEquals(Boolean.FALSE, results.responses.get(2).success);
    }

    /** A won attack counts the glory at stake: its record is a win in the attacker's log row and a loss in the defender's. */
    @Test(timeout = 20000)
    public void aWonAttackIsWonForTheAttackerAndLostForTheDefender() throws Exception {
        BootData boot = login();
        PlayerRecord defender = new PlayerRecord(99L, "defender");
        CityRules.buildStartingCity(defender);
        server.players.put(99L, defender);
        StartAttack start = new StartAttack();
        start.matchId = 99L;
        start.addHandler(CombatMessage.class, (c, match) -> replies.add(match));
        client.send(start);
        CombatMessage match = (CombatMessage) replies.poll(10, TimeUnit.SECONDS);

        client.registerHandler(BattleLogs.class, (c, logs) -> replies.add(logs));
        Attack report = new Attack();
        report.stars = 3;
        report.destruction = 1f;
        report.gloryChange = BattleResolver.computeGlory(match.gloryWin, match.gloryLoss, 3);
        client.send(report);
        BattleRecord attack = ((BattleLogs) replies.poll(10, TimeUnit.SECONDS)).attackLog.battles.get(0);
        attack.seenBy(boot.userId);
        BattleRecord defence = defender.defenses.get(0);
        defence.seenBy(99L);
        // BattleLogEntry counts a battle won by the glory it gained, RevengeLogEntry by the stars taken and the glory kept.
        assertTrue(attack.honorChange > 0);
        assertTrue(defence.stars > 0 && defence.honor <= 0);
        // ReplayVerifier checks a replay against the damage the record keeps.
        assertEquals(100, (int) attack.damageDone);
    }

    @Test
    public void recoveryListsThePlayersOfTheEmailsNamedAndTheChosenOneIsLoggedInAsNextTime() throws Exception {
        startServer();
        long alice = login("alice").last(BootData.class).userId;
        Recorder bob = login("bob");
        GetAccounts request = new GetAccounts();
        request.emails.add("alice@example.com");
        server.handle(bob, request);
        assertEquals(Map.of("alice@example.com", "Player " + alice), bob.last(GetAccountsResponse.class).accounts);
        ChooseAccount choice = new ChooseAccount();
        choice.email = "alice@example.com";
        server.handle(bob, choice);
        assertEquals(alice, login("bob").last(BootData.class).userId.longValue());
    }

    @Test
    public void blocksAvatarSettingsLanguageAndTheTutorialsEndComeBackAtTheNextLogin() throws Exception {
        startServer();
        Recorder link = login("alice");
        for (long id : new long[] {7L, 8L}) {
            BlockUser block = new BlockUser();
            block.userId = id;
            server.handle(link, block);
        }
        UnblockUser unblock = new UnblockUser();
        unblock.userId = 8L;
        server.handle(link, unblock);
        Appearance look = new Appearance();
        look.gender = Gender.FEMALE;
        server.handle(link, look);
        SettingsSync settings = new SettingsSync();
        settings.values.put("lowGraphics", 1);
        server.handle(link, settings);
        SetLanguage language = new SetLanguage();
        language.handler = "de";
        server.handle(link, language);
        // Past the keep's level 1 the client tells of the tutorial's end only by its record
        RecordTutorialStepComplete end = new RecordTutorialStepComplete();
        end.step = TutorialStep.END;
        server.handle(link, end);
        BootData boot = login("alice").last(BootData.class);
        assertEquals(Map.of(7L, 0), boot.guild.blockedUsers);
        assertEquals(Gender.FEMALE, boot.player.display.gender);
        assertEquals(Integer.valueOf(1), boot.guild.indexes.get("lowGraphics"));
        assertEquals("de", boot.guild.language);
        assertEquals(TutorialStep.END, boot.guild.tutorialStep);
    }

    @Test
    public void aSilencedPlayerCannotChatUntilTheSilenceIsLifted() throws Exception {
        startServer();
        Recorder alice = login("alice");
        Recorder bob = login("bob");
        ChatSilence silence = new ChatSilence();
        silence.userId = bob.last(BootData.class).userId;
        silence.duration = 5;
        server.handle(alice, silence);
        SendChat line = new SendChat();
        line.text = "hello";
        server.handle(bob, line);
        assertNull(alice.last(ChatMessage.class));
        assertEquals("Silenced in chat", bob.last(BuildingUpdateHandlerMessage.class).text);
        silence.duration = 0;
        server.handle(alice, silence);
        server.handle(bob, line);
        assertEquals("hello", alice.last(ChatMessage.class).text);
    }

    @Test
    public void aKingdomBuilderHalvesAMembersUpgradeOnceAndTheLeagueListsTheKingdom() throws Exception {
        startServer();
        Recorder alice = login("alice");
        Recorder bob = login("bob");
        CreateKingdom kingdom = new CreateKingdom();
        kingdom.name = "North";
        kingdom.privacy = KingdomPrivacy.ANYONE;
        // A kingdom's price
        alice.player.profile.gold = 40000;
        server.handle(alice, kingdom);
        server.handle(alice, new ListDivisionKingdoms());
        assertEquals("North", alice.last(ExpiryMessage.class).entries.get(0).name);
        JoinKingdom join = new JoinKingdom();
        join.kingdomId = alice.player.profile.kingdomID;
        server.handle(bob, join);

        long now = System.currentTimeMillis();
        BuildingData mine = bob.player.findBuilding(BuildingType.GOLD_MINE);
        mine.e = new Date(now + 600000L);
        ApplyKingdomBuilder builder = new ApplyKingdomBuilder();
        builder.receiverId = bob.player.userId;
        builder.buildingId = mine.a;
        builder.time = new Date(now);
        server.handle(alice, builder);
        assertEquals(mine.a, bob.last(KingdomBuilderApplied.class).builder.buildingId);
        assertEquals(now + 300000L, mine.e.getTime());
        // A building takes one kingdom builder
        server.handle(alice, builder);
        assertEquals(now + 300000L, mine.e.getTime());
    }

    @Test
    public void aPlayersCodeEnteredByANewPlayerReachesItsInboxWithItsDiamonds() throws Exception {
        startServer();
        Recorder alice = login("alice");
        Recorder bob = login("bob");
        EnterReferralCode code = new EnterReferralCode();
        code.referralCode = alice.last(BootData.class).player.referralCode.toUpperCase();
        int diamonds = alice.player.profile.diamonds;
        server.handle(bob, code);
        assertEquals(bob.player.userId, alice.last(InboxMessage.class).senderId.longValue());
        assertEquals(diamonds + 50, alice.player.profile.diamonds.intValue());
    }

    @Test
    public void aPlayerLoggingInDuringAnAttackOnItsCityIsLockedUntilTheAttackEnds() throws Exception {
        startServer();
        Recorder alice = login("alice");
        login("bob");
        StartAttack attack = new StartAttack();
        attack.matchId = alice.player.userId + 1;
        server.handle(alice, attack);
        Recorder bob = login("bob");
        assertTrue(bob.last(AttackInProgress.class).endTime > System.currentTimeMillis());
        server.handle(alice, new Attack());
        // The boot data again, on which the client lifts the lock
        assertEquals(2, bob.sent.stream().filter(message -> message instanceof BootData).count());
    }

    @Test
    public void theStartOptionsSendAnEventANoticeAndASaleAtLogin() throws Exception {
        startServer();
        server.sendEvent = true;
        server.sendNotice = true;
        server.offerSale = true;
        Recorder link = login("alice");
        ConfigProto extra = link.last(BootData.class).guild;
        assertEquals(Integer.valueOf(1), extra.saleFlags.get("sale9310"));
        assertTrue(extra.saleEndTime > System.currentTimeMillis());
        assertTrue(link.last(CachedState.class) != null && link.last(Notification2.class) != null);
    }

    /** The keep finished early takes the diamonds its time left costs, and at level 2 fills gold and iron to the storage, as the client does. */
    @Test
    public void keepFinishedEarlyWithDiamonds() {
        PlayerRecord player = newPlayer();
        BuildingData keep = player.findBuilding(BuildingType.TOWN_CENTER);
        int diamonds = player.profile.diamonds;
        assertTrue(apply(player, ActionType.UPGRADE, keep.a, 1000L, null));
        assertEquals(0, (int) player.profile.gold);
        assertTrue(apply(player, ActionType.FINISH_UPGRADE, keep.a, 1000L, null));
        assertEquals(diamonds - ConstructionTimer.getDiamondCostForTime(BuildingStats.getBuildTime(BuildingType.TOWN_CENTER, 2)), (int) player.profile.diamonds);
        assertEquals(CityRules.storage(player, ResourceType.GOLD), (int) player.profile.gold);
        assertEquals(CityRules.storage(player, ResourceType.IRON), (int) player.profile.iron);
    }

    /** A mine's upgrade first collects what the mine holds, and the mine makes nothing until the upgrade ends, as the client's. */
    @Test
    public void aMinesUpgradeCollectsItFirst() {
        PlayerRecord player = newPlayer();
        BuildingData mine = player.findBuilding(BuildingType.GOLD_MINE);
        player.profile.gold = 0;
        assertTrue(apply(player, ActionType.UPGRADE, mine.a, mine.h.getTime() + 100 * BuildingStats.getLongCapacity(BuildingType.GOLD_MINE, 1), null));
        assertEquals(100, (int) player.profile.gold);
        long end = mine.e.getTime();
        assertTrue(apply(player, ActionType.COMPLETE_UPGRADE, mine.a, end, null));
        assertTrue(apply(player, ActionType.COLLECT_GOLD, mine.a, end, null));
        assertEquals(100, (int) player.profile.gold);
    }

    /** A boosted mine makes twice as fast, and what does not fit in the storage stays in the mine, as the client collects. */
    @Test
    public void aBoostedMinesCollectionKeepsWhatDoesNotFit() {
        PlayerRecord player = newPlayer();
        BuildingData mine = player.findBuilding(BuildingType.GOLD_MINE);
        mine.g = new Date(Long.MAX_VALUE);
        player.profile.gold = CityRules.storage(player, ResourceType.GOLD) - 5;
        assertTrue(apply(player, ActionType.COLLECT_GOLD, mine.a, mine.h.getTime() + 10 * BuildingStats.getLongCapacity(BuildingType.GOLD_MINE, 1), null));
        assertEquals(CityRules.storage(player, ResourceType.GOLD), (int) player.profile.gold);
        assertEquals(-15, (int) mine.l);
    }

    /** A new mine makes its resource from its build's completion, as the client's. */
    @Test
    public void aNewMineMakesItsResourceFromItsBuildsEnd() {
        PlayerRecord player = newPlayer();
        player.findBuilding(BuildingType.TOWN_CENTER).d = 2;
        assertTrue(place(player, BuildingType.GOLD_MINE, 5f, 5f));
        BuildingData mine = player.city.buildings.get(player.city.buildings.size() - 1);
        long end = mine.f.getTime();
        assertTrue(apply(player, ActionType.COMPLETE_BUILD, mine.a, end, null));
        player.profile.gold = 0;
        assertTrue(apply(player, ActionType.COLLECT_GOLD, mine.a, end + 10 * BuildingStats.getLongCapacity(BuildingType.GOLD_MINE, 1), null));
        assertEquals(10, (int) player.profile.gold);
    }

    /** An achievement's tier is paid once its progress is reached, and not before. */
    @Test
    public void aTierIsClaimedOnlyAtItsProgress() {
        PlayerRecord player = newPlayer();
        Achievement achievement = player.achievements.get(0);
        assertEquals(-1, CityRules.claim(player, achievement.type, AchievementLevel.BRONZE));
        achievement.progress = 1;
        assertEquals((int) achievement.rewards.get(AchievementLevel.BRONZE).diamonds, CityRules.claim(player, achievement.type, AchievementLevel.BRONZE));
        assertEquals(-1, CityRules.claim(player, achievement.type, AchievementLevel.SILVER));
    }

    /** An obstacle removed and the keep's upgrade count toward their achievements, whose tiers are then paid. */
    @Test
    public void removalsAndUpgradesRaiseProgress() {
        PlayerRecord player = newPlayer();
        BuildingData keep = player.findBuilding(BuildingType.TOWN_CENTER);
        assertTrue(apply(player, ActionType.UPGRADE, keep.a, 0L, null));
        assertTrue(apply(player, ActionType.COMPLETE_UPGRADE, keep.a, Long.MAX_VALUE, null));
        assertTrue(CityRules.claim(player, Achievement2.NEW_TOWN_SMELL, AchievementLevel.BRONZE) > 0);
        ObstacleData rock = player.city.obstacles.get(0);
        assertEquals(-1, CityRules.claim(player, Achievement2.LANDSCAPER, AchievementLevel.BRONZE));
        assertTrue(apply(player, ActionType.REMOVE_OBSTACLE, rock.a, 0L, null));
        assertTrue(apply(player, ActionType.COMPLETE_OBSTACLE, rock.a, Long.MAX_VALUE, "0"));
        assertTrue(CityRules.claim(player, Achievement2.LANDSCAPER, AchievementLevel.BRONZE) > 0);
        assertEquals(-1, CityRules.claim(player, Achievement2.LANDSCAPER, AchievementLevel.SILVER));
    }

    /**
     * A player asks to join a kingdom that takes members by invite: its ruler gets the request and
     * accepts it. An invite refused names the kingdom, and one accepted is gone from the inbox.
     */
    @Test
    public void joinRequestsAndInvites() throws Exception {
        startServer();
        Recorder rulerLink = login("ruler");
        Recorder link = login("player");
        PlayerRecord ruler = rulerLink.player;
        PlayerRecord player = link.player;
        ruler.profile.gold = 40000;
        CreateKingdom create = new CreateKingdom();
        create.name = "Keep";
        create.privacy = KingdomPrivacy.INVITE;
        server.handle(rulerLink, create);

        JoinKingdom join = new JoinKingdom();
        join.kingdomId = ruler.profile.kingdomID;
        server.handle(link, join);
        AcceptKingdomMember accept = new AcceptKingdomMember();
        accept.memberId = rulerLink.last(InboxMessage.class).requesterId;
        server.handle(rulerLink, accept);
        assertEquals(ruler.profile.kingdomID, player.profile.kingdomID);
        assertTrue(ruler.inbox.isEmpty());

        server.handle(link, new KingdomCreateRequest());
        EditKingdom edit = new EditKingdom();
        edit.privacy = KingdomPrivacy.INVITE;
        edit.minGlory = 1;
        server.handle(rulerLink, edit);
        KingdomLeaveRequest invite = new KingdomLeaveRequest();
        invite.userId = player.userId;
        server.handle(rulerLink, invite);
        JoinKingdom acceptInvite = new JoinKingdom();
        acceptInvite.kingdomId = ruler.userId;
        acceptInvite.isInviteAccept = true;
        server.handle(link, acceptInvite);
        assertEquals("Can't join the kingdom Keep", link.last(BuildingUpdateHandlerMessage.class).text);
        edit.minGlory = 0;
        server.handle(rulerLink, edit);
        server.handle(link, acceptInvite);
        assertEquals(ruler.profile.kingdomID, player.profile.kingdomID);
        assertTrue(player.inbox.isEmpty());

        // A ruler invited to another kingdom switches to it, and its member rules the one it left
        Recorder otherLink = login("other");
        otherLink.player.profile.gold = 40000;
        create.name = "Other";
        server.handle(otherLink, create);
        invite.userId = ruler.userId;
        server.handle(otherLink, invite);
        acceptInvite.kingdomId = otherLink.player.userId;
        server.handle(rulerLink, acceptInvite);
        assertEquals(otherLink.player.profile.kingdomID, ruler.profile.kingdomID);
        assertEquals(MemberType.RULER, player.profile.kingdomRole);
    }

    /**
     * An online defender gets the gold and iron lost at once; a revenge sends the battle again, revenged,
     * before the match.
     */
    @Test
    public void anOnlineDefenderSeesTheLossAndARevengeSendsTheBattleAgain() throws Exception {
        startServer();
        Recorder defender = login("defender");
        Recorder attacker = login("attacker");
        long attackerId = attacker.last(BootData.class).userId;
        StartAttack start = new StartAttack();
        start.matchId = defender.last(BootData.class).userId;
        server.handle(attacker, start);
        Attack report = new Attack();
        report.goldLooted = 100;
        report.ironLooted = 50;
        report.stars = 1;
        report.endTime = new Date();
        server.handle(attacker, report);
        List<Integer> losses = new ArrayList<Integer>();
        for (GruntMessage message : defender.sent) {
            if (message instanceof ResourceUpdate) {
                losses.add(((ResourceUpdate) message).delta);
            }
        }
        assertEquals(List.of(-100, -50), losses);

        BattleRecord battle = defender.last(BattleLogs.class).defenseLog.battles.get(0);
        Revenge revenge = new Revenge();
        revenge.battleId = battle.id;
        revenge.toAttackUserId = attackerId;
        server.handle(defender, revenge);
        BattleRecord again = defender.last(BattleLogs.class).defenseLog.battles.get(0);
        assertEquals(battle.id, again.id);
        assertTrue(again.revenged);
        assertEquals(Long.valueOf(attackerId), defender.last(CombatMessage.class).playerId);
    }

    /**
     * An attacker gets what his client gives him: the loot, and for two stars the first win's bonus, once until his next
     * boot data, up to his storage.
     */
    @Test
    public void anAttackerGetsTheFirstWinsBonusOnceALoginUpToHisStorage() throws Exception {
        startServer();
        long defender = login("defender").last(BootData.class).userId;
        Recorder link = login("attacker");
        PlayerRecord attacker = link.player;
        attacker.findBuilding(BuildingType.TOWN_CENTER).d = 2;
        attacker.profile.gold = 0;
        attacker.profile.iron = 0;
        List<Integer> resources = new ArrayList<Integer>();
        for (int attack = 0; attack < 3; attack++) {
            link = attack == 2 ? login("attacker") : link;
            StartAttack start = new StartAttack();
            start.matchId = defender;
            server.handle(link, start);
            Attack report = new Attack();
            report.goldLooted = 100;
            report.stars = 2;
            report.endTime = new Date();
            server.handle(link, report);
            resources.addAll(List.of(attacker.profile.gold, attacker.profile.iron));
        }
        int storage = CityRules.storage(attacker, ResourceType.GOLD);
        assertEquals(List.of(2100, 2000, 2200, 2000, storage, storage), resources);
    }

    /**
     * Troops trained are kept, and those still queued go with the city to the client, under their barracks.
     */
    @Test
    public void trainedTroopsAreKept() {
        PlayerRecord player = newPlayer();
        BuildingData barracks = player.findBuilding(BuildingType.BARRACKS);
        long start = System.currentTimeMillis() - 3600000L;
        assertTrue(apply(player, ActionType.TRAIN_UNIT, barracks.a, start, "KNIGHT,2,0"));
        assertFalse(apply(player, ActionType.COMPLETE_UNITS, barracks.a, start, null));
        assertTrue(apply(player, ActionType.COMPLETE_UNITS, barracks.a, start + UnitStats.getTrainingTime(UnitType2.KNIGHT), null));
        assertEquals(1, player.city.players.size());
        CityRules.listQueues(player);
        assertEquals(barracks.a, player.city.unitQueues.get(0).timestamp);
        assertEquals(1, (int) player.city.unitQueues.get(0).troops.count);
    }

    /**
     * Units lost in a battle (QueueLostUnits1) are paid for in iron and queued as the client queues them; the
     * retrain queue at the next login also counts the units queued before the battle and trained meanwhile.
     */
    @Test
    public void lostUnitsStayInTheRetrainQueue() throws Exception {
        startServer();
        BootData first = login("alice").last(BootData.class);
        int iron = first.player.iron;
        AvatarWidget lost = new AvatarWidget();
        BattleUnit knights = new BattleUnit();
        knights.unitType = UnitType2.KNIGHT;
        knights.count = 3;
        lost.units.add(knights);
        lost.date = new Date();
        lost.mode = 1;
        // Two knights were queued in the barracks when the battle began
        LostUnitEntry queued = new LostUnitEntry();
        queued.timestamp = server.players.get(first.userId).findBuilding(BuildingType.BARRACKS).a;
        queued.troops.unitType = UnitType2.KNIGHT;
        queued.troops.count = 2;
        lost.entries.add(queued);
        server.handle(login("alice"), lost);
        BootData boot = login("alice").last(BootData.class);
        assertEquals(1, boot.world.resourceSlots.size());
        assertEquals(5, (int) boot.world.resourceSlots.get(0).count);
        assertEquals(3, (int) boot.world.unitQueues.get(0).troops.count);
        assertEquals(iron - 3 * UnitStats.getArmor(UnitType2.KNIGHT, 1), (int) boot.player.iron);
    }

    /**
     * A campaign battle's placed units leave the army, the loot taken leaves what the campaign menu shows of the stage
     * and comes in up to the storage, and the star won pays the reward the client computes from the stage's answer.
     */
    @Test
    public void aCampaignBattleSpendsThePlacedUnits() throws Exception {
        startServer();
        Recorder link = login("alice");
        PlayerRecord player = server.players.get(link.last(BootData.class).userId);
        PlayerState knight = new PlayerState();
        knight.c = UnitType2.KNIGHT;
        player.city.players.add(knight);
        GetLevel level = new GetLevel();
        level.stageId = player.extra.kingdomInfos.get(0).stageId;
        server.handle(link, level);
        SinglePlayerAttack report = new SinglePlayerAttack();
        report.goldLooted = 100;
        report.stars = 1;
        int reward = BattleResolver.computeSkirmishReward(1, 0, link.last(ExpeditionMessage.class).goldAmount);
        player.profile.gold = CityRules.storage(player, ResourceType.GOLD);
        Action2 placed = action(1, ActionType.PLACE_UNIT, 0L, System.currentTimeMillis());
        placed.description = "KNIGHT:0:false";
        report.actions.add(placed);
        server.handle(link, report);
        assertTrue(player.city.players.isEmpty());
        assertEquals(400, (int) player.extra.kingdomInfos.get(0).coins);
        assertTrue(reward > 0);
        // The loot comes in up to the storage, full here, and the reward past it
        assertEquals(CityRules.storage(player, ResourceType.GOLD) + reward, (int) player.profile.gold);
        assertEquals(player.extra.kingdomInfos.get(0).ironRemaining, player.extra.kingdomInfos.get(0).iron);
    }

    /** A troop given leaves the giver's army for the requester's castle, where a battle's placement from the castle spends it. */
    @Test
    public void aDonatedTroopStaysInTheCastleUntilPlaced() throws Exception {
        startServer();
        Recorder requester = login("requester");
        Recorder donor = login("donor");
        requester.player.profile.kingdomID = donor.player.profile.kingdomID = 7L;
        BuildingData castle = requester.player.findBuilding(BuildingType.KINGDOM_CASTLE);
        castle.d = 1;
        for (PlayerRecord player : List.of(requester.player, donor.player)) {
            PlayerState knight = new PlayerState();
            knight.c = UnitType2.KNIGHT;
            player.city.players.add(knight);
        }
        server.handle(requester, new RequestTroops());
        DonateTroop donation = new DonateTroop();
        donation.recipientId = requester.player.userId;
        donation.troop.unitType = UnitType2.KNIGHT;
        donation.troop.count = 1;
        server.handle(donor, donation);
        assertTrue(donor.player.city.players.isEmpty());
        assertEquals(castle.a, login("requester").last(BootData.class).world.players.get(1).a);

        Action2 placed = action(1, ActionType.PLACE_UNIT, 0L, 0L);
        placed.description = "KNIGHT:" + castle.a + ":true";
        CityRules.spendUnits(requester.player, List.of(placed));
        assertEquals(List.of(0L), requester.player.city.players.stream().map(unit -> unit.a).toList());

        // The request takes 5 donations in all (TroopRequestRow): a sixth is refused
        for (int count = 0; count < 5; count++) {
            PlayerState knight = new PlayerState();
            knight.c = UnitType2.KNIGHT;
            donor.player.city.players.add(knight);
            server.handle(donor, donation);
        }
        assertEquals(1, donor.player.city.players.size());
    }

    /** A won war attack's row in the war's replays shows the defender's life taken and the attacker's honor. */
    @Test
    public void aWonWarAttacksRowShowsTheLifeTakenAndTheHonor() throws Exception {
        startServer();
        List<Recorder> rulers = new ArrayList<Recorder>();
        for (String name : List.of("a", "b")) {
            Recorder ruler = login(name);
            ruler.player.profile.gold = 40000;
            CreateKingdom create = new CreateKingdom();
            create.name = name;
            server.handle(ruler, create);
            server.handle(ruler, new StartKingdomWar());
            rulers.add(ruler);
        }
        StartWarAttack attack = new StartWarAttack();
        attack.kingdomId = rulers.get(1).player.userId;
        server.handle(rulers.get(0), attack);
        Attack report = new Attack();
        report.stars = 1;
        report.gloryChange = 12;
        report.endTime = new Date();
        server.handle(rulers.get(0), report);
        RequestWarBattleLogs logs = new RequestWarBattleLogs();
        logs.warId = rulers.get(0).player.profile.kingdomID;
        server.handle(rulers.get(0), logs);
        BattleRecord row = rulers.get(0).last(BattleLogs.class).attackLog.battles.get(0);
        assertEquals(1, (int) row.heartsLost);
        assertEquals(12, (int) row.honorChange);
    }

    /** The match's price is paid for a search, as the client pays it, and neither for Find more nor for the attack. */
    @Test
    public void aSearchIsPaidAndFindMoreAndTheAttackAreNot() throws Exception {
        startServer();
        long bob = login("bob").last(BootData.class).userId;
        Recorder alice = login("alice");
        int gold = alice.player.profile.gold;
        FindMatches search = new FindMatches();
        server.handle(alice, search);
        search.ids.add(bob);
        server.handle(alice, search);
        assertEquals(gold - BattleResolver.goldForLevel(1), (int) alice.player.profile.gold);
        StartAttack start = new StartAttack();
        start.matchId = bob;
        server.handle(alice, start);
        assertEquals(gold - BattleResolver.goldForLevel(1), (int) alice.player.profile.gold);
    }

    /**
     * A match's loot takes the hoards' and the mines' share, and what it took from a mine comes off the mine, the rest off the storage;
     * the battle's replay loots as the attack did (ReplayScreen.loadReplay): the defender's gold and city as sent, the loot factor.
     */
    @Test
    public void theLootOfAMineComesOffTheMine() throws Exception {
        startServer();
        Recorder defender = login("defender");
        Recorder attacker = login("attacker");
        BuildingData mine = defender.player.findBuilding(BuildingType.GOLD_MINE);
        StartAttack start = new StartAttack();
        start.matchId = defender.player.userId;
        server.handle(attacker, start);
        assertEquals(1f, attacker.last(CombatMessage.class).initialProgress, 0f);
        int gold = defender.player.profile.gold;
        Date mined = mine.h;
        Attack report = new Attack();
        report.goldLooted = 160;
        report.endTime = new Date(mine.h.getTime() + 100 * BuildingStats.getLongCapacity(BuildingType.GOLD_MINE, 1));
        BuildingYield yield = new BuildingYield();
        yield.buildingId = mine.a;
        yield.gold = 50f;
        yield.goldRemaining = 10f;
        report.yields.add(yield);
        server.handle(attacker, report);
        assertEquals(gold - 120, (int) defender.player.profile.gold);
        assertEquals(60, ResourceProduction.getProducedAmount(ProtoConverter.createBuilding(mine, null), CityRules.session(defender.player), report.endTime.getTime()));
        BattleInfoRequest info = new BattleInfoRequest();
        info.battleId = defender.player.defenses.get(0).id;
        server.handle(attacker, info);
        FriendListMessage replay = attacker.last(ArmyMessage.class).replay;
        assertEquals(gold, (int) replay.gold);
        assertEquals(1f, replay.shieldFraction, 0f);
        assertEquals(attacker.last(CombatMessage.class).startTime, replay.lastUpdate);
        assertEquals(mined, replay.kingdom.buildings.get(defender.player.city.buildings.indexOf(mine)).h);
    }
}
