// Stand-in game server: the game's real server is not part of this project, so this plain one lets
// the client run against 127.0.0.1. It speaks the client's own messages (battlelog.*, MessageDecoder)
// and framing (ZlibCodec, an int length per frame), keeps every player, city, kingdom and battle in
// memory, made from what the clients send, and answers each request as the client's handler expects.
// Start: StandInServer [host] [port] [--update-client] [--event] [--notice] [--sale]; at each login
// the options ask the client to update, show an event prompt, show a notice, and offer a sale.
package com.prirevik.standin.server;

import com.prirevik.greedforglory.battlelog.AcceptKingdomMember;
import com.prirevik.greedforglory.battlelog.Achievement;
import com.prirevik.greedforglory.battlelog.AchievementType;
import com.prirevik.greedforglory.battlelog.AchievementLevel;
import com.prirevik.greedforglory.battlelog.Achievements;
import com.prirevik.greedforglory.battlelog.Action;
import com.prirevik.greedforglory.battlelog.ActionResponse;
import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.battlelog.AllianceMessage;
import com.prirevik.greedforglory.battlelog.Appearance;
import com.prirevik.greedforglory.battlelog.ApplyKingdomBuilder;
import com.prirevik.greedforglory.battlelog.ArmyMessage;
import com.prirevik.greedforglory.battlelog.Attack;
import com.prirevik.greedforglory.battlelog.AttackInProgress;
import com.prirevik.greedforglory.battlelog.AvatarWidget;
import com.prirevik.greedforglory.battlelog.BattleInfoRequest;
import com.prirevik.greedforglory.battlelog.BattleLog;
import com.prirevik.greedforglory.battlelog.BattleLogs;
import com.prirevik.greedforglory.battlelog.BattleRecord;
import com.prirevik.greedforglory.battlelog.BattleSide;
import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.battlelog.BlockUser;
import com.prirevik.greedforglory.battlelog.BootData;
import com.prirevik.greedforglory.battlelog.BuildingData;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.BuildingUpdateHandlerMessage;
import com.prirevik.greedforglory.battlelog.CachedState;
import com.prirevik.greedforglory.battlelog.ChatChannel;
import com.prirevik.greedforglory.battlelog.ChatMessage;
import com.prirevik.greedforglory.battlelog.Ping;
import com.prirevik.greedforglory.battlelog.WorldData;
import com.prirevik.greedforglory.battlelog.ChatShareMessage;
import com.prirevik.greedforglory.battlelog.ChatSilence;
import com.prirevik.greedforglory.battlelog.ChooseAccount;
import com.prirevik.greedforglory.battlelog.CityEventMessage;
import com.prirevik.greedforglory.battlelog.CityMapMessage;
import com.prirevik.greedforglory.battlelog.ClaimAchievementReward;
import com.prirevik.greedforglory.battlelog.ClientInfo;
import com.prirevik.greedforglory.battlelog.CloseInboxMessage;
import com.prirevik.greedforglory.battlelog.ColorValue;
import com.prirevik.greedforglory.battlelog.CombatMessage;
import com.prirevik.greedforglory.battlelog.ConnectionStatusType;
import com.prirevik.greedforglory.battlelog.CostWidget;
import com.prirevik.greedforglory.battlelog.CreateKingdom;
import com.prirevik.greedforglory.battlelog.DonateTroop;
import com.prirevik.greedforglory.battlelog.DragonUpdateMessage;
import com.prirevik.greedforglory.battlelog.EditKingdom;
import com.prirevik.greedforglory.battlelog.EnterReferralCode;
import com.prirevik.greedforglory.battlelog.ErrorReport;
import com.prirevik.greedforglory.battlelog.ExpiryMessage;
import com.prirevik.greedforglory.battlelog.FindMatches;
import com.prirevik.greedforglory.battlelog.FriendListMessage;
import com.prirevik.greedforglory.battlelog.GameSync;
import com.prirevik.greedforglory.battlelog.ExpeditionMessage;
import com.prirevik.greedforglory.battlelog.GetAccounts;
import com.prirevik.greedforglory.battlelog.GetAccountsResponse;
import com.prirevik.greedforglory.battlelog.GetLevel;
import com.prirevik.greedforglory.battlelog.GetWarAttackData;
import com.prirevik.greedforglory.battlelog.GetWarSummary;
import com.prirevik.greedforglory.battlelog.GetWorld;
import com.prirevik.greedforglory.battlelog.InboxMessage;
import com.prirevik.greedforglory.battlelog.InboxMessageType;
import com.prirevik.greedforglory.battlelog.JoinKingdom;
import com.prirevik.greedforglory.battlelog.KickFromKingdom;
import com.prirevik.greedforglory.battlelog.KingdomBuilderApplied;
import com.prirevik.greedforglory.battlelog.KingdomCreateRequest;
import com.prirevik.greedforglory.battlelog.KingdomData;
import com.prirevik.greedforglory.battlelog.LevelStatus;
import com.prirevik.greedforglory.battlelog.KingdomLeaveRequest;
import com.prirevik.greedforglory.battlelog.KingdomPrivacy;
import com.prirevik.greedforglory.battlelog.KingdomSummary;
import com.prirevik.greedforglory.battlelog.LeagueMessage;
import com.prirevik.greedforglory.battlelog.ListDivisionKingdoms;
import com.prirevik.greedforglory.battlelog.ListKingdomMembers;
import com.prirevik.greedforglory.battlelog.ListKingdomMembersResponse;
import com.prirevik.greedforglory.battlelog.ListRecKingdomsResponse;
import com.prirevik.greedforglory.battlelog.ListRecommendedKingdoms;
import com.prirevik.greedforglory.battlelog.ListTopPlayers;
import com.prirevik.greedforglory.battlelog.LoadTime;
import com.prirevik.greedforglory.battlelog.Logout;
import com.prirevik.greedforglory.battlelog.MailMessage;
import com.prirevik.greedforglory.battlelog.MatchSummary;
import com.prirevik.greedforglory.battlelog.MemberType;
import com.prirevik.greedforglory.battlelog.MessageDecoder;
import com.prirevik.greedforglory.battlelog.MessageType;
import com.prirevik.greedforglory.battlelog.Notification;
import com.prirevik.greedforglory.battlelog.PerfReport;
import com.prirevik.greedforglory.battlelog.PlayerState;
import com.prirevik.greedforglory.battlelog.PracticeReport;
import com.prirevik.greedforglory.battlelog.PushNotificationMessage;
import com.prirevik.greedforglory.battlelog.ReconnectionComplete;
import com.prirevik.greedforglory.battlelog.RecordTutorialStepComplete;
import com.prirevik.greedforglory.battlelog.ReferralTracking;
import com.prirevik.greedforglory.battlelog.RequestBattleLogs;
import com.prirevik.greedforglory.battlelog.RequestTroops;
import com.prirevik.greedforglory.battlelog.RequestWarBattleLogs;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.battlelog.ResourceUpdate;
import com.prirevik.greedforglory.battlelog.SocialHistory;
import com.prirevik.greedforglory.battlelog.Revenge;
import com.prirevik.greedforglory.battlelog.SearchKingdoms;
import com.prirevik.greedforglory.battlelog.SearchKingdomsResponse;
import com.prirevik.greedforglory.battlelog.SendChat;
import com.prirevik.greedforglory.battlelog.ServerTimeMessage;
import com.prirevik.greedforglory.battlelog.SetLanguage;
import com.prirevik.greedforglory.battlelog.SetPlayerName;
import com.prirevik.greedforglory.battlelog.SettingsMessage;
import com.prirevik.greedforglory.battlelog.SettingsSync;
import com.prirevik.greedforglory.battlelog.SinglePlayerAttack;
import com.prirevik.greedforglory.battlelog.StartAttack;
import com.prirevik.greedforglory.battlelog.StartKingdomWar;
import com.prirevik.greedforglory.battlelog.StartSkirmish;
import com.prirevik.greedforglory.battlelog.StartWarAttack;
import com.prirevik.greedforglory.battlelog.TutorialStep;
import com.prirevik.greedforglory.battlelog.UnblockUser;
import com.prirevik.greedforglory.battlelog.UpdateChat;
import com.prirevik.greedforglory.battlelog.UpdateClient;
import com.prirevik.greedforglory.battlelog.UpdateFakeAchievement;
import com.prirevik.greedforglory.battlelog.UpdateTutorialState;
import com.prirevik.greedforglory.battlelog.UserKingdomUpdateMessage;
import com.prirevik.greedforglory.battlelog.ViewBattleMessage;
import com.prirevik.greedforglory.battlelog.VisitVillageMessage;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.economy.BattleResolver;
import com.prirevik.greedforglory.dc.game.economy.NameBonusRules;
import com.prirevik.grunt.io.GruntMessage;
import com.prirevik.grunt.io.GruntVersion;
import com.prirevik.io.stream.MarkableInputStream;
import com.prirevik.io.stream.SizePrefixedOutputStream;
import com.prirevik.net.client.Message;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class StandInServer {
    private static final Logger logger = Logger.getLogger(StandInServer.class.getName());
    // Chat lines kept for the history a player gets at login
    private static final int CHAT_HISTORY = 50;
    // The gold a new kingdom costs, as the client charges it (KingdomUtils.chargeKingdomCreation)
    private static final int KINGDOM_PRICE = 40000;
    // The donations a troop request takes from all donors, as the client's row counts them (TroopRequestRow)
    private static final int DONATIONS_PER_REQUEST = 5;
    // The diamonds a referral pays the player who invited, as the invite screen and its notice say
    private static final int REFERRAL_DIAMONDS = 50;

    /** Handles one kind of request from a logged-in client (or ClientInfo1 from any). */
    interface RequestHandler<M extends Message> {
        void handle(ClientLink link, M request);
    }

    private final ServerSocket socket;
    private final boolean askUpdate;
    // What the start's options have every login show besides: an event prompt, a notice, a sale
    boolean sendEvent;
    boolean sendNotice;
    boolean offerSale;
    private final Map<Class<?>, RequestHandler<?>> handlers = new HashMap<Class<?>, RequestHandler<?>>();

    // Everything kept, by user id / device / kingdom id; guarded by this server
    final Map<Long, PlayerRecord> players = new LinkedHashMap<Long, PlayerRecord>();
    private final Map<String, PlayerRecord> playersByDevice = new HashMap<String, PlayerRecord>();
    private final Map<Long, KingdomRecord> kingdoms = new LinkedHashMap<Long, KingdomRecord>();
    private final Map<Long, BattleRecord> battles = new HashMap<Long, BattleRecord>();
    private final Map<Long, FriendListMessage> replays = new HashMap<Long, FriendListMessage>();
    private final List<ChatMessage> chatHistory = new ArrayList<ChatMessage>();
    // The kingdom waiting for a war, and each war's battles by the id of a kingdom fighting it
    private KingdomRecord warQueue;
    private final Map<Long, List<BattleRecord>> warBattles = new HashMap<Long, List<BattleRecord>>();
    private long nextId = 1;

    public static void main(String[] args) throws IOException {
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 10100;
        List<String> options = Arrays.asList(args).subList(Math.min(2, args.length), args.length);
        StandInServer server = new StandInServer(new ServerSocket(port, 50, InetAddress.getByName(host)), options.contains("--update-client"));
        server.sendEvent = options.contains("--event");
        server.sendNotice = options.contains("--notice");
        server.offerSale = options.contains("--sale");
        logger.info("Stand-in game server on " + host + ":" + server.getPort());
        server.run();
    }

    public StandInServer(ServerSocket socket, boolean askUpdate) {
        this.socket = socket;
        this.askUpdate = askUpdate;
        on(ClientInfo.class, this::login);
        on(Ping.class, this::ping);
        on(GameSync.class, this::sync);
        on(GetWorld.class, this::getWorld);
        on(SetPlayerName.class, this::rename);
        on(UpdateTutorialState.class, (link, request) -> link.player.extra.tutorialStep = request.step);
        on(AvatarWidget.class, this::queueLostUnits);
        on(Logout.class, (link, request) -> link.close());
        on(SendChat.class, this::chat);
        on(ChatShareMessage.class, this::shareReplay);
        on(CreateKingdom.class, this::createKingdom);
        on(EditKingdom.class, this::editKingdom);
        on(SearchKingdoms.class, this::searchKingdoms);
        on(ListRecommendedKingdoms.class, this::recommendKingdoms);
        on(ListKingdomMembers.class, this::listMembers);
        on(JoinKingdom.class, this::joinKingdom);
        on(KingdomCreateRequest.class, (link, request) -> leaveKingdom(link.player));
        on(KickFromKingdom.class, this::kick);
        on(KingdomLeaveRequest.class, this::invite);
        on(AcceptKingdomMember.class, this::acceptMember);
        on(CloseInboxMessage.class, (link, request) -> link.player.inbox.removeIf(notice -> notice.id.equals(request.messageId)));
        on(ListTopPlayers.class, this::topPlayers);
        on(ColorValue.class, this::topKingdoms);
        on(RequestBattleLogs.class, this::battleLogs);
        on(ClaimAchievementReward.class, this::claimAchievement);
        on(UpdateFakeAchievement.class, this::achievementActionTaken);
        on(VisitVillageMessage.class, this::visit);
        on(StartAttack.class, this::startAttack);
        on(Revenge.class, this::revenge);
        on(Attack.class, this::attackReport);
        on(StartSkirmish.class, this::skirmish);
        on(PracticeReport.class, this::sparReport);
        on(FindMatches.class, this::findMatches);
        on(ViewBattleMessage.class, this::viewBattle);
        on(BattleInfoRequest.class, this::battleInfo);
        // Campaign stages and kingdom wars
        on(GetLevel.class, this::level);
        on(SinglePlayerAttack.class, this::stageReport);
        on(StartKingdomWar.class, this::findWar);
        on(RequestTroops.class, this::requestTroops);
        on(DonateTroop.class, this::donateTroop);
        on(GetWarSummary.class, this::warSummary);
        on(GetWarAttackData.class, this::warTargets);
        on(StartWarAttack.class, this::warAttack);
        on(RequestWarBattleLogs.class, this::warBattleLogs);
        // Account recovery, moderation, a kingdom builder, the league detail, what a player sets
        on(GetAccounts.class, this::accounts);
        on(ChooseAccount.class, this::chooseAccount);
        on(BlockUser.class, (link, request) -> link.player.extra.blockedUsers.put(request.userId, 0));
        on(UnblockUser.class, (link, request) -> link.player.extra.blockedUsers.remove(request.userId));
        on(ChatSilence.class, this::silence);
        on(ApplyKingdomBuilder.class, this::applyKingdomBuilder);
        on(ListDivisionKingdoms.class, (link, request) -> {
            ExpiryMessage response = new ExpiryMessage();
            response.entries.addAll(rankedKingdoms());
            link.send(response);
        });
        on(Appearance.class, (link, request) -> link.player.profile.display = request);
        on(SettingsSync.class, (link, request) -> link.player.extra.indexes.putAll(request.values));
        on(SetLanguage.class, (link, request) -> link.player.extra.language = request.handler);
        on(EnterReferralCode.class, this::referred);
        // Reports a server records
        for (Class<? extends Message> report : List.of(ErrorReport.class, PerfReport.class, LoadTime.class, ReferralTracking.class)) {
            on(report, (link, request) -> logger.info("Player " + link.player.userId + ": " + request));
        }
        // and the tutorial's end, kept as its other steps are: past the keep's level 1 only this record tells of it (TutorialSteps.resolveStep)
        on(RecordTutorialStepComplete.class, (link, request) -> {
            logger.info("Player " + link.player.userId + ": " + request);
            if (request.step == TutorialStep.END) {
                link.player.extra.tutorialStep = TutorialStep.END;
            }
        });
    }

    private <M extends Message> void on(Class<M> type, RequestHandler<M> handler) {
        handlers.put(type, handler);
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    /**
     * Accepts clients until the socket is closed, each read on a thread of its own.
     */
    public void run() {
        try {
            while (true) {
                Socket client = socket.accept();
                Thread reader = new Thread(new ClientLink(this, client), "Stand-in client " + client.getRemoteSocketAddress());
                reader.setDaemon(true);
                reader.start();
            }
        } catch (IOException e) {
            logger.info("Stand-in game server stopped: " + e);
        }
    }

    public void stop() throws IOException {
        socket.close();
    }

    /**
     * Runs the request's handler; requests before login and those no feature answers are dropped.
     */
    @SuppressWarnings("unchecked")
    synchronized void handle(ClientLink link, Message request) {
        RequestHandler<Message> handler = (RequestHandler<Message>) handlers.get(request.getClass());
        if (handler != null && (link.player != null || request instanceof ClientInfo)) {
            handler.handle(link, request);
        }
    }

    synchronized void disconnected(ClientLink link) {
        if (link.player != null && link.player.link == link) {
            link.player.link = null;
        }
    }

    private static void refuse(ClientLink link, String text) {
        BuildingUpdateHandlerMessage error = new BuildingUpdateHandlerMessage();
        error.type = ConnectionStatusType.STICKY;
        error.text = text;
        link.send(error);
    }

    private static void sendTo(PlayerRecord player, GruntMessage message) {
        if (player.link != null) {
            player.link.send(message);
        }
    }

    // --- Login, ping, city ---

    private void login(ClientLink link, ClientInfo info) {
        String key = info.deviceId.isEmpty() || "null".equals(info.deviceId) ? info.accountName : info.deviceId;
        PlayerRecord player = playersByDevice.get(key);
        boolean returning = player != null;
        if (player == null) {
            player = new PlayerRecord(nextId++, info.accountName);
            player.profile.userName = "Player " + player.userId;
            player.profile.referralCode = "p" + player.userId;
            CityRules.buildStartingCity(player);
            players.put(player.userId, player);
            if (!key.isEmpty() && !"null".equals(key)) {
                playersByDevice.put(key, player);
            }
        }
        if (player.link != null && player.link != link) {
            player.link.close();
        }
        player.link = link;
        link.player = player;
        if (offerSale) {
            // The client's shop reads sale9310 1 and 2 as a free builder's hut
            player.extra.saleFlags.put("sale9310", 1);
            player.extra.saleEndTime = System.currentTimeMillis() + 24L * 60L * 60L * 1000L;
        }
        if (info.reconnect) {
            link.send(new ReconnectionComplete());
        } else {
            link.send(boot(player, returning));
            SocialHistory history = new SocialHistory();
            for (ChatMessage line : chatHistory) {
                if (hears(player, line)) {
                    history.chatHistory.add(line);
                }
            }
            history.inboxMessages.addAll(player.inbox);
            link.send(history);
            link.send(logs(player, player.attacks, player.defenses, true));
            link.send(achievements(player));
            if (player.profile.kingdomID != 0L) {
                sendKingdomUpdate(player);
            }
            // Logged in while another player attacks the city: the city is locked until the attack ends
            PlayerRecord attacker = attackerOf(player);
            if (attacker != null) {
                AttackInProgress lock = new AttackInProgress();
                lock.endTime = attacker.attackEnd;
                link.send(lock);
                player.locked = true;
            }
        }
        if (sendEvent) {
            CachedState prompt = new CachedState();
            prompt.title = "Stand-in event";
            prompt.message = "An event the stand-in server's --event option announces at each login.";
            prompt.imageName = "popup/icon_attack_kingdomflag";
            prompt.buttonText = "OK";
            link.send(prompt);
        }
        if (sendNotice) {
            Notification notice = new Notification();
            notice.text = "A notice the stand-in server's --notice option sends at each login.";
            link.send(notice);
        }
        if (askUpdate) {
            UpdateClient update = new UpdateClient();
            update.message = "Version " + info.appVersion + " is out of date; please update.";
            update.updateURL = "market://details?id=" + info.packageName;
            update.minVersion = info.versionCode + 1;
            link.send(update);
        }
    }

    private static BootData boot(PlayerRecord player, boolean returning) {
        CityRules.listQueues(player);
        // The client's session made from it has no first win yet
        player.protectionStart = 0L;
        BootData boot = new BootData();
        boot.userId = player.userId;
        boot.accountName = player.accountName;
        boot.serverTime = System.currentTimeMillis();
        boot.lastSyncTime = player.city.lastUpdateTime;
        boot.returningPlayer = returning;
        boot.player = player.profile;
        boot.guild = player.extra;
        boot.world = player.city;
        return boot;
    }

    /** The player whose attack on this player's city is under way, null when none is. */
    private PlayerRecord attackerOf(PlayerRecord player) {
        for (PlayerRecord attacker : players.values()) {
            if (attacker.opponentId == player.userId && attacker.attackEnd > System.currentTimeMillis() && attacker.link != null) {
                return attacker;
            }
        }
        return null;
    }

    /**
     * A player locked at login by an attack that has since ended gets its boot data again, on
     * which the client lifts the lock.
     */
    private void liftLock(PlayerRecord player) {
        if (player.locked && attackerOf(player) == null) {
            player.locked = false;
            sendTo(player, boot(player, true));
        }
    }

    private static Achievements achievements(PlayerRecord player) {
        Achievements achievements = new Achievements();
        achievements.entries.addAll(player.achievements);
        return achievements;
    }

    /**
     * The player took an achievement's action (rated, liked, connected): it is reached, and the
     * list goes out again so that its reward can be claimed.
     */
    private void achievementActionTaken(ClientLink link, UpdateFakeAchievement update) {
        for (Achievement achievement : link.player.achievements) {
            if (achievement.type == update.type && achievement.achievedLevel == AchievementLevel.NONE) {
                achievement.progress = 1;
                achievement.achievedLevel = AchievementLevel.BRONZE;
            }
        }
        link.send(achievements(link.player));
    }

    private void claimAchievement(ClientLink link, ClaimAchievementReward claim) {
        int diamonds = CityRules.claim(link.player, claim.type, claim.level);
        if (diamonds < 0) {
            refuse(link, claim.type + " has no " + claim.level + " reward to claim");
            return;
        }
        ResourceUpdate reward = new ResourceUpdate();
        reward.resourceType = ResourceType.DIAMONDS;
        reward.delta = diamonds;
        link.send(reward);
    }

    private void ping(ClientLink link, Ping ping) {
        Ping echo = new Ping();
        echo.timestamp = ping.timestamp;
        echo.processingTime = (int) ((System.nanoTime() - link.receivedAt) / 1000000L);
        link.send(echo);
        liftLock(link.player);
    }

    private void sync(ClientLink link, GameSync sync) {
        CityEventMessage response = new CityEventMessage();
        for (Action action : sync.actions) {
            ActionResponse result = new ActionResponse();
            result.actionId = action.id;
            result.success = CityRules.apply(link.player, action);
            if (!result.success) {
                logger.info("Refused " + action.type + " on " + action.targetId + " (" + action.data + ") for " + link.player.userId);
            }
            response.responses.add(result);
        }
        link.player.city.lastUpdateTime = System.currentTimeMillis();
        // A kingdom builder leaves a building that is no longer built or upgraded
        link.player.city.kingdomBuilders.keySet().removeIf(id -> {
            BuildingData building = link.player.findBuilding(id);
            return building == null || building.e.getTime() == 0L && building.f.getTime() == 0L;
        });
        link.send(response);
    }

    /**
     * The tutorial's name is free; a later rename costs what the client charges (NameBonusRules) and is
     * refused without the diamonds.
     */
    private void rename(ClientLink link, SetPlayerName request) {
        int price = link.player.extra.tutorialStep == TutorialStep.ENTER_NAME ? 0 : NameBonusRules.nameBonus(CityRules.session(link.player));
        if (!CityRules.spend(link.player, ResourceType.DIAMONDS, price)) {
            refuse(link, "Not enough diamonds to rename");
            return;
        }
        link.player.profile.userName = request.name;
    }

    /**
     * Back home from a battle, the units lost go to the retrain queue and the barracks for iron, as the
     * client queued them.
     */
    private void queueLostUnits(ClientLink link, AvatarWidget request) {
        if (!CityRules.queueLostUnits(link.player, request)) {
            logger.info("Refused the lost units " + request.units + " for " + link.player.userId);
        }
    }

    private void getWorld(ClientLink link, GetWorld request) {
        PlayerRecord owner = players.get(request.worldId);
        if (owner == null) {
            refuse(link, "No world " + request.worldId);
            return;
        }
        if (owner == link.player) {
            CityRules.listQueues(owner);
        }
        link.send(owner.city);
    }

    // --- Account recovery ---

    /** The players kept under the e-mails named, each by its e-mail. */
    private void accounts(ClientLink link, GetAccounts request) {
        GetAccountsResponse response = new GetAccountsResponse();
        for (PlayerRecord player : players.values()) {
            if (request.emails.contains(player.accountName)) {
                response.accounts.put(player.accountName, player.profile.userName);
            }
        }
        link.send(response);
    }

    /** The chosen account's player is the one this device logs in as from its next login. */
    private void chooseAccount(ClientLink link, ChooseAccount request) {
        for (PlayerRecord player : players.values()) {
            if (request.email.equals(player.accountName)) {
                playersByDevice.replaceAll((device, kept) -> kept == link.player ? player : kept);
                return;
            }
        }
        refuse(link, "No account " + request.email);
    }

    // --- Chat ---

    private ChatMessage chatLine(PlayerRecord sender, ChatChannel channel, String text, Date date) {
        ChatMessage line = new ChatMessage();
        line.channel = channel;
        line.text = text;
        line.date = date;
        line.senderId = sender.userId;
        line.senderName = sender.profile.userName;
        line.level = sender.profile.level;
        line.score = sender.profile.glory;
        line.clanId = sender.profile.kingdomID;
        line.clanName = sender.profile.kingdomName;
        line.side = sender.profile.kingdomFlag;
        line.appearance = sender.profile.display;
        return line;
    }

    private boolean hears(PlayerRecord player, ChatMessage line) {
        return line.channel == ChatChannel.GLOBAL || line.channel == ChatChannel.KINGDOM && player.profile.kingdomID.equals(line.clanId)
                || line.channel == ChatChannel.VIP && player.profile.isVIP;
    }

    /**
     * Keeps the line for the history and sends it to the channel's members online, all but the
     * sender, who shows it already.
     */
    private void broadcast(PlayerRecord sender, ChatMessage line) {
        chatHistory.add(line);
        if (chatHistory.size() > CHAT_HISTORY) {
            chatHistory.remove(0);
        }
        for (PlayerRecord player : players.values()) {
            if (player != sender && hears(player, line)) {
                sendTo(player, line);
            }
        }
    }

    private void chat(ClientLink link, SendChat request) {
        if (request.channel == ChatChannel.KINGDOM && link.player.profile.kingdomID == 0L
                || request.channel == ChatChannel.VIP && !link.player.profile.isVIP) {
            refuse(link, "Not a member of the " + request.channel + " channel");
            return;
        }
        if (link.player.silencedUntil > System.currentTimeMillis()) {
            refuse(link, "Silenced in chat");
            return;
        }
        broadcast(link.player, chatLine(link.player, request.channel, request.text, request.timestamp));
    }

    /** Silences the player's chat for the minutes given; -1 is for good, and 0 lifts it. */
    private void silence(ClientLink link, ChatSilence request) {
        PlayerRecord player = players.get(request.userId);
        if (player == null) {
            refuse(link, "No player " + request.userId);
            return;
        }
        player.silencedUntil = request.duration < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + request.duration * 60000L;
    }

    private void shareReplay(ClientLink link, ChatShareMessage request) {
        if (link.player.findBattle(request.battleId) == null) {
            refuse(link, "No battle " + request.battleId);
            return;
        }
        ChatMessage line = chatLine(link.player, request.chat.channel, request.chat.text, request.chat.date);
        line.battleId = request.battleId;
        line.replayId = request.battleId;
        broadcast(link.player, line);
    }

    // --- Kingdoms ---

    private void sendKingdomUpdate(PlayerRecord player) {
        UserKingdomUpdateMessage update = new UserKingdomUpdateMessage();
        update.kingdomId = player.profile.kingdomID;
        update.kingdomRole = player.profile.kingdomRole;
        update.kingdomName = player.profile.kingdomName;
        update.kingdomFlag = player.profile.kingdomFlag;
        KingdomRecord kingdom = kingdoms.get(player.profile.kingdomID);
        update.currentWar = kingdom == null ? 0L : kingdom.warId;
        sendTo(player, update);
    }

    private void enter(PlayerRecord player, KingdomRecord kingdom, MemberType role) {
        // A member of another kingdom switches (the client's switch dialog): it leaves that one first
        if (player.profile.kingdomID != 0L) {
            leaveKingdom(player);
        }
        kingdom.members.add(player.userId);
        player.profile.kingdomID = kingdom.id;
        player.profile.kingdomRole = role;
        player.profile.kingdomName = kingdom.name;
        player.profile.kingdomFlag = kingdom.flag;
        sendKingdomUpdate(player);
    }

    private KingdomRecord findKingdomNamed(String name) {
        for (KingdomRecord kingdom : kingdoms.values()) {
            if (kingdom.name.equalsIgnoreCase(name)) {
                return kingdom;
            }
        }
        return null;
    }

    private void createKingdom(ClientLink link, CreateKingdom request) {
        if (link.player.profile.kingdomID != 0L || request.name.trim().isEmpty() || findKingdomNamed(request.name.trim()) != null
                || !CityRules.spend(link.player, ResourceType.GOLD, KINGDOM_PRICE)) {
            refuse(link, "Can't create the kingdom " + request.name);
            return;
        }
        KingdomRecord kingdom = new KingdomRecord(nextId++, request.name.trim());
        kingdom.description = request.description;
        kingdom.flag = request.flag;
        kingdom.minGlory = request.minGlory;
        kingdom.privacy = request.privacy;
        kingdom.maxMembers = BuildingStats.getStorage(BuildingType.KINGDOM_CASTLE, 1);
        kingdoms.put(kingdom.id, kingdom);
        enter(link.player, kingdom, MemberType.RULER);
    }

    private void editKingdom(ClientLink link, EditKingdom request) {
        KingdomRecord kingdom = kingdoms.get(link.player.profile.kingdomID);
        if (kingdom == null || link.player.profile.kingdomRole != MemberType.RULER) {
            refuse(link, "Only a kingdom's ruler can edit it");
            return;
        }
        kingdom.description = request.description;
        kingdom.flag = request.flag;
        kingdom.minGlory = request.minGlory;
        kingdom.privacy = request.privacy;
        for (Long member : kingdom.members) {
            PlayerRecord player = players.get(member);
            player.profile.kingdomFlag = kingdom.flag;
            sendKingdomUpdate(player);
        }
    }

    private boolean mayJoin(PlayerRecord player, KingdomRecord kingdom) {
        return !player.profile.kingdomID.equals(kingdom.id) && kingdom.members.size() < kingdom.maxMembers && player.profile.glory >= kingdom.minGlory;
    }

    private void searchKingdoms(ClientLink link, SearchKingdoms request) {
        SearchKingdomsResponse response = new SearchKingdomsResponse();
        String query = request.query.trim().toLowerCase();
        for (KingdomRecord kingdom : kingdoms.values()) {
            if (kingdom.name.toLowerCase().contains(query)) {
                response.results.add(kingdom.toRow(this));
            }
        }
        link.send(response);
    }

    private void recommendKingdoms(ClientLink link, ListRecommendedKingdoms request) {
        ListRecKingdomsResponse response = new ListRecKingdomsResponse();
        for (KingdomRecord kingdom : kingdoms.values()) {
            if (kingdom.privacy == KingdomPrivacy.ANYONE && mayJoin(link.player, kingdom)) {
                response.kingdoms.add(kingdom.toRow(this));
            }
        }
        link.send(response);
    }

    private void listMembers(ClientLink link, ListKingdomMembers request) {
        KingdomRecord kingdom = kingdoms.get(request.kingdomId);
        if (kingdom == null) {
            refuse(link, "No kingdom " + request.kingdomId);
            return;
        }
        ListKingdomMembersResponse response = new ListKingdomMembersResponse();
        for (Long member : kingdom.members) {
            response.members.add(players.get(member).toRow());
        }
        response.kingdomInfo = kingdom.toInfo(this);
        // In the legacy form: the client reads the tagged one's kingdom info only up to its second
        // flag, without its war, lives and prizes
        response.setVersion(GruntVersion.V1);
        link.send(response);
    }

    /**
     * Anyone may join an open kingdom, and the others take those a member invited, whose invite
     * then goes; asking to join a kingdom that takes members by invite asks its ruler.
     */
    private void joinKingdom(ClientLink link, JoinKingdom request) {
        // An invite's acceptance names the player who invited (KingdomPackets.sendKingdomSwitchOn),
        // and that player's invite names the kingdom
        InboxMessage invite = null;
        for (InboxMessage notice : link.player.inbox) {
            if (request.isInviteAccept && notice.type == InboxMessageType.KINGDOM_INVITE && notice.inviterId.equals(request.kingdomId)) {
                invite = notice;
            }
        }
        KingdomRecord kingdom = kingdoms.get(invite == null ? request.kingdomId : invite.kingdomId);
        if (kingdom != null && !request.isInviteAccept && kingdom.privacy == KingdomPrivacy.INVITE && mayJoin(link.player, kingdom)) {
            askToJoin(link.player, kingdom);
            return;
        }
        if (kingdom == null || !mayJoin(link.player, kingdom)
                || kingdom.privacy != KingdomPrivacy.ANYONE && !(invite != null && kingdom.invited.contains(link.player.userId))) {
            refuse(link, "Can't join the kingdom " + (invite == null ? request.kingdomId : invite.kingdomName));
            return;
        }
        kingdom.invited.remove(link.player.userId);
        link.player.inbox.remove(invite);
        enter(link.player, kingdom, MemberType.MEMBER);
    }

    private InboxMessage notice(InboxMessageType type, PlayerRecord sender, PlayerRecord target, KingdomRecord kingdom) {
        InboxMessage notice = new InboxMessage();
        notice.id = nextId++;
        notice.type = type;
        notice.date = new Date();
        notice.senderId = sender.userId;
        notice.senderName = sender.profile.userName;
        notice.targetId = target.userId;
        notice.kingdomId = kingdom.id;
        notice.kingdomName = kingdom.name;
        notice.flag = kingdom.flag;
        notice.appearance = sender.profile.display;
        notice.honor = sender.profile.glory;
        return notice;
    }

    /**
     * With a user id, a member invites that player into the kingdom; with a kingdom id, the player
     * asks its ruler to be let in. Each goes to the other party's inbox.
     */
    private void invite(ClientLink link, KingdomLeaveRequest request) {
        PlayerRecord sender = link.player;
        if (request.userId != 0L) {
            KingdomRecord kingdom = kingdoms.get(sender.profile.kingdomID);
            PlayerRecord target = players.get(request.userId);
            if (kingdom == null || target == null || target.profile.kingdomID.equals(kingdom.id)) {
                refuse(link, "Can't invite " + request.userId);
                return;
            }
            kingdom.invited.add(target.userId);
            InboxMessage notice = notice(InboxMessageType.KINGDOM_INVITE, sender, target, kingdom);
            notice.inviterId = sender.userId;
            target.inbox.add(notice);
            sendTo(target, notice);
        } else {
            KingdomRecord kingdom = kingdoms.get(request.kingdomId);
            if (kingdom == null || !mayJoin(sender, kingdom)) {
                refuse(link, "Can't ask to join the kingdom " + request.kingdomId);
                return;
            }
            askToJoin(sender, kingdom);
        }
    }

    /** The player's request to be let in goes to the ruler's inbox. */
    private void askToJoin(PlayerRecord sender, KingdomRecord kingdom) {
        kingdom.requests.add(sender.userId);
        PlayerRecord ruler = players.get(kingdom.members.get(0));
        InboxMessage notice = notice(InboxMessageType.JOIN_REQUEST, sender, ruler, kingdom);
        notice.requesterId = sender.userId;
        ruler.inbox.add(notice);
        sendTo(ruler, notice);
    }

    private void acceptMember(ClientLink link, AcceptKingdomMember request) {
        KingdomRecord kingdom = kingdoms.get(link.player.profile.kingdomID);
        PlayerRecord member = players.get(request.memberId);
        if (kingdom == null || link.player.profile.kingdomRole != MemberType.RULER || member == null
                || !kingdom.requests.remove(member.userId) || !mayJoin(member, kingdom)) {
            refuse(link, "Can't accept " + request.memberId);
            return;
        }
        // The client closes no request it accepts (AcceptJoinListener)
        link.player.inbox.removeIf(notice -> notice.type == InboxMessageType.JOIN_REQUEST && notice.requesterId.equals(member.userId));
        enter(member, kingdom, MemberType.MEMBER);
    }

    /**
     * The player leaves; the next member rules a kingdom its ruler left, and an empty one goes.
     */
    private void leaveKingdom(PlayerRecord player) {
        KingdomRecord kingdom = kingdoms.get(player.profile.kingdomID);
        if (kingdom == null) {
            refuse(player.link, "Not in a kingdom");
            return;
        }
        boolean ruled = player.profile.kingdomRole == MemberType.RULER;
        kingdom.members.remove(player.userId);
        player.profile.kingdomID = 0L;
        player.profile.kingdomRole = MemberType.MEMBER;
        player.profile.kingdomName = "";
        player.profile.kingdomFlag = new BattleSide();
        sendKingdomUpdate(player);
        if (kingdom.members.isEmpty()) {
            kingdoms.remove(kingdom.id);
        } else if (ruled) {
            PlayerRecord ruler = players.get(kingdom.members.get(0));
            ruler.profile.kingdomRole = MemberType.RULER;
            sendKingdomUpdate(ruler);
        }
    }

    private void kick(ClientLink link, KickFromKingdom request) {
        PlayerRecord member = players.get(request.userToKick);
        if (link.player.profile.kingdomRole != MemberType.RULER || member == null || member == link.player
                || !member.profile.kingdomID.equals(link.player.profile.kingdomID)) {
            refuse(link, "Can't kick " + request.userToKick);
            return;
        }
        leaveKingdom(member);
    }

    private void topPlayers(ClientLink link, ListTopPlayers request) {
        List<PlayerRecord> ranked = new ArrayList<PlayerRecord>(players.values());
        ranked.sort(Comparator.comparingInt((PlayerRecord player) -> player.profile.glory).reversed());
        LeagueMessage response = new LeagueMessage();
        for (PlayerRecord player : ranked) {
            response.players.add(player.toRow());
        }
        link.send(response);
    }

    /** Every kingdom as a row, the most glorious first (the stand-in keeps no leagues). */
    private List<KingdomSummary> rankedKingdoms() {
        List<KingdomRecord> ranked = new ArrayList<KingdomRecord>(kingdoms.values());
        ranked.sort(Comparator.comparingInt((KingdomRecord kingdom) -> kingdom.totalGlory(this)).reversed());
        List<KingdomSummary> rows = new ArrayList<KingdomSummary>();
        for (KingdomRecord kingdom : ranked) {
            rows.add(kingdom.toRow(this));
        }
        return rows;
    }

    private void topKingdoms(ClientLink link, ColorValue request) {
        KingdomData response = new KingdomData();
        response.kingdoms.addAll(rankedKingdoms());
        link.send(response);
    }

    /**
     * A member's kingdom builder on another member's building takes half the time left off its
     * building or else its upgrade, as the client works it out (KingdomBuilderManager), and keeps
     * the sender's builder busy as long; the receiver gets KingdomBuilderApplied1.
     */
    private void applyKingdomBuilder(ClientLink link, ApplyKingdomBuilder request) {
        PlayerRecord sender = link.player;
        PlayerRecord receiver = players.get(request.receiverId);
        BuildingData building = receiver == null ? null : receiver.findBuilding(request.buildingId);
        long time = request.time.getTime();
        Date end = building == null ? null : building.f.getTime() != 0L ? building.f : building.e;
        long apply = end == null ? 0L : (end.getTime() - time) / 2;
        if (apply <= 0L || sender.profile.kingdomID == 0L || !sender.profile.kingdomID.equals(receiver.profile.kingdomID)
                || receiver.city.kingdomBuilders.containsKey(building.a) || sender.city.lastSyncTime.getTime() > time) {
            refuse(link, "Can't apply a kingdom builder to " + request.buildingId);
            return;
        }
        end.setTime(end.getTime() - apply);
        sender.city.lastSyncTime = new Date(time + apply);
        KingdomBuilderApplied applied = new KingdomBuilderApplied();
        applied.builder.builderOwnerId = sender.userId;
        applied.builder.builderOwnerName = sender.profile.userName;
        applied.builder.buildingId = building.a;
        applied.timestamp = request.time;
        receiver.city.kingdomBuilders.put(building.a, applied.builder);
        CityRules.progress(sender, AchievementType.SOCIAL_SCIENCE, 1, false);
        sendTo(receiver, applied);
    }

    /** A new player names the code of the player who invited them, who gets the referral and its diamonds. */
    private void referred(ClientLink link, EnterReferralCode request) {
        for (PlayerRecord referrer : players.values()) {
            if (referrer != link.player && referrer.profile.referralCode.equalsIgnoreCase(request.referralCode.trim())) {
                InboxMessage notice = new InboxMessage();
                notice.id = nextId++;
                notice.type = InboxMessageType.NEW_REFERRAL;
                notice.date = new Date();
                notice.senderId = link.player.userId;
                notice.senderName = link.player.profile.userName;
                notice.targetId = referrer.userId;
                notice.appearance = link.player.profile.display;
                referrer.inbox.add(notice);
                sendTo(referrer, notice);
                referrer.profile.diamonds = referrer.profile.diamonds + REFERRAL_DIAMONDS;
                ResourceUpdate reward = new ResourceUpdate();
                reward.resourceType = ResourceType.DIAMONDS;
                reward.delta = REFERRAL_DIAMONDS;
                sendTo(referrer, reward);
                return;
            }
        }
        refuse(link, "No player has the code " + request.referralCode);
    }

    // --- Kingdom wars: a ruler's kingdom waits for the next ruler's, and the two fight until one
    // side has no lives left. A kingdom at war has its own id as its war id (the client compares
    // the two), -1 while it waits and 0 at peace ---

    private void findWar(ClientLink link, StartKingdomWar request) {
        KingdomRecord kingdom = kingdoms.get(link.player.profile.kingdomID);
        if (kingdom == null || link.player.profile.kingdomRole != MemberType.RULER || kingdom.warId != 0L) {
            refuse(link, "Only the ruler of a kingdom at peace can find a war");
            return;
        }
        if (warQueue == null) {
            warQueue = kingdom;
            kingdom.warId = -1L;
            tellWar(kingdom);
            return;
        }
        List<BattleRecord> battles = new ArrayList<BattleRecord>();
        for (KingdomRecord side : List.of(warQueue, kingdom)) {
            side.warId = side.id;
            warBattles.put(side.id, battles);
            for (Long member : side.members) {
                CityRules.armForWar(players.get(member).extra);
            }
        }
        warQueue.enemyId = kingdom.id;
        kingdom.enemyId = warQueue.id;
        tellWar(warQueue);
        tellWar(kingdom);
        warQueue = null;
    }

    /**
     * Tells a kingdom's members online that its war state changed (WarUpdate1: the war id, -1
     * while queued, 0 at peace), gives them their kingdom update, and resyncs them with their war
     * lives and horses.
     */
    private void tellWar(KingdomRecord kingdom) {
        for (Long member : kingdom.members) {
            PlayerRecord player = players.get(member);
            SettingsMessage status = new SettingsMessage();
            status.timestamp = kingdom.warId;
            status.level = player.profile.level;
            status.experience = (long) player.profile.eXP;
            status.cooldownEnd = player.profile.vIPEndDate;
            sendTo(player, status);
            sendKingdomUpdate(player);
            CityRules.listQueues(player);
            player.protectionStart = 0L;
            MailMessage resync = new MailMessage();
            resync.time = player.userId;
            resync.player = player.profile;
            resync.guild = player.extra;
            resync.worldState = player.city;
            sendTo(player, resync);
        }
    }

    /**
     * A member's request for troops goes to the kingdom's chat, with the room the castle has, and the
     * city keeps the 20 minutes' wait before the next as the client sets it (KingdomMoves.activateShield:
     * lastEventTime, the request's time and 20 minutes), so a login or GetWorld brings it back.
     */
    private void requestTroops(ClientLink link, RequestTroops request) {
        BuildingData castle = link.player.findBuilding(BuildingType.KINGDOM_CASTLE);
        if (link.player.profile.kingdomID == 0L || castle == null) {
            refuse(link, "No castle to send troops to");
            return;
        }
        link.player.city.lastEventTime = new Date(request.time.getTime() + 20L * 60L * 1000L);
        ChatMessage line = chatLine(link.player, ChatChannel.KINGDOM, request.message, request.time);
        line.type = MessageType.TROOP_REQUEST;
        line.messageId = nextId++;
        line.capacity = BuildingStats.getStorage(BuildingType.KINGDOM_CASTLE, castle.d);
        line.housingCapacity = line.capacity;
        // of which the troops the castle keeps take their space
        for (PlayerState unit : link.player.city.players) {
            line.filledSpace = line.filledSpace + (CityRules.inCastle(link.player, unit.a) ? UnitStats.getHousingSpace(unit.c) : 0);
        }
        line.housingUsed = line.filledSpace;
        broadcast(null, line);
    }

    /**
     * A unit given to the recipient's last request, as far as its castle has room and the request
     * takes donations: the request's row fills up for the kingdom, and the unit leaves the giver's
     * army for the recipient's castle, which keeps it under the castle's id (CityRules.inCastle).
     */
    private void donateTroop(ClientLink link, DonateTroop donation) {
        PlayerRecord recipient = players.get(donation.recipientId);
        ChatMessage request = null;
        for (ChatMessage line : chatHistory) {
            if (line.type == MessageType.TROOP_REQUEST && line.senderId.equals(donation.recipientId)) {
                request = line;
            }
        }
        int space = UnitStats.getHousingSpace(donation.troop.unitType) * donation.troop.count;
        if (recipient == null || request == null || recipient == link.player || !request.clanId.equals(link.player.profile.kingdomID)
                || request.filledSpace + space > request.capacity || request.donationCount >= DONATIONS_PER_REQUEST) {
            refuse(link, "No room for the troop");
            return;
        }
        request.filledSpace = request.filledSpace + space;
        request.housingUsed = request.filledSpace;
        request.donationCount = request.donationCount + donation.troop.count;
        link.player.troopsDonated += donation.troop.count;
        recipient.troopsReceived += donation.troop.count;
        UpdateChat update = new UpdateChat();
        update.chat = request;
        // In the legacy form: the client reads the tagged one's line without the request's room
        update.setVersion(GruntVersion.V1);
        for (PlayerRecord player : players.values()) {
            if (hears(player, request)) {
                sendTo(player, update);
            }
        }
        DragonUpdateMessage received = new DragonUpdateMessage();
        received.donorName = link.player.profile.userName;
        received.troops = donation.troop;
        // at the donor's level of that unit
        received.troops.level = link.player.city.unitCounts.getOrDefault(donation.troop.unitType, 1);
        BuildingData castle = recipient.findBuilding(BuildingType.KINGDOM_CASTLE);
        for (int count = 0; count < donation.troop.count; count++) {
            link.player.city.players.stream().filter(unit -> unit.c == donation.troop.unitType && !CityRules.inCastle(link.player, unit.a))
                    .findFirst().ifPresent(link.player.city.players::remove);
            PlayerState kept = new PlayerState();
            kept.a = castle.a;
            kept.b.a = castle.b.a;
            kept.b.b = castle.b.b;
            kept.c = donation.troop.unitType;
            kept.d = received.troops.level;
            kept.e = donation.time.getTime();
            recipient.city.players.add(kept);
        }
        sendTo(recipient, received);
    }

    /** A kingdom's war, that kingdom first; null when it fights none. */
    private KingdomRecord[] sidesOf(long kingdomId) {
        KingdomRecord own = kingdoms.get(kingdomId);
        KingdomRecord enemy = own == null || own.warId <= 0L ? null : kingdoms.get(own.enemyId);
        return enemy == null ? null : new KingdomRecord[] {own, enemy};
    }

    private void warSummary(ClientLink link, GetWarSummary request) {
        KingdomRecord[] sides = sidesOf(request.warId != 0L ? request.warId : request.kingdomId);
        if (sides == null) {
            refuse(link, "Not at war");
            return;
        }
        PushNotificationMessage summary = new PushNotificationMessage();
        summary.summaryA = sides[0].toWarSummary(this, sides[1]);
        summary.summaryB = sides[1].toWarSummary(this, sides[0]);
        link.send(summary);
    }

    private void warTargets(ClientLink link, GetWarAttackData request) {
        KingdomRecord[] sides = sidesOf(link.player.profile.kingdomID);
        if (sides == null) {
            refuse(link, "Not at war");
            return;
        }
        ServerTimeMessage targets = new ServerTimeMessage();
        targets.kingdomName = sides[1].name;
        targets.flag = sides[1].flag;
        for (Long member : sides[1].members) {
            targets.kingdoms.add(players.get(member).toWarTarget());
        }
        link.send(targets);
    }

    private void warAttack(ClientLink link, StartWarAttack request) {
        KingdomRecord[] sides = sidesOf(link.player.profile.kingdomID);
        PlayerRecord target = players.get(request.kingdomId);
        if (sides == null || target == null || !sides[1].members.contains(target.userId) || target.extra.warLives <= 0
                || link.player.extra.warLives <= 0 || link.player.extra.warHorses < CityRules.WAR_HORSE_COST) {
            refuse(link, "Can't attack " + request.kingdomId + " in this war");
            return;
        }
        link.player.extra.warHorses = link.player.extra.warHorses - CityRules.WAR_HORSE_COST;
        sendMatch(link, target, true);
    }

    /**
     * A war attack's battle: it goes in the war's log, and a won one takes a life of the defender
     * for each star, as its result shows (BattleLivesWidget); the side left without lives loses the war.
     */
    private void warBattle(PlayerRecord attacker, PlayerRecord defender, BattleRecord battle) {
        KingdomRecord[] sides = sidesOf(attacker.profile.kingdomID);
        if (sides == null) {
            return;
        }
        warBattles.get(sides[0].id).add(0, battle);
        int lives = defender.extra.warLives;
        if (battle.attackerWon) {
            defender.extra.warLives = Math.max(0, defender.extra.warLives - battle.stars);
        }
        // What the war's replay row shows: the defender's lives taken and the attacker's honor
        battle.heartsLost = lives - defender.extra.warLives;
        battle.honorChange = battle.attackerTrophyChange;
        if (sides[1].lives(this) == 0) {
            sides[0].wins++;
            sides[1].losses++;
            for (KingdomRecord side : sides) {
                side.warId = 0L;
                side.enemyId = 0L;
                tellWar(side);
            }
        }
    }

    /**
     * The battles of a kingdom's last war, its attacks apart from its defenses, under the kingdom's
     * id (logs under the player's own id would be taken for the player's battle log).
     */
    private void warBattleLogs(ClientLink link, RequestWarBattleLogs request) {
        List<BattleRecord> attacks = new ArrayList<BattleRecord>();
        List<BattleRecord> defenses = new ArrayList<BattleRecord>();
        for (BattleRecord battle : warBattles.getOrDefault(request.warId, List.of())) {
            (battle.attackerGuildId.equals(request.warId) ? attacks : defenses).add(battle);
        }
        BattleLogs logs = logs(link.player, attacks, defenses, false);
        logs.userID = request.warId;
        link.send(logs);
    }

    // --- Battles against other kept players ---

    private void battleLogs(ClientLink link, RequestBattleLogs request) {
        PlayerRecord owner = players.get(request.userId);
        if (owner == null) {
            refuse(link, "No player " + request.userId);
            return;
        }
        link.send(logs(owner, owner.attacks, owner.defenses, owner == link.player));
    }

    /**
     * The owner's battles as BattleLogs1. The client adds the battles it gets to those it holds,
     * so a battle just fought goes out alone. For the owner's own client the new replays are
     * counted and then seen.
     */
    private static BattleLogs logs(PlayerRecord owner, List<BattleRecord> attacks, List<BattleRecord> defenses, boolean own) {
        BattleLogs logs = new BattleLogs();
        // In the legacy form: the client reads the tagged one's battles without their battle ids,
        // which its replay and revenge buttons send
        logs.setVersion(GruntVersion.V1);
        logs.attackLog = new BattleLog();
        logs.attackLog.battles.addAll(attacks);
        logs.defenseLog = new BattleLog();
        logs.defenseLog.battles.addAll(defenses);
        logs.userID = owner.userId;
        logs.newReplays = own ? owner.newReplays : 0;
        if (own) {
            owner.newReplays = 0;
        }
        return logs;
    }

    private void visit(ClientLink link, VisitVillageMessage request) {
        PlayerRecord owner = players.get(request.visitUserId);
        if (owner == null) {
            refuse(link, "No player " + request.visitUserId);
            return;
        }
        AllianceMessage response = new AllianceMessage();
        response.village = owner.city;
        response.player = owner.profile;
        response.playerId = owner.userId;
        link.send(response);
    }

    private void sendMatch(ClientLink link, PlayerRecord opponent, boolean war) {
        link.player.opponentId = opponent.userId;
        // Scouting, then the battle
        link.player.attackEnd = System.currentTimeMillis() + BattleResolver.HALF_MINUTE_MS + BattleResolver.SHORT_DELAY_MS;
        link.player.warAttack = war;
        CombatMessage match = new CombatMessage();
        match.world = opponent.city;
        match.opponent = opponent.profile;
        match.playerId = opponent.userId;
        match.opponentName = opponent.profile.userName;
        match.opponentLevel = (long) opponent.profile.level;
        match.warLives = opponent.extra.warLives;
        match.warLivesMax = opponent.extra.warLivesMax;
        // A war attack names its target, whose lives the result then shows
        match.lootId = war ? opponent.userId : 0L;
        // The glory at stake, which the battle's record counts as won or lost: more for a win over
        // a player with more glory, the rest of 40 for a loss
        match.gloryWin = Math.max(3, Math.min(37, 20 + (opponent.profile.glory - link.player.profile.glory) / 10));
        match.gloryLoss = match.gloryWin - 40;
        match.startTime = new Date();
        // The share of the defender's hoards, pits and mines the loot takes (BattleResolver.prepareAttack's
        // prodFactor), all of it as when the client resumes an attack (BattleScreenB); at 0 only the keep's
        match.initialProgress = 1f;
        link.send(match);
        // and kept as sent (the defender's city and resources then), for the battle's replay
        SizePrefixedOutputStream sent = new SizePrefixedOutputStream();
        try {
            match.write(sent);
            link.player.match = (CombatMessage) MessageDecoder.getInstance().decode(new MarkableInputStream(sent.toByteArray()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean mayAttack(PlayerRecord attacker, PlayerRecord player, List<Long> excluded) {
        return player != attacker && !excluded.contains(player.userId) && player.profile.shieldEndTime.getTime() <= System.currentTimeMillis()
                && (attacker.profile.kingdomID == 0L || !player.profile.kingdomID.equals(attacker.profile.kingdomID));
    }

    /**
     * Three players the requester may attack, none of those shown before; the crossroads has a
     * path for each, so with fewer players one is offered on more than one path.
     */
    private void findMatches(ClientLink link, FindMatches request) {
        // The match's price, which the client paid for a search from the battle menu or an attack's next
        // (BattleResolver.chargeMatchCost), a search naming no match shown before; Find more names those and is free
        if (request.ids.isEmpty()) {
            CityRules.spend(link.player, ResourceType.GOLD, BattleResolver.goldForLevel(CityRules.townCenterLevel(link.player)));
        }
        CityMapMessage response = new CityMapMessage();
        List<PlayerRecord> targets = new ArrayList<PlayerRecord>();
        for (PlayerRecord player : players.values()) {
            if (mayAttack(link.player, player, request.ids)) {
                targets.add(player);
            }
        }
        for (int path = 0; path < 3 && !targets.isEmpty(); path++) {
            PlayerRecord player = targets.get(path % targets.size());
            MatchSummary match = new MatchSummary();
            match.userId = player.userId;
            match.searchId = Long.toString(player.userId);
            match.userName = player.profile.userName;
            match.kingdomId = player.profile.kingdomID;
            match.kingdomName = player.profile.kingdomName;
            match.kingdomFlag = player.profile.kingdomFlag;
            match.availableGold = player.profile.gold;
            match.availableIron = player.profile.iron;
            match.availableGlory = player.profile.glory;
            match.loseableGlory = link.player.profile.glory;
            match.startTime = new Date();
            match.display = player.profile.display;
            response.matches.add(match);
        }
        if (response.matches.isEmpty()) {
            refuse(link, "No opponent found");
            return;
        }
        link.send(response);
    }

    /**
     * The named match if it is another player, else the other player closest in glory that is not
     * excluded, shielded or in the attacker's kingdom.
     */
    private void startAttack(ClientLink link, StartAttack request) {
        PlayerRecord attacker = link.player;
        PlayerRecord best = players.get(request.matchId);
        if (best == attacker) {
            best = null;
        }
        for (PlayerRecord player : best == null ? players.values() : List.<PlayerRecord>of()) {
            if (mayAttack(attacker, player, request.excludedIds) && (best == null || Math.abs(player.profile.glory - attacker.profile.glory) < Math.abs(best.profile.glory - attacker.profile.glory))) {
                best = player;
            }
        }
        if (best == null) {
            refuse(link, "No opponent found");
            return;
        }
        sendMatch(link, best, false);
    }

    private void revenge(ClientLink link, Revenge request) {
        BattleRecord battle = link.player.findBattle(request.battleId);
        PlayerRecord target = players.get(request.toAttackUserId);
        if (battle == null || target == null || battle.revenged || !battle.attackerId.equals(target.userId)) {
            refuse(link, "No revenge on " + request.toAttackUserId);
            return;
        }
        battle.revenged = true;
        // The battle goes out again, revenged, so its row offers no more revenge
        link.send(logs(link.player, List.of(), List.of(battle), false));
        sendMatch(link, target, false);
    }

    /**
     * The final report of an attack on the current opponent: the loot moves, glory changes, and
     * the battle goes in both players' logs.
     */
    private void attackReport(ClientLink link, Attack report) {
        PlayerRecord attacker = link.player;
        PlayerRecord defender = players.get(attacker.opponentId);
        if (report.interim || defender == null) {
            return;
        }
        attacker.opponentId = 0L;
        CityRules.spendUnits(attacker, report.actions);
        // What the loot took from the defender's mines comes off them, the rest off his storage
        int[] mined = CityRules.lootMines(defender, report);
        int gold = Math.max(0, Math.min(report.goldLooted - mined[0], defender.profile.gold));
        int iron = Math.max(0, Math.min(report.ironLooted - mined[1], defender.profile.iron));
        defender.profile.gold = defender.profile.gold - gold;
        defender.profile.iron = defender.profile.iron - iron;
        gold = gold + mined[0];
        iron = iron + mined[1];
        CityRules.creditAttack(attacker, report, gold, iron);
        int glory = Math.min(report.gloryChange, defender.profile.glory);
        attacker.profile.glory = Math.max(0, attacker.profile.glory + report.gloryChange);
        defender.profile.glory = Math.max(0, defender.profile.glory - glory);
        CityRules.countAttack(attacker, defender, report);

        BattleRecord battle = new BattleRecord();
        battle.id = nextId++;
        battle.attackerId = attacker.userId;
        battle.attackerName = attacker.profile.userName;
        battle.attackerLevel = attacker.profile.level;
        battle.defenderId = defender.userId;
        battle.defenderName = defender.profile.userName;
        battle.defenderLevel = defender.profile.level;
        battle.goldLooted = gold;
        battle.foodLooted = iron;
        battle.stars = report.stars;
        battle.destructionPercent = (int) (report.destruction * 100f);
        battle.damageDone = battle.destructionPercent;
        battle.goldStolen = gold;
        battle.ironStolen = iron;
        battle.attackerTrophyChange = report.gloryChange;
        battle.defenderTrophyChange = -glory;
        battle.attackerWon = report.stars > 0;
        battle.time = report.endTime;
        battle.revengeExpiry = new Date(report.endTime.getTime() + 24L * 60L * 60L * 1000L);
        battle.attackerGuildId = attacker.profile.kingdomID;
        battle.attackerGuildName = attacker.profile.kingdomName;
        battle.attackerSide = attacker.profile.kingdomFlag;
        battle.defenderGuildId = defender.profile.kingdomID;
        battle.defenderGuildName = defender.profile.kingdomName;
        battle.defenderSide = defender.profile.kingdomFlag;
        battle.attackerAppearance = attacker.profile.display;
        battle.defenderAppearance = defender.profile.display;
        battle.replayAvailable = true;
        battle.replayId = battle.id;
        battle.battleId = battle.id;
        attacker.attacks.add(0, battle);
        defender.defenses.add(0, battle);
        defender.newReplays++;

        // The replay loots as the attack did (ReplayScreen.loadReplay, BattleResolver.prepareSkirmish): the defender's
        // city, gold and iron as the match sent them, its mines valued at the match's time and its loot factor
        FriendListMessage replay = new FriendListMessage();
        replay.battleId = battle.id;
        replay.kingdom = attacker.match.world;
        replay.lastUpdate = attacker.match.startTime;
        replay.shieldFraction = attacker.match.initialProgress;
        replay.startTime = report.startTime;
        replay.endTime = report.endTime;
        replay.actions = report.actions;
        // The replay brings out each unit placed under the id its placement names
        for (Action action : report.actions) {
            if (action.type == ActionType.PLACE_UNIT) {
                PlayerState unit = new PlayerState();
                unit.a = action.targetId = nextId++;
                unit.b = action.position;
                unit.c = BattleResolver.parseUnitType(action.description);
                unit.d = attacker.city.unitCounts.getOrDefault(unit.c, 1);
                replay.units.add(unit);
                // and the battle's log row counts it among the troops sent
                BattleUnit troop = null;
                for (BattleUnit sent : battle.troops) {
                    if (sent.unitType == unit.c) {
                        troop = sent;
                    }
                }
                if (troop == null) {
                    troop = new BattleUnit();
                    troop.unitType = unit.c;
                    troop.level = unit.d;
                    battle.troops.add(troop);
                }
                troop.count = troop.count + 1;
            }
        }
        replay.attackerName = battle.attackerName;
        replay.attackerLevel = battle.attackerLevel;
        replay.attackerScore = attacker.profile.glory;
        replay.defenderName = battle.defenderName;
        replay.defenderLevel = battle.defenderLevel;
        replay.defenderScore = defender.profile.glory;
        replay.attackWon = battle.attackerWon;
        replay.gold = attacker.match.opponent.gold;
        replay.iron = attacker.match.opponent.iron;
        battles.put(battle.id, battle);
        replays.put(battle.id, replay);
        if (attacker.warAttack) {
            attacker.warAttack = false;
            warBattle(attacker, defender, battle);
        }
        link.send(logs(attacker, List.of(battle), List.of(), true));
        if (defender.link != null) {
            defender.link.send(logs(defender, List.of(), List.of(battle), true));
            // and the resources the defender has left, as a login would bring them; a locked
            // defender's boot data (liftLock) brings them
            for (ResourceType resource : List.of(ResourceType.GOLD, ResourceType.IRON)) {
                ResourceUpdate loss = new ResourceUpdate();
                loss.resourceType = resource;
                loss.delta = resource == ResourceType.GOLD ? mined[0] - gold : mined[1] - iron;
                if (!defender.locked) {
                    defender.link.send(loss);
                }
            }
        }
        liftLock(defender);
    }

    private void viewBattle(ClientLink link, ViewBattleMessage request) {
        FriendListMessage replay = replays.get(request.battleId);
        if (replay == null) {
            refuse(link, "No replay of battle " + request.battleId);
            return;
        }
        link.send(replay);
    }

    private void battleInfo(ClientLink link, BattleInfoRequest request) {
        FriendListMessage replay = replays.get(request.battleId);
        if (replay == null) {
            refuse(link, "No battle " + request.battleId);
            return;
        }
        ArmyMessage response = new ArmyMessage();
        response.replay = replay;
        response.record = battles.get(request.battleId);
        link.send(response);
    }

    /**
     * A campaign stage's camp, with the loot it still holds.
     */
    private void level(ClientLink link, GetLevel request) {
        for (LevelStatus stage : link.player.extra.kingdomInfos) {
            if (stage.stageId.equals(request.stageId)) {
                link.player.stage = stage;
                ExpeditionMessage response = new ExpeditionMessage();
                response.name = stage.name;
                response.type = stage.type;
                response.mapId = CityRules.buildCamp(stage);
                response.gold = stage.goldRemaining;
                response.iron = stage.ironRemaining;
                response.goldAmount = CityRules.stageReward(stage);
                link.send(response);
                return;
            }
        }
        refuse(link, "No level " + request.stageId);
    }

    /**
     * The end of a campaign battle: the stage keeps its best stars, the player gets the reward of the
     * stars newly won as the client computes it (BattleResolver.finishSkirmishReport), and the loot
     * taken, as far as the stage still holds it, goes from the stage to the player up to his storage,
     * as the client credits it while the buildings fall (BattleResolver.collectResources, which cuts gold and iron
     * to the storage at the first hit on a building that holds them, even when none is taken; the reward goes past it).
     */
    private void stageReport(ClientLink link, SinglePlayerAttack report) {
        LevelStatus stage = link.player.stage;
        if (!report.interim) {
            CityRules.spendUnits(link.player, report.actions);
        }
        if (report.interim || stage == null) {
            return;
        }
        link.player.stage = null;
        int gold = Math.max(0, Math.min(report.goldLooted, stage.goldRemaining));
        int iron = Math.max(0, Math.min(report.ironLooted, stage.ironRemaining));
        stage.goldRemaining = stage.goldRemaining - gold;
        stage.ironRemaining = stage.ironRemaining - iron;
        stage.coins = stage.goldRemaining;
        stage.iron = stage.ironRemaining;
        // Only the stars newly won count (BattleResolver.finishSkirmishReport)
        CityRules.progress(link.player, AchievementType.ORC_CRUSHER, Math.max(0, report.stars - stage.stars), false);
        int reward = BattleResolver.computeSkirmishReward(report.stars, stage.stars, CityRules.stageReward(stage));
        stage.stars = Math.max(stage.stars, report.stars);
        link.player.profile.gold = Math.min(CityRules.storage(link.player, ResourceType.GOLD), link.player.profile.gold + gold) + reward;
        link.player.profile.iron = Math.min(CityRules.storage(link.player, ResourceType.IRON), link.player.profile.iron + iron);
    }

    private void skirmish(ClientLink link, StartSkirmish request) {
        PlayerRecord opponent = players.get(request.opponentId != 0L ? request.opponentId : request.targetId);
        if (opponent == null) {
            refuse(link, "No player to spar with");
            return;
        }
        link.player.opponentId = opponent.userId;
        link.player.attackEnd = 0L;
        CostWidget response = new CostWidget();
        response.world = opponent.city;
        response.player = opponent.profile;
        response.playerId = opponent.userId;
        response.timestamp = new Date();
        link.send(response);
    }

    /**
     * The end of a spar with the player it was started against (the report's alert id): nothing is
     * lost or looted, a spar won counts toward its achievement, and the player spars with no one any more.
     */
    private void sparReport(ClientLink link, PracticeReport report) {
        if (report.alertId == link.player.opponentId) {
            link.player.opponentId = 0L;
            CityRules.progress(link.player, AchievementType.PRACTICE_MAKES_PERFECT, report.stars > 0 ? 1 : 0, false);
        }
    }
}
