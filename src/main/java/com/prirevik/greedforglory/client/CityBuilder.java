/*
 * Runs the game client as a libGDX Game: it builds the shaders, sprite, model and decal batches,
 * the skin and fonts, and the shared Stage, then keeps a stack of screens and attaches each shown
 * screen's UI and input to that Stage. It also owns the server connection and the user session
 * that logs in over it, and registers message handlers on the connection whenever client info is
 * sent. The static dispatch methods give other classes of the package access to the private
 * boot-data, account, kingdom and client-info steps. create must run before anything renders,
 * initConnection before anything is sent, and a user session must be set before client info or
 * boot data are handled. Each frame it also samples memory, frame rate, renderables and ping
 * counters for periodic performance reports, and it tracks achievement progress and the count
 * shown on the achievements badge.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics.DisplayMode;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.net.client.NetworkException;
import com.prirevik.net.client.Message;
import com.prirevik.greedforglory.dc.billing.AppConfig;
import com.prirevik.greedforglory.dc.game.AchievementRules;
import com.prirevik.greedforglory.dc.game.ActionQueue;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.economy.KingdomEventListener;
import com.prirevik.greedforglory.dc.game.entity.Session;
import com.prirevik.greedforglory.dc.game.economy.BarracksTraining;
import com.prirevik.greedforglory.dc.game.economy.ConstructionTimer;
import com.prirevik.greedforglory.dc.game.economy.PackageResolver;
import com.prirevik.greedforglory.dc.game.economy.ResourceProduction;
import com.prirevik.greedforglory.dc.game.entity.GameObject;
import com.prirevik.greedforglory.dc.game.entity.PlayerData;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.asset.loader.KeyframeAnimationLoader;
import com.prirevik.greedforglory.asset.loader.StillModelLoader;
import com.prirevik.greedforglory.dc.model.ServerClient;
import com.prirevik.greedforglory.battlelog.Achievement;
import com.prirevik.greedforglory.battlelog.AchievementLevel;
import com.prirevik.greedforglory.battlelog.AchievementReward;
import com.prirevik.greedforglory.battlelog.AchievementType;
import com.prirevik.greedforglory.battlelog.Achievements;
import com.prirevik.greedforglory.battlelog.AllianceMessage;
import com.prirevik.greedforglory.battlelog.ArmyMessage;
import com.prirevik.greedforglory.battlelog.AttackInProgress;
import com.prirevik.greedforglory.battlelog.BattleLogs;
import com.prirevik.greedforglory.battlelog.BattleRecord;
import com.prirevik.greedforglory.battlelog.BootData;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.BuildingUpdateHandlerMessage;
import com.prirevik.greedforglory.battlelog.CachedState;
import com.prirevik.greedforglory.battlelog.WorldData;
import com.prirevik.greedforglory.battlelog.ChatMessage;
import com.prirevik.greedforglory.battlelog.ChatRoomMessage;
import com.prirevik.greedforglory.battlelog.ChooseAccount;
import com.prirevik.greedforglory.battlelog.CityEventMessage;
import com.prirevik.greedforglory.battlelog.CityMapMessage;
import com.prirevik.greedforglory.battlelog.ClientInfo;
import com.prirevik.greedforglory.battlelog.ClientStateUpdate;
import com.prirevik.greedforglory.battlelog.CombatMessage;
import com.prirevik.greedforglory.battlelog.ConfigProto;
import com.prirevik.greedforglory.battlelog.CostWidget;
import com.prirevik.greedforglory.battlelog.DragonUpdateMessage;
import com.prirevik.greedforglory.battlelog.EventEntry;
import com.prirevik.greedforglory.battlelog.EventRewardMessage;
import com.prirevik.greedforglory.battlelog.ExpeditionMessage;
import com.prirevik.greedforglory.battlelog.ExpiryMessage;
import com.prirevik.greedforglory.battlelog.FriendListMessage;
import com.prirevik.greedforglory.battlelog.GetAccounts;
import com.prirevik.greedforglory.battlelog.GetAccountsResponse;
import com.prirevik.greedforglory.battlelog.GetWorld;
import com.prirevik.greedforglory.battlelog.UpdateChat;
import com.prirevik.greedforglory.battlelog.IAPVerificationResponse;
import com.prirevik.greedforglory.battlelog.InboxMessage;
import com.prirevik.greedforglory.battlelog.KingdomBuilderApplied;
import com.prirevik.greedforglory.battlelog.KingdomData;
import com.prirevik.greedforglory.battlelog.KingdomMessage;
import com.prirevik.greedforglory.battlelog.KingdomSummary;
import com.prirevik.greedforglory.battlelog.LeagueMessage;
import com.prirevik.greedforglory.battlelog.ListKingdomMembersResponse;
import com.prirevik.greedforglory.battlelog.ListRecKingdomsResponse;
import com.prirevik.greedforglory.battlelog.LoadTime;
import com.prirevik.greedforglory.battlelog.Logout;
import com.prirevik.greedforglory.battlelog.MailMessage;
import com.prirevik.greedforglory.battlelog.Notification;
import com.prirevik.greedforglory.battlelog.PerfReport;
import com.prirevik.greedforglory.battlelog.Ping;
import com.prirevik.greedforglory.battlelog.PushNotificationMessage;
import com.prirevik.greedforglory.battlelog.ReconnectionComplete;
import com.prirevik.greedforglory.battlelog.ReferralTracking;
import com.prirevik.greedforglory.battlelog.RemoveChat;
import com.prirevik.greedforglory.battlelog.ResourceUpdate;
import com.prirevik.greedforglory.battlelog.SearchKingdomsResponse;
import com.prirevik.greedforglory.battlelog.ServerTimeMessage;
import com.prirevik.greedforglory.battlelog.SettingsMessage;
import com.prirevik.greedforglory.battlelog.SocialHistory;
import com.prirevik.greedforglory.battlelog.StoreType;
import com.prirevik.greedforglory.battlelog.UpdateClient;
import com.prirevik.greedforglory.battlelog.UpdateFakeAchievement;
import com.prirevik.greedforglory.battlelog.UserKingdomUpdateMessage;
import com.prirevik.greedforglory.dc.effects.CompositeView;
import com.prirevik.greedforglory.dc.effects.KanAsset;
import com.prirevik.greedforglory.dc.effects.LoadMode;
import com.prirevik.greedforglory.dc.effects.ViewFactory;
import com.prirevik.greedforglory.dc.avatar.AvatarAccessoriesScreen;
import com.prirevik.greedforglory.dc.avatar.AvatarCustomizeScreen;
import com.prirevik.greedforglory.dc.avatar.BaseScreen;
import com.prirevik.greedforglory.dc.avatar.CameraTransitionScreen;
import com.prirevik.greedforglory.dc.avatar.Direction;
import com.prirevik.greedforglory.dc.avatar.GameplayScreen;
import com.prirevik.greedforglory.dc.avatar.BaseGameplayScreen;
import com.prirevik.greedforglory.dc.avatar.LoadingScreen;
import com.prirevik.greedforglory.dc.serialization.ParticleEffectTargetAccessor;
import com.prirevik.greedforglory.dc.animation.ParticleEffectTarget;
import com.prirevik.greedforglory.dc.serialization.CompositeViewAccessor;
import com.prirevik.greedforglory.dc.serialization.GameObjectAccessor;
import com.prirevik.greedforglory.dc.serialization.CameraControllerAccessor;
import com.prirevik.greedforglory.dc.serialization.Vector2Accessor;
import com.prirevik.greedforglory.dc.serialization.Vector3Accessor;
import com.prirevik.greedforglory.ui.popup.AchievementsPopup;
import com.prirevik.greedforglory.ui.popup.AttackInProgressPopup;
import com.prirevik.greedforglory.ui.popup.BattleLogPopup;
import com.prirevik.greedforglory.ui.popup.ChatPanel;
import com.prirevik.greedforglory.ui.popup.ConfirmDialog;
import com.prirevik.greedforglory.ui.popup.ConfirmPopup;
import com.prirevik.greedforglory.ui.popup.NoticePopup;
import com.prirevik.greedforglory.ui.popup.DragonBoosterPopup;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;
import com.prirevik.greedforglory.ui.popup.MultiInputProcessor;
import com.prirevik.greedforglory.ui.popup.OptionsWindow;
import com.prirevik.greedforglory.ui.popup.ReloadPopup;
import com.prirevik.greedforglory.ui.popup.UiAtlasController;
import com.prirevik.greedforglory.ui.popup.UpdatePopup;
import com.prirevik.greedforglory.dc.support.AssetPathResolver;
import com.prirevik.greedforglory.dc.support.GameAssetManager;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.NotificationScheduler;
import com.prirevik.greedforglory.dc.support.RefreshRequest;
import com.prirevik.greedforglory.dc.support.RefreshType;
import com.prirevik.greedforglory.dc.support.SoundManager;
import com.prirevik.greedforglory.dc.support.UserSession;
import com.prirevik.greedforglory.dc.support.language.Language;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.acra.ACRA;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

public class CityBuilder extends Game implements InputProcessor, KingdomEventListener {

    /**
     * Shared asset manager, created in create; the static model and texture unload helpers and
     * getAssets all go through it, so none of them may be used before create.
     */
    public static GameAssetManager assets;
    static final String logTag = CityBuilder.class.getName();
    private static final long oneMinuteMs = TimeUnit.MILLISECONDS.convert(1L, TimeUnit.MINUTES);
    private static final long fiveMinutesMs = TimeUnit.MILLISECONDS.convert(5L, TimeUnit.MINUTES);
    private static final long oneHourMs = TimeUnit.MILLISECONDS.convert(1L, TimeUnit.HOURS);
    private static final long oneDayMs = TimeUnit.MILLISECONDS.convert(24L, TimeUnit.HOURS);
    private static final long fourDaysMs = TimeUnit.MILLISECONDS.convert(4L, TimeUnit.DAYS);
    /**
     * Time base in wall-clock milliseconds, first taken when the class loads; it changes only
     * through resetTimeBase and addToTimeBase.
     */
    private static long timeBase = System.currentTimeMillis();
    private static String etc1VertexSource = null;
    private static String etc1FragmentSource = null;
    private static String unshadedVertexSource = null;
    private static String unshadedFragmentSource = null;
    /**
     * Order of the promotional achievements in the second pass of buildAchievementList, so it is
     * also the order in which they appear there.
     */
    private static List<AchievementType> promoAchievements = new ArrayList<>();
    /**
     * Volatile, like the other volatile fields here, so a write from one thread is seen by reads
     * on every other thread without locking.
     */
    volatile boolean loadInProgress;
    /**
     * Boot data and cached state that are held here are applied by flushPendingActions, boot data
     * first, and each is cleared once applied.
     */
    volatile BootData pendingBootData;
    volatile CachedState pendingCachedState;
    boolean offlineMode;
    volatile String pendingAccountId;
    UserKingdomUpdateMessage kingdomUpdate;
    /**
     * Popup request kept until the common and popup atlases are loaded; showPendingPopupsAndLoad
     * turns it into a real popup.
     */
    RefreshRequest pendingPopup;
    /**
     * Once set, the attack popup is shown again by setScreen after every screen change, so it
     * stays above whatever screen follows.
     */
    volatile AttackInProgressPopup attackPopup;
    private int minRenderables;
    private ArchiveManager initializer;
    FallbackSkin uiSkin;
    private ChatPanel chatPanel;
    private int maxRenderables;
    private ViewFactory viewFactory;
    Stage stage;
    private ShaderProgram etc1Shader;
    private ShaderProgram unshadedShader;
    private SpriteBatch uiBatch;
    private SpriteBatch worldBatch;
    private SpriteBatch fontBatch;
    com.prirevik.greedforglory.common.ui.CachingModelBatch cachingModelBatch;
    private DecalBatch decalBatch;
    volatile GameplayScreen gameScreen;
    SoundManager audio;
    UiAtlasController atlasController;
    List<KingdomSummary> pendingRewards;
    List<EventEntry> eventList;
    long lastActivityTime;
    volatile UserSession userSession;
    ServerClient connection;
    volatile boolean connected;
    private boolean reconnectEnabled;
    SocialHistory shopState;
    ConfigProto guildSnapshot;
    String overrideAccountName;
    private long serverTime;
    private long serverSkew;
    List<Achievement> achievements;
    volatile String errorMessage;
    List<BattleRecord> pendingMessages = new ArrayList<>();
    boolean softUpdateShown = false;
    List<BattleRecord> queuedMessages = new ArrayList<>();
    private long lastSyncTime = 0L;
    /**
     * Together with loadInProgress and errorMessage, this flag makes isBusy report true.
     */
    volatile boolean syncInProgress = false;
    /**
     * Set by disconnectOnIdle and cleared by finishIdleResume; while it is set, a second idle
     * disconnect does nothing.
     */
    volatile boolean idleDisconnected = false;
    private int unclaimedAchievements = 0;
    boolean popupsReady = false;
    /**
     * Shared UI container; create puts it at index 0 of the stage root, and gameplay screens put
     * their root group directly after it.
     */
    private Stack uiStack = new Stack();
    /**
     * Messages waiting for a gameplay screen; showPendingPopups hands them to loadLevel and clears
     * them only on a full load.
     */
    List<Message> pendingCallbacks = new ArrayList<>();
    private volatile boolean inBackground = false;
    /**
     * Once true, pushScreen and setScreen ignore every call, so no screen can replace the reload
     * popup.
     */
    private volatile boolean shuttingDown = false;
    final PingStats perfStats = new PingStats();
    /**
     * Starts at 1.0 so the first frame after a reset takes a memory sample at once, rather than
     * after a second.
     */
    private float sampleTimer = 1.0F;
    /**
     * Largest heap the VM may use, in KB; below 24576 KB (24 MiB) shouldEnableLowGraphics may
     * suggest low graphics.
     */
    private long maxHeapKb = Runtime.getRuntime().maxMemory() / 1024L;
    private int memorySamples = 0;
    private double avgMemoryKb = 0.0;
    private float frameTimeAccum = 0.0F;
    private int frameCount = 0;
    private long lastSampleTime = System.currentTimeMillis();
    private int sampleCount = 0;
    private Set<BuildingType> buildingTypes = new HashSet<>();
    boolean googleStore = true;
    /**
     * First processor in every input chain built by setScreen and pushScreen, ahead of the stage
     * and the screen's own processors.
     */
    private InputProcessor inputHandler = new ActivityInputAdapter(this);
    /**
     * Cached by getUiSkinName after its first call, so later changes in density or size do not
     * change the skin.
     */
    private String uiSkinName = null;
    /**
     * Screen stack with the top at the head: addFirst pushes, peek reads the top and poll pops it.
     */
    private LinkedList<Screen> screenStack = new LinkedList<>();
    /**
     * Construction time; handleBootData reports the span from here to the arrival of boot data as
     * the load time.
     */
    private long startupTime = System.currentTimeMillis();
    PlayerData cityState;
    AppConfig appConfig;
    private FriendsCallbackHost platformBridge;
    private String buildId;
    private PlatformBridge socialBridge;
    private AnalyticsService analyticsBridge;
    private AdsHost adsBridge;
    PurchaseHost purchaseBridge;
    ShareHost browserBridge;
    SocialHost sessionReporter;
    private TweenManager tweenManager;

    static {
        // Any promotional type added here appears in buildAchievementList's promo pass while it is
        // still unclaimed.
        promoAchievements.add(AchievementType.RATE_APP);
        promoAchievements.add(AchievementType.RATE_CITY_OF_DRAGONS);
        promoAchievements.add(AchievementType.CITY_OF_DRAGONS_APP);
        promoAchievements.add(AchievementType.LIKE_FB);
        promoAchievements.add(AchievementType.GOOGLE_PLUS_RECOMMEND);
        promoAchievements.add(AchievementType.CONNECT_ACHIEVEMENTS);
        promoAchievements.add(AchievementType.CONNECT_FB);
        promoAchievements.add(AchievementType.JOIN_KINGDOM);
        promoAchievements.add(AchievementType.REFER_FRIEND);
        promoAchievements.add(AchievementType.MAKE_PURCHASE);
    }

    // Entry points used by the message handlers in this package.
    static void dispatchBootData(CityBuilder game, BootData bootData) {
        game.handleBootData(bootData);
    }

    static void dispatchAccountsResponse(CityBuilder game, GetAccountsResponse response) {
        game.showAccountChoices(response);
    }

    static void dispatchKingdomUpdate(CityBuilder game, UserKingdomUpdateMessage update, boolean full) {
        game.applyKingdomUpdate(update, full);
    }

    static void dispatchClientInfo(CityBuilder game, boolean reconnect) throws NetworkException {
        game.sendClientInfo(reconnect);
    }

    public static String toStringOrNull(Object value) {
        return value == null ? "null" : value.toString();
    }

    /**
     * Static message-bus and error-popup state is reset before anything else, and tween accessors
     * are registered so the one TweenManager can animate vectors, the camera controller, game
     * objects, composite views and particle effects.
     */
    public CityBuilder(AppConfig appConfig, FriendsCallbackHost platformBridge, String buildId, PlatformBridge socialBridge,
            ShareHost browserBridge, AnalyticsService analyticsBridge, AdsHost adsBridge, PurchaseHost purchaseBridge,
            boolean googleStore, SocialHost sessionReporter) {
        MessageBus.clear();
        ErrorPopup.reset();
        this.cityState = new PlayerData();
        this.appConfig = appConfig;
        this.platformBridge = platformBridge;
        this.buildId = buildId;
        this.socialBridge = socialBridge;
        this.analyticsBridge = analyticsBridge;
        this.adsBridge = adsBridge;
        this.purchaseBridge = purchaseBridge;
        this.browserBridge = browserBridge;
        this.googleStore = googleStore;
        this.sessionReporter = sessionReporter;
        Tween.registerAccessor(Vector2.class, new Vector2Accessor());
        Tween.registerAccessor(Vector3.class, new Vector3Accessor());
        Tween.registerAccessor(CameraController.class, new CameraControllerAccessor());
        Tween.registerAccessor(GameObject.class, new GameObjectAccessor());
        Tween.registerAccessor(CompositeView.class, new CompositeViewAccessor());
        Tween.registerAccessor(ParticleEffectTarget.class, new ParticleEffectTargetAccessor());
        // With the waypoint limit at 1, a tween may have at most one waypoint.
        Tween.setWaypointsLimit(1);
        this.tweenManager = new TweenManager();
        PerfStats.reset();
        // The FullLoad timer starts here; nothing in this class stops it.
        PerfStats.start("FullLoad");
    }

    /**
     * Reads the shader file on the first call and keeps the text in a static field, so later calls
     * and later instances do no file reads; the three getters below do the same.
     */
    public static final String etc1VertexShaderSource() {
        if (etc1VertexSource == null) {
            etc1VertexSource = Gdx.files.internal("shaders/ETC1Gui.vert").readString();
        }

        return etc1VertexSource;
    }

    public static final String etc1FragmentShaderSource() {
        if (etc1FragmentSource == null) {
            etc1FragmentSource = Gdx.files.internal("shaders/ETC1Gui.frag").readString();
        }

        return etc1FragmentSource;
    }

    public static final String unshadedVertexShaderSource() {
        if (unshadedVertexSource == null) {
            unshadedVertexSource = Gdx.files.internal("shaders/Unshaded.vert").readString();
        }

        return unshadedVertexSource;
    }

    public static final String unshadedFragmentShaderSource() {
        if (unshadedFragmentSource == null) {
            unshadedFragmentSource = Gdx.files.internal("shaders/Unshaded.frag").readString();
        }

        return unshadedFragmentSource;
    }

    /**
     * Builds a new ServerClient on every call and sets its address and listeners; finishIdleResume
     * calls it again to reconnect, and the reconnect flag is stored so the later call can reuse
     * it.
     */
    public void initConnection(boolean reconnectEnabled) {
        this.reconnectEnabled = reconnectEnabled;
        this.connection = new ServerClient(new ConnectionLostPoster(this), new ClientInfoTask(this));
        this.connection.setServerAddress(BuildConfig.serverAddress);
        this.connection.setListeners(new ClientInfoSetupTask(this), new ConnectionFailureTask(this));
    }

    /**
     * Picks the skin from display density, horizontal PPI and the short side in dp. Density 3.0
     * gives xxhdpi; density 2.0 gives xhdpi; density 1.0 on an 800-pixel short side gives 800 dp,
     * which reaches 580, so xhdpi; density 1.5 on 720 pixels gives 480 dp, so hdpi. Densities
     * below 1.0 also end at hdpi.
     */
    public String getUiSkinName() {
        if (this.uiSkinName == null) {
            float density = Gdx.graphics.getDensity();
            float ppiX = Gdx.graphics.getPpiX();
            float width = Gdx.graphics.getWidth();
            float height = Gdx.graphics.getHeight();
            if (!(density >= 2.5F) && !(ppiX >= 375.0F)) {
                if (!(density >= 2.0F) && !(ppiX >= 300.0F) && !(Math.min(width, height) / density >= 580.0F)) {
                    if (density >= 1.5F) {
                        this.uiSkinName = "uiskin-hdpi";
                    } else if (density >= 1.0F) {
                        this.uiSkinName = "uiskin-mdpi";
                    } else {
                        this.uiSkinName = "uiskin-hdpi";
                    }
                } else {
                    this.uiSkinName = "uiskin-xhdpi";
                }
            } else {
                this.uiSkinName = "uiskin-xxhdpi";
            }
        }

        return this.uiSkinName;
    }

    @Override
    public void create() {
        // Paired with the stop at the end of create, but only when no error message has been set
        // by then.
        PerfStats.start("CityBuilder.create");
        BaseScreen.updateScale();
        Gdx.input.setCatchBackKey(true);
        // The game itself handles input until the first setScreen, which replaces this with a full
        // input chain.
        Gdx.input.setInputProcessor(this);
        NotificationScheduler.init();
        assets = new GameAssetManager();
        assets.loadCoreAssets();
        // Custom loaders are registered for the "kan" and "sm" suffixes, so assets with those
        // suffixes load as keyframe animations and still models.
        assets.setLoader(KanAsset.class, "kan", new KeyframeAnimationLoader(new AssetPathResolver()));
        assets.setLoader(com.badlogic.gdx.graphics.g3d.Model.class, "sm", new StillModelLoader(new AssetPathResolver()));
        this.audio = new SoundManager(this);
        // A session set before create has not reached the sound manager yet, because the manager
        // did not exist then; it is passed on here.
        if (this.userSession != null) {
            this.audio.setGameSettings(this.userSession);
        }

        this.viewFactory = new ViewFactory(assets, this);
        Preferences prefs = Gdx.app.getPreferences("notification_prefs");
        this.audio.setMusicEnabled(prefs.getBoolean("musicSettingKey", true));
        this.audio.setSoundEnabled(prefs.getBoolean("soundSettingKey", true));
        // A saved language code wins. With none saved, a device that has the playerInactive key
        // gets English, any other device the system locale if supported (otherwise English), and
        // the choice is saved so this runs once.
        if (!prefs.contains("languageKey")) {
            Language language;
            if (prefs.contains("playerInactive")) {
                language = Language.ENGLISH;
            } else {
                language = Language.fromCode(Locale.getDefault().getLanguage());
                if (language.isUnsupported()) {
                    language = Language.ENGLISH;
                }
            }

            this.audio.setLanguage(language, false);
            prefs.putString("languageKey", language.getCode());
            prefs.flush();
        } else {
            Language language = Language.fromCode(prefs.getString("languageKey", "en"));
            this.audio.setLanguage(language, false);
        }

        // Passing Integer.MAX_VALUE makes the frame-rate test fail, so only the heap size can
        // satisfy the performance part of the check; the saved-setting and screen conditions in
        // shouldEnableLowGraphics still apply.
        boolean lowGraphicsDefault = this.shouldEnableLowGraphics(Integer.MAX_VALUE, this.maxHeapKb);
        this.audio.setHapticsEnabled(prefs.getBoolean("lowGraphicsSettingKey", lowGraphicsDefault));
        this.etc1Shader = new ShaderProgram(etc1VertexShaderSource(), etc1FragmentShaderSource());
        if (!this.etc1Shader.isCompiled()) {
            throw new GdxRuntimeException(this.etc1Shader.getLog());
        }

        // The uniform check comes before the compile check, so a missing u_diffuse is reported
        // silently even when compiling fails and the throw follows.
        this.unshadedShader = new ShaderProgram(unshadedVertexShaderSource(), unshadedFragmentShaderSource());
        if (this.unshadedShader.getUniformLocation("u_diffuse") == -1) {
            logShaderInfo(this.unshadedShader);
        }

        if (!this.unshadedShader.isCompiled()) {
            throw new GdxRuntimeException(this.unshadedShader.getLog());
        }

        // The UI and world batches each hold up to 1000 sprites and use the ETC1 shader; the font
        // batch uses the default shader.
        this.uiBatch = new SpriteBatch(1000, this.etc1Shader);
        this.worldBatch = new SpriteBatch(1000, this.etc1Shader);
        this.fontBatch = new SpriteBatch();
        this.cachingModelBatch = new com.prirevik.greedforglory.common.ui.CachingModelBatch(this.unshadedShader);
        this.decalBatch = new DecalBatch();
        this.stage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false, this.uiBatch);
        // Index 0 puts the shared UI container behind every actor that is added to the root later.
        this.stage.getRoot().addActorAt(0, this.uiStack);
        this.uiSkin = new FallbackSkin(Gdx.files.internal("ui/colors.json"));
        // The loading screen is shown without being stacked, so the first stacked push disposes it
        // as a current screen that differs from the stack's top.
        this.pushScreen(new LoadingScreen(this), false);
        this.initializer = new ArchiveManager(this);
        this.initializer.start();
        // ActionQueue only starts if no error has been recorded by the time the initializer has
        // been started.
        if (this.errorMessage == null) {
            ActionQueue.start();
            PerfStats.stop("CityBuilder.create");
        }
    }

    public ArchiveManager getInitializer() {
        return this.initializer;
    }

    public void loadCurrentUiSkin() {
        this.loadAtlas(this.getUiSkinName());
    }

    public void loadAtlases(String... names) {
        for (String name : names) {
            this.loadAtlas(name);
        }
    }

    /**
     * The density suffix is removed to find the shared atlas: "uiskin-xxhdpi" becomes
     * "ui/uiskin.atlas", while the skin JSON keeps the full name, "ui/uiskin-xxhdpi.json". An
     * atlas that is missing or not loaded only throws when the UI file list does not contain it; a
     * listed one is logged and skipped.
     */
    private void loadAtlas(String name) {
        // Replace order matters little here: "-hdpi" does not match inside "-xhdpi" or "-xxhdpi",
        // because those have "x" after the dash, so each suffix is removed by its own replace.
        String baseName = name.replace("-mdpi", "").replace("-hdpi", "").replace("-xhdpi", "").replace("-xxhdpi", "");
        AssetPathResolver resolver = new AssetPathResolver();
        String atlasPath = "ui/" + baseName + ".atlas";
        if (resolver.resolve(atlasPath).exists() && assets.isLoaded(atlasPath)) {
            TextureAtlas atlas = (TextureAtlas) assets.get(atlasPath);
            this.uiSkin.addRegions(atlas);
        } else {
            Gdx.app.log(logTag, "No atlas found for " + atlasPath);
            if (!this.isAtlasListed(atlasPath)) {
                throw new GdxRuntimeException("Atlas not found: " + atlasPath);
            }
        }

        if (Gdx.files.internal("ui/" + name + ".json").exists()) {
            this.uiSkin.load(Gdx.files.internal("ui/" + name + ".json"));
        }
    }

    private boolean isAtlasListed(String atlasPath) {
        Iterator<String> iterator = AssetPathResolver.uiFileIterator();
        while (iterator.hasNext()) {
            if (iterator.next().equals(atlasPath)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Needs every named atlas and .cim asset to be loaded already, because assets.get is called
     * without waiting; the atlas controller is built only once the skin holds all of them.
     */
    private void loadUiAssets() {
        this.loadAtlases("play", "build", "options", "tutorial", "buildings", "battle", "battle_menu", "buy", "chat", "kingdom",
                "flags", "friends", "crossroads", "leagues", "achievements", "avatar", "avatar_items",
                "events_external", "avatar_base_items", "war", "buttons");
        this.uiSkin.add("build_woodbar", assets.get("ui/build_woodbar.cim"));
        this.uiSkin.add("chat_bg", assets.get("ui/chat_bg.cim"));
        this.uiSkin.add("friends_facebook", assets.get("ui/friends_facebook.cim"));
        this.uiSkin.add("friends_facebook_down", assets.get("ui/friends_facebook_down.cim"));
        this.uiSkin.add("kingdom_bg", assets.get("ui/kingdom_bg.cim"));
        this.uiSkin.add("map_repeat_bg", assets.get("ui/map_repeat_bg.cim"));
        this.uiSkin.add("popup_bg_full", assets.get("ui/popup_bg.cim"));
        this.uiSkin.add("results_bg", assets.get("ui/results_bg.cim"));
        this.uiSkin.add("results_victory_sunburst", assets.get("ui/results_victory_sunburst.cim"));
        this.uiSkin.add("stats_bg", assets.get("ui/stats_bg.cim"));
        this.uiSkin.add("upgrade_bg", assets.get("ui/upgrade_bg.cim"));
        this.uiSkin.add("victory_pile", assets.get("ui/victory_pile.cim"));
        this.uiSkin.add("tools_bg", assets.get("ui/tools_bg.cim"));
        this.uiSkin.add("battle_menu/singleplayer_bg", assets.get("ui/singleplayer_bg.cim"));
        this.uiSkin.add("battle_menu/singleplayer_map_bg", assets.get("ui/singleplayer_map_bg.cim"));
        this.uiSkin.add("war/war_summary_top", assets.get("ui/war_summary_top.cim"));
        this.uiSkin.add("battle_menu/battlemenu_map_dragon_repeat", assets.get("ui/battlemenu_map_dragon_repeat.cim"));
        this.atlasController = new UiAtlasController(this, this.uiSkin);
    }

    /**
     * The style key keeps the requested size while the file uses the nearest available size: size
     * 44 at scale 1.75 wants 77, which is capped at 52, so "pb-shadow-44" maps to
     * Builder_Shadow_52px.fnt. NO_LOAD only registers, LOAD_ONLY only queues, and any other mode
     * does both.
     */
    private void loadFont(Skin skin, int size, String stylePrefix, String filePrefix, String fileSuffix, float scale, LoadMode mode) {
        String fontPath = "ui/" + filePrefix + this.nearestFontSize(size, scale) + fileSuffix;
        if (mode != LoadMode.NO_LOAD) {
            assets.load(fontPath, BitmapFont.class);
        }

        if (mode != LoadMode.LOAD_ONLY) {
            // finishLoading blocks until every queued asset is loaded, not just this font, so a
            // full-mode pass waits for the whole queue on its first font.
            assets.finishLoading();
            skin.add(stylePrefix + size, assets.get(fontPath), BitmapFont.class);
            GdxLog.info(logTag, stylePrefix + size + ": { file: " + fontPath + " },");
        }
    }

    /**
     * Half the density is the base scale. At density 2.0 on a 1080-pixel short side the short side
     * is 540 dp, so the scale stays 1.0; on a 1600-pixel short side it is 800 dp, so the scale is
     * 1.75.
     */
    public float getFontScale() {
        float density = Gdx.graphics.getDensity();
        float width = Gdx.graphics.getWidth();
        float height = Gdx.graphics.getHeight();
        float scale = density / 2.0F;
        float shortSideDp = Math.min(width, height) / density;
        // Larger screens (tablets) get bigger fonts.
        if (shortSideDp >= 580.0F) {
            scale *= 1.75F;
        }

        return scale;
    }

    public int scaledFontSize(int size) {
        return this.nearestFontSize(size, this.getFontScale());
    }

    /**
     * Walks the ascending size table while entries are at most the target, returning an exact
     * match or the closer neighbour, with ties going to the larger. Size 20 at scale 0.75 is 15:
     * it stops at 16, and 16 and 14 are both 1 away, so 16. Targets below 9 give 9 and targets
     * above 52 give 52.
     */
    public int nearestFontSize(int size, float scale) {
        int[] availableSizes = new int[]{9, 10, 12, 14, 16, 18, 20, 24, 30, 34, 40, 44, 48, 52};
        float target = size * scale;
        boolean exactMatch = false;

        int index;
        for (index = 0; index < availableSizes.length && availableSizes[index] <= target; ++index) {
            if (availableSizes[index] == target) {
                exactMatch = true;
                break;
            }
        }

        // Index 0 means even the smallest size exceeds the target, so the smallest size is used
        // without looking at neighbours.
        if (!exactMatch && index != 0) {
            if (index == availableSizes.length) {
                index = availableSizes.length - 1;
            } else if (Math.abs(availableSizes[index] - target) > Math.abs(availableSizes[index - 1] - target)) {
                --index;
            }
        }

        index = Math.min(availableSizes.length - 1, index);
        return availableSizes[index];
    }

    /**
     * Requested sizes are mapped through the scale, so several sizes can share one file: size 8 at
     * scale 1.0 loads the 9 px file under the key "pb-shadow-8".
     */
    public void loadFonts(Skin skin, LoadMode mode) {
        float scale = this.getFontScale();
        GdxLog.info(logTag, "densityX:" + Gdx.graphics.getPpiX() + ", densityY:" + Gdx.graphics.getPpiY() + ", fontScale:" + scale
                + ", density=" + Gdx.graphics.getDensity());
        this.loadFont(skin, 44, "pb-shadow-", "Builder_Shadow_", "px.fnt", scale, mode);
        this.loadFont(skin, 40, "pb-shadow-", "Builder_Shadow_", "px.fnt", scale, mode);
        this.loadFont(skin, 34, "pb-shadow-", "Builder_Shadow_", "px.fnt", scale, mode);
        this.loadFont(skin, 30, "pb-shadow-", "Builder_Shadow_", "px.fnt", scale, mode);
        this.loadFont(skin, 24, "pb-shadow-", "Builder_Shadow_", "px.fnt", scale, mode);
        this.loadFont(skin, 20, "pb-shadow-", "Builder_Shadow_", "px.fnt", scale, mode);
        this.loadFont(skin, 16, "pb-shadow-", "Builder_Shadow_", "px.fnt", scale, mode);
        this.loadFont(skin, 12, "pb-shadow-", "Builder_Shadow_", "px.fnt", scale, mode);
        this.loadFont(skin, 10, "pb-shadow-", "Builder_Shadow_", "px.fnt", scale, mode);
        this.loadFont(skin, 8, "pb-shadow-", "Builder_Shadow_", "px.fnt", scale, mode);
        this.loadFont(skin, 20, "pb-", "Builder_", "px.fnt", scale, mode);
        this.loadFont(skin, 24, "pb-", "Builder_", "px.fnt", scale, mode);
        this.loadFont(skin, 12, "pb-", "Builder_", "px.fnt", scale, mode);
        this.loadFont(skin, 40, "myriad-", "Myriad_Pro_", "px_Bold.fnt", scale, mode);
        this.loadFont(skin, 34, "myriad-", "Myriad_Pro_", "px_Bold.fnt", scale, mode);
        this.loadFont(skin, 30, "myriad-", "Myriad_Pro_", "px_Bold.fnt", scale, mode);
        this.loadFont(skin, 24, "myriad-", "Myriad_Pro_", "px_Bold.fnt", scale, mode);
        this.loadFont(skin, 20, "myriad-", "Myriad_Pro_", "px_Bold.fnt", scale, mode);
        this.loadFont(skin, 16, "myriad-", "Myriad_Pro_", "px_Bold.fnt", scale, mode);
        this.loadFont(skin, 12, "myriad-", "Myriad_Pro_", "px_Bold.fnt", scale, mode);
    }

    /**
     * The chat panel is created only once, even when UI assets are loaded again later.
     */
    public void initHudController() {
        this.loadUiAssets();
        if (this.chatPanel == null) {
            this.chatPanel = new ChatPanel(this.uiSkin, this);
        }
    }

    /**
     * The game screen is created here and its assets are queued; handleBootData and
     * flushPendingActions both use it, so this must run first.
     */
    public void createGameScreen() {
        this.gameScreen = new GameplayScreen(this);
        this.gameScreen.loadAssets();
    }

    /**
     * Boot data goes before cached state, so the cached state is applied to a game screen that
     * already holds the boot data; each field is cleared only after its step returns.
     */
    public void flushPendingActions() {
        if (this.pendingBootData != null) {
            this.handleBootData(this.pendingBootData);
            this.pendingBootData = null;
        }

        if (this.pendingCachedState != null) {
            this.gameScreen.applyCachedState(this.pendingCachedState);
            this.pendingCachedState = null;
        }
    }

    /**
     * Needs userSession, gameScreen and connection. While the loading screen is showing, the boot
     * data is only queued for loading and handed to the loading screen to finish, and later
     * screens get a full load. Server time, skew, last sync and the action-queue settings are
     * stored from it, and a load-time report is sent.
     */
    private void handleBootData(BootData bootData) {
        if (BuildConfig.market == Market.BOOSTER) {
            // Both times are in game time: a returning player whose account is more than five
            // minutes old may get the booster popup, and every other player goes through
            // launchGameApp.
            if (bootData.returningPlayer && bootData.player.creationDate + TimeUnit.MINUTES.toMillis(5L)
                    < GameClock.toGameTime(System.currentTimeMillis())) {
                String packageName = this.userSession.getPackageName();
                // The popup needs both the enabled-apps setting and this app's own package to
                // match the package resolved for that key.
                if (bootData.settings.enabledApps.contains("cityOfDragons")
                        && PackageResolver.lookupPackage("cityOfDragons").equals(packageName)) {
                    new DragonBoosterPopup(this, this.uiSkin, true).show(this.getStage());
                }
            } else {
                this.launchGameApp(-1);
            }
        }

        Screen screen = this.getScreen();
        boolean loading = screen instanceof LoadingScreen;
        this.gameScreen.loadBootData(bootData, loading ? LoadMode.LOAD_ONLY : LoadMode.FULL);
        if (loading) {
            ((LoadingScreen) screen).setPendingGameAssets(bootData);
        }

        this.serverTime = bootData.serverTime;
        this.serverSkew = bootData.serverSkew;
        this.lastSyncTime = bootData.lastSyncTime;
        ActionQueue.config = bootData.actionQueueConfig;
        LoadTime loadTime = new LoadTime();
        loadTime.userId = this.userSession.getUserId();
        loadTime.deviceId = this.userSession.getDeviceId();
        loadTime.startTime.setTime(GameClock.toGameTime(this.startupTime));
        loadTime.endTime.setTime(GameClock.toGameTime(System.currentTimeMillis()));
        loadTime.stage = "start";
        loadTime.durationMs = System.currentTimeMillis() - this.startupTime;
        this.connection.send(loadTime);
        if (this.sessionReporter != null && this.sessionReporter.isFacebookConnected()) {
            this.sessionReporter.fetchFacebookFriends(new ListCallback(this));
        }

        if (this.sessionReporter != null) {
            String accountName = this.userSession.getAccountName();
            // An account name of null is reported as an empty email.
            String email = accountName == null ? "" : accountName;
            this.sessionReporter.setUser(String.valueOf(this.getCityState().getPlayerId()), this.getCityState().getName(), email);
        }
    }

    /**
     * True while an error is pending, a sync is running or a load is in progress.
     */
    public boolean isBusy() {
        return this.errorMessage != null || this.syncInProgress || this.loadInProgress;
    }

    /**
     * Stops at the first BaseGameplayScreen from the top, so one must be on the stack; each pop
     * disposes the screen it removes.
     */
    public void popToCityScreen() {
        for (Screen screen = this.screenStack.peek(); !(screen instanceof BaseGameplayScreen); screen = this.screenStack.peek()) {
            this.popScreen();
        }
    }

    /**
     * Pops until the game screen is the stack's top, so the game screen must be on the stack.
     */
    public void popToGameScreen() {
        while (this.screenStack.peek() != this.gameScreen) {
            this.popScreen();
        }
        // Home without the way home's transition, which would end on this.
        this.gameScreen.onEnter();
    }

    public void popScreen() {
        // The current screen can differ from the stack's top because a transition screen or the
        // loading screen is shown without ever being stacked.
        Screen current = this.getScreen();
        Screen popped = this.screenStack.poll();
        if (current instanceof BaseScreen) {
            BaseScreen baseScreen = (BaseScreen) current;
            this.stage.getRoot().removeActor(baseScreen.getRootGroup());
            baseScreen.getRootGroup().clear();
        }

        // current and popped are both detached, cleared and disposed, each once. The new top of the
        // stack becomes the screen, or null when the stack is empty.
        if (current != popped) {
            current.dispose();
        }
        if (popped instanceof BaseScreen) {
            BaseScreen baseScreen = (BaseScreen) popped;
            this.stage.getRoot().removeActor(baseScreen.getRootGroup());
            baseScreen.getRootGroup().clear();
        }

        popped.dispose();
        this.setScreen(this.screenStack.peek());
    }

    /**
     * Clears the way for the new screen: an unstacked current screen is detached and disposed; the
     * stack's top is detached and, unless it is a gameplay screen, disposed while staying on the
     * stack; with an empty stack, any current screen other than the game screen is discarded.
     * Nothing happens once shuttingDown is set.
     */
    public void pushScreen(Screen screen, boolean addToStack) {
        if (!this.shuttingDown) {
            if (this.screenStack.size() > 0) {
                Screen top = this.screenStack.peek();
                Screen current = this.getScreen();
                if (current != top) {
                    if (current instanceof BaseScreen) {
                        BaseScreen baseScreen = (BaseScreen) current;
                        this.stage.getRoot().removeActor(baseScreen.getRootGroup());
                        baseScreen.getRootGroup().clear();
                    }

                    current.dispose();
                }

                if (top instanceof BaseScreen) {
                    BaseScreen baseScreen = (BaseScreen) top;
                    this.stage.getRoot().removeActor(baseScreen.getRootGroup());
                }

                // Gameplay screens stay alive under the new screen so their world and state
                // survive until they are shown again.
                if (!(top instanceof BaseGameplayScreen)) {
                    top.dispose();
                }
            } else if (this.getScreen() != this.gameScreen) {
                Screen current = this.getScreen();
                if (current instanceof BaseScreen) {
                    BaseScreen baseScreen = (BaseScreen) current;
                    this.stage.getRoot().removeActor(baseScreen.getRootGroup());
                    baseScreen.getRootGroup().clear();
                }

                current.dispose();
            }

            // A camera transition unwinds the stack down to the game screen, disposing every
            // non-gameplay screen it pops, and only the transition's target is stacked, never the
            // transition itself; this loop needs the game screen to be on the stack.
            if (screen instanceof CameraTransitionScreen) {
                for (Screen stacked = this.screenStack.peek(); stacked != this.getGameScreen(); stacked = this.screenStack.peek()) {
                    if (stacked instanceof BaseGameplayScreen) {
                        ((BaseScreen) stacked).getRootGroup().clear();
                    } else if (stacked instanceof BaseScreen) {
                        ((BaseScreen) stacked).getRootGroup().clear();
                        stacked.dispose();
                    }

                    this.screenStack.poll();
                }

                BaseScreen target = ((CameraTransitionScreen) screen).getTargetScreen();
                // A transition back to the game screen stacks nothing, because the game screen is
                // already the stack's top after the loop.
                if (addToStack && target != this.gameScreen) {
                    this.screenStack.addFirst(((CameraTransitionScreen) screen).getTargetScreen());
                }
            } else if (addToStack) {
                this.screenStack.addFirst(screen);
            }

            this.setScreen(screen);
        }
    }

    public Stack getUiStack() {
        return this.uiStack;
    }

    @Override
    public void setScreen(Screen screen) {
        if (!this.shuttingDown) {
            super.setScreen(screen);
            if (screen instanceof BaseScreen) {
                BaseScreen baseScreen = (BaseScreen) screen;
                if (this.analyticsBridge != null) {
                    this.analyticsBridge.trackPageView(baseScreen.getScreenName());
                }

                if (screen instanceof BaseGameplayScreen) {
                    // Gameplay screens go directly after the shared UI container, so later actors
                    // such as popups and other screens are drawn above them.
                    this.stage.getRoot().addActorAfter(this.uiStack, baseScreen.getRootGroup());
                } else {
                    this.stage.getRoot().addActor(baseScreen.getRootGroup());
                }

                baseScreen.registerListeners();
                // The input chain starts with the activity adapter and the stage, then adds the
                // screen's processors, and this game last, where keyUp handles the back key.
                InputMultiplexer multiplexer = new MultiInputProcessor(this.inputHandler, this.stage);
                for (InputProcessor processor : baseScreen.getInputProcessors()) {
                    multiplexer.addProcessor(processor);
                }

                multiplexer.addProcessor(this);
                Gdx.input.setInputProcessor(multiplexer);
                // Screens other than the game screen are loaded on first show, and finishLoading
                // blocks the render thread until their assets are in. initSkin relies on
                // that order.
                if (baseScreen != this.gameScreen && !baseScreen.isFinished()) {
                    baseScreen.loadAssets();
                    assets.finishLoading();
                    baseScreen.initSkin();
                    baseScreen.setFinished();
                }

                baseScreen.onShown();
            }

            if (this.attackPopup != null) {
                this.attackPopup.show(this.getStage());
            }
        }
    }

    /**
     * Called when a camera transition removes a screen: its root group is detached, and only
     * screens other than the game screen lose their actions and listeners, since the game screen
     * is shown again later.
     */
    public void onScreenRemoved(CameraTransitionScreen transition, BaseScreen screen) {
        this.stage.getRoot().removeActor(screen.getRootGroup());
        if (screen != this.gameScreen) {
            screen.getRootGroup().clearActions();
            screen.getRootGroup().clearListeners();
        }
    }

    /**
     * Called when a camera transition swaps screens: the old screen is hidden, and the new one
     * gets listeners, show and a resize to the current window size.
     */
    public void onScreenSwapped(CameraTransitionScreen transition, BaseScreen from, BaseScreen to) {
        from.hide();
        to.registerListeners();
        to.show();
        to.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    /**
     * Swaps screens without touching the stack, page views, listener registration or asset
     * loading; it calls super.setScreen directly to skip the override. The previous screen is
     * disposed unless it is the game screen.
     */
    public void pushScreen(Screen screen) {
        Screen current = this.getScreen();
        if (current != screen) {
            if (current instanceof BaseScreen) {
                BaseScreen baseScreen = (BaseScreen) current;
                this.stage.getRoot().removeActor(baseScreen.getRootGroup());
                if (current != this.gameScreen) {
                    baseScreen.getRootGroup().clearActions();
                    baseScreen.getRootGroup().clearListeners();
                }
            }

            super.setScreen(screen);
            if (screen instanceof BaseScreen) {
                BaseScreen baseScreen = (BaseScreen) screen;
                if (screen instanceof BaseGameplayScreen) {
                    this.stage.getRoot().addActorAfter(this.uiStack, baseScreen.getRootGroup());
                } else {
                    this.stage.getRoot().addActor(baseScreen.getRootGroup());
                }

                InputMultiplexer multiplexer = new MultiInputProcessor(this.inputHandler, this.stage);
                for (InputProcessor processor : baseScreen.getInputProcessors()) {
                    multiplexer.addProcessor(processor);
                }

                multiplexer.addProcessor(this);
                Gdx.input.setInputProcessor(multiplexer);
                baseScreen.onShown();
            }

            // The previous screen is disposed only after the new one is shown, so both exist
            // during the swap.
            if (current != null && current != this.gameScreen) {
                current.dispose();
            }
        }
    }

    public void returnToGameScreen() {
        this.pushScreen(this.gameScreen, true);
    }

    public void showGameScreen(boolean requestWorld) {
        this.pushGameScreen(true, requestWorld);
    }

    /**
     * Always goes through a camera transition from the current screen, which must therefore be a
     * BaseScreen.
     */
    public void pushGameScreen(boolean animate, boolean requestWorld) {
        this.pushGameScreenWithLoader(animate, requestWorld, false, null);
    }

    public void pushGameScreenWithLoader(boolean animate, boolean requestWorld, boolean useDirection, Direction direction) {
        if (requestWorld) {
            GetWorld getWorld = new GetWorld();
            getWorld.worldId = this.gameScreen.getWorldId();
            // The actions not yet sent go first, so the city sent back has them (a knight finished
            // since the last flush is not queued in it again).
            ActionQueue.flushActions();
            // The request asks for the game screen's current world id.
            this.connection.send(getWorld);
        }

        if (useDirection) {
            this.pushScreen(new CameraTransitionScreen(this, (BaseScreen) this.getScreen(), this.gameScreen, false, animate, direction), true);
        } else {
            this.pushScreen(new CameraTransitionScreen(this, (BaseScreen) this.getScreen(), this.gameScreen, false, animate), true);
        }
    }

    /**
     * Sets shuttingDown first, so no screen change can ever follow the reload popup. Before popups
     * are ready only the first stored request is kept: while any request is pending, later calls
     * are dropped.
     */
    public void showReloadPopup(String title, String message, String reason) {
        this.shuttingDown = true;
        if (this.popupsReady) {
            new ReloadPopup(this, title, this.uiSkin, "popup_info", message, reason).show(this.stage);
        } else if (this.pendingPopup == null) {
            // Popup assets aren't loaded yet; show it once they are.
            this.pendingPopup = new RefreshRequest();
            this.pendingPopup.type = RefreshType.RELOAD;
            this.pendingPopup.params.put("title", title);
            this.pendingPopup.params.put("message", message);
            this.pendingPopup.params.put("reason", reason);
        }
    }

    /**
     * Schedules the inactive-player notifications one day and four days ahead, stores the logout
     * time under two keys, then sends a Logout with the background flag before closing the
     * connection.
     */
    public void saveLogoutState() {
        NotificationScheduler.schedulePlayerInactive(System.currentTimeMillis() + oneDayMs, System.currentTimeMillis() + fourDaysMs);
        Preferences prefs = Gdx.app.getPreferences("notification_prefs");
        long now = System.currentTimeMillis();
        prefs.putLong("lastLogoutTimeKey", now);
        prefs.putLong("lastSocialHistoryKey", now);
        prefs.flush();
        if (this.connection != null) {
            Logout logout = new Logout();
            logout.inBackground = this.inBackground;
            this.connection.send(logout);
            this.connection.close();
        }
    }

    @Override
    public void dispose() {
        // libGDX's Game.dispose hides the current screen, which happens before logout and before
        // the batches and shaders are freed.
        super.dispose();
        this.saveLogoutState();
        this.stage.dispose();
        this.uiBatch.dispose();
        this.worldBatch.dispose();
        this.fontBatch.dispose();
        this.etc1Shader.dispose();
        this.unshadedShader.dispose();
        if (this.gameScreen != null) {
            this.gameScreen.dispose();
        }
    }

    @Override
    public void render() {
        // The default step is the cap: a 0.2 s frame acts the UI and tweens by 0.07 s, while a
        // 0.016 s frame uses 0.016 s.
        float delta = 0.07F;
        PerfStats.stop("CityBuilder non-render");
        PerfStats.start("CityBuilder.render");
        // The screen renders first and uses libGDX's own uncapped delta; the stage is drawn
        // afterwards, so the UI lands on top of it.
        super.render();
        // Advances queued asset loading by one step each frame, without blocking.
        assets.update();
        float deltaTime = Gdx.graphics.getDeltaTime();
        // Cap the step so a long frame doesn't jump the UI ahead.
        if (!(deltaTime > 0.07F)) {
            delta = deltaTime;
        }

        this.stage.act(delta);
        this.tweenManager.update(delta);
        PerfStats.start("CityBuilder.UIDraw");
        this.stage.draw();
        PerfStats.stop("CityBuilder.UIDraw");
        this.updateFrameStats();
        PerfStats.stop("CityBuilder.render");
        PerfStats.start("CityBuilder non-render");
    }

    /**
     * Once a second it adds a memory sample to a running mean, mean = x/n + previous mean ×
     * (n−1)/n, so samples 100 and 200 KB give 150. Each frame it tracks the lowest and highest
     * renderable counts. Once the report interval passes, it sends averages and ping stats, resets
     * everything, and may suggest low graphics.
     */
    private void updateFrameStats() {
        this.frameTimeAccum += Gdx.graphics.getDeltaTime();
        ++this.frameCount;
        this.sampleTimer += Gdx.graphics.getDeltaTime();
        if (this.sampleTimer > 1.0F) {
            Runtime runtime = Runtime.getRuntime();
            long usedKb = (runtime.totalMemory() - runtime.freeMemory()) / 1024L;
            ++this.memorySamples;
            if (this.memorySamples == 1) {
                this.avgMemoryKb = usedKb;
            } else {
                this.avgMemoryKb = usedKb * (1.0 / this.memorySamples) + this.avgMemoryKb * (this.memorySamples - 1.0) / this.memorySamples;
            }

            this.sampleTimer = 0.0F;
        }

        // Counts are read from the model batch and then reset, so each frame's minimum and maximum
        // use that frame's draws only.
        this.minRenderables = Math.min(this.cachingModelBatch.getRenderCount(), this.minRenderables);
        this.maxRenderables = Math.max(this.cachingModelBatch.getRenderCount(), this.maxRenderables);
        this.cachingModelBatch.resetStats();
        // The first report goes out after a minute, later ones every five minutes.
        long reportInterval = this.sampleCount == 0 ? oneMinuteMs : fiveMinutesMs;
        long now = System.currentTimeMillis();
        if (reportInterval + this.lastSampleTime < now) {
            PerfReport report = new PerfReport();
            report.avgMemoryKb = (int) this.avgMemoryKb;
            // Frames over elapsed frame time: 1800 frames in 60 s gives 30 fps.
            report.avgFps = Math.round(this.frameCount / this.frameTimeAccum);
            report.maxHeapKb = (int) this.maxHeapKb;
            report.sampleIndex = this.sampleCount;
            Screen screen = this.getScreen();
            if (screen instanceof BaseScreen) {
                report.screenName = ((BaseScreen) screen).getScreenName();
            }

            // The ping counters are copied and reset while holding the stats object's lock, so an
            // update made under the same lock cannot fall between the copy and the reset.
            synchronized (this.perfStats) {
                report.pingCount = this.perfStats.count;
                report.pingTotal = this.perfStats.totalLatency;
                report.pingMax = this.perfStats.maxLatency;
                report.pingMin = this.perfStats.minLatency;
                report.pingLost = this.perfStats.lost;
                report.errors = this.perfStats.errors;
                report.reconnects = this.perfStats.reconnects;
                this.perfStats.reset();
            }

            report.minRenderables = this.minRenderables;
            report.maxRenderables = this.maxRenderables;
            report.perfMode = this.audio.isLowDetail() ? "low_perf" : "none";
            GdxLog.info("PERF", "minRenderables:" + this.minRenderables + ", maxRenderables:" + this.maxRenderables + ", avgFPS:" + report.avgFps);
            this.connection.send(report);
            this.resetFrameStats(now);
            // The first report never triggers the prompt; from the second report on, a frame rate
            // below 8 or a small heap can do so.
            if (this.sampleCount > 0 && this.shouldEnableLowGraphics(report.avgFps.intValue(), this.maxHeapKb)) {
                this.showLowGraphicsPopup();
            }

            ++this.sampleCount;
        }
    }

    private void resetFrameStats(long sampleTime) {
        this.lastSampleTime = sampleTime;
        this.avgMemoryKb = 0.0;
        this.memorySamples = 0;
        this.frameCount = 0;
        this.frameTimeAccum = 0.0F;
        this.sampleTimer = 1.0F;
        this.minRenderables = Integer.MAX_VALUE;
        this.maxRenderables = Integer.MIN_VALUE;
    }

    /**
     * True only when the user never saved a graphics choice, low detail is not already on, a
     * GameplayScreen is current, and either the frame rate is below 8 or the maximum heap is below
     * 24576 KB.
     */
    private boolean shouldEnableLowGraphics(int avgFps, long maxHeapKb) {
        return !Gdx.app.getPreferences("notification_prefs").contains("lowGraphicsSettingKey") && !this.audio.isLowDetail()
                && this.getScreen() instanceof GameplayScreen && (avgFps < 8 || maxHeapKb < 24576L);
    }

    public void showLowGraphicsPopup() {
        ConfirmDialog dialog = new ConfirmDialog(this, Localization.getGenericString("LOW_GRAPHICS_MODE_TITLE"), this.uiSkin, "popup_info",
                Localization.getGenericString("LOW_GRAPHICS_MODE_INFO"));
        dialog.setListener(new LowGraphicsCallback(this, dialog));
        dialog.show(this.getStage());
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        this.stage.setViewport(width, height, true);
    }

    /**
     * Schedules a mine-full notice for the longest time to full among gold mines and iron
     * quarries, or cancels it when none is pending. Shield and war-shield warnings fire one hour
     * before the end: three hours left means a warning in two. With under an hour left, a warning
     * is neither scheduled nor cancelled.
     */
    public void scheduleNotifications() {
        if (this.gameScreen != null) {
            World world = this.gameScreen.getWorld();
            if (world != null) {
                // The start value of -1 means no mine or quarry, so the notice is cancelled.
                long mineFullIn = -1L;
                for (TimedEntity building : world.getBuildings()) {
                    mineFullIn = building.getType() != BuildingType.GOLD_MINE
                            && building.getType() != BuildingType.IRON_QUARRY ? mineFullIn
                            : Math.max(mineFullIn,
                            ResourceProduction.getTimeToFull(building, this.cityState,
                            GameClock.toGameTime(System.currentTimeMillis())));
                }

                if (mineFullIn > 0L) {
                    NotificationScheduler.scheduleMineFull(System.currentTimeMillis() + mineFullIn);
                } else {
                    NotificationScheduler.cancelMineFull();
                }
            }

            PlayerData player = this.getCityState();
            if (player != null) {
                long shieldLeft = player.getShieldEndTime() - GameClock.toGameTime(System.currentTimeMillis());
                if (shieldLeft > oneHourMs) {
                    NotificationScheduler.scheduleShieldWarning(shieldLeft + System.currentTimeMillis() - oneHourMs);
                } else if (shieldLeft <= 0L) {
                    NotificationScheduler.cancelShieldWarning();
                }

                // War-shield warnings are handled only once a guild snapshot has been received.
                if (this.guildSnapshot != null) {
                    long warShieldLeft = player.getWarShieldTime() - GameClock.toGameTime(System.currentTimeMillis());
                    if (warShieldLeft > oneHourMs) {
                        NotificationScheduler.scheduleWarShieldWarning(warShieldLeft + System.currentTimeMillis() - oneHourMs);
                    } else if (warShieldLeft <= 0L) {
                        NotificationScheduler.cancelWarShieldWarning();
                    }
                }
            }
        }
    }

    @Override
    public void pause() {
        // Stops the action queue while paused; resume starts it again.
        ActionQueue.stop();
        if (this.gameScreen != null) {
            World world = this.gameScreen.getWorld();
            if (world != null) {
                // Passing null gives the time until the troops are ready; a positive time
                // schedules the notice, and anything else cancels it.
                long troopsReadyIn = BarracksTraining.timeUntilReady(world, (TimedEntity) null);
                if (troopsReadyIn > 0L) {
                    NotificationScheduler.scheduleWarFull(System.currentTimeMillis() + troopsReadyIn);
                } else {
                    NotificationScheduler.cancelWarFull();
                }

                for (TimedEntity building : world.getBuildings()) {
                    // A building still under construction gets only the construction notice;
                    // continue skips its upgrade check.
                    if (ConstructionTimer.getTimeDifference(building.getBuildEndTime(), GameClock.toGameTime(System.currentTimeMillis())) > 0L) {
                        NotificationScheduler.scheduleBuilding(building);
                        continue;
                    }

                    if (ConstructionTimer.getTimeDifference(building.getUpgradeEndTime(), GameClock.toGameTime(System.currentTimeMillis())) > 0L) {
                        NotificationScheduler.scheduleUpgrade(building);
                    }
                }
            }
        }

        this.scheduleNotifications();
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
        // The action queue that pause stopped sends the city's actions again.
        ActionQueue.start();
        Gdx.input.setOnscreenKeyboardVisible(false);
        // Marks activity and resets the frame stats, so time spent paused counts neither as idle
        // time nor in the next average, and the next report waits a full interval.
        this.markActivity();
        this.resetFrameStats(System.currentTimeMillis());
    }

    public ServerClient getConnection() {
        return this.connection;
    }

    /**
     * When the connection is already up, client info is sent right away, along with any referral
     * that trackReferral stored before a session existed.
     */
    public void setUserSession(UserSession userSession) {
        this.userSession = userSession;
        if (this.audio != null) {
            this.audio.setGameSettings(userSession);
        }

        if (this.connected) {
            try {
                this.sendClientInfo(false);
            } catch (NetworkException e) {
                Gdx.app.error(logTag, "Failed to send client info and setup listeners", e);
            }

            if (this.pendingAccountId != null) {
                ReferralTracking referral = new ReferralTracking();
                referral.deviceId = userSession.getDeviceId();
                referral.referralData = this.pendingAccountId;
                this.connection.send(referral);
            }
        }
    }

    public UserSession getUserSession() {
        return this.userSession;
    }

    /**
     * Core handlers are registered before the ClientInfo leaves, so replies such as BootData have
     * a handler when they arrive; the extra handlers follow. On a listed device model, a task
     * forcing low graphics is posted to the render thread.
     */
    private void sendClientInfo(boolean reconnect) throws NetworkException {
        this.registerCoreHandlers();
        Calendar calendar = Calendar.getInstance();
        ClientInfo info = new ClientInfo();
        info.deviceId = this.userSession.getDeviceId();
        // Only the last three digits are sent: version code 12345 gives 345.
        info.buildNumber = this.userSession.getVersionCode() % 1000;
        info.language = Locale.getDefault().getLanguage();
        info.country = Locale.getDefault().getCountry();
        // Calendar fields 15 and 16 are ZONE_OFFSET and DST_OFFSET, so the sum is the current
        // offset from UTC in milliseconds, daylight saving included.
        int zoneOffset = calendar.get(15);
        info.timezoneOffset = calendar.get(16) + zoneOffset;
        info.appVersion = this.userSession.getAppVersion();
        info.osVersion = toStringOrNull(this.userSession.getOsVersion());
        info.osName = toStringOrNull(this.userSession.getOsName());
        info.gpuRenderer = toStringOrNull(this.userSession.getGpuRenderer());
        info.gpuVendor = toStringOrNull(this.userSession.getGpuVendor());
        info.screenHeight = this.userSession.getScreenHeight();
        info.screenWidth = this.userSession.getScreenWidth();
        info.carrier = toStringOrNull(this.userSession.getCarrier());
        info.networkType = toStringOrNull(this.userSession.getNetworkType());
        info.platform = toStringOrNull(this.userSession.getPlatform());
        info.glVersion = toStringOrNull(this.userSession.getGlVersion());
        info.ppiX = Gdx.graphics.getPpiX();
        info.ppiY = Gdx.graphics.getPpiY();
        info.installSource = toStringOrNull(this.userSession.getInstallSource());
        info.versionCode = this.userSession.getVersionCode();
        DisplayMode displayMode = Gdx.graphics.getDesktopDisplayMode();
        // Reported as long and short sides, so portrait and landscape modes of the same display
        // give the same pair.
        int longSide = Math.max(displayMode.width, displayMode.height);
        int shortSide = Math.min(displayMode.width, displayMode.height);
        info.displayLongSide = longSide;
        info.displayShortSide = shortSide;
        info.density = Gdx.graphics.getDensity();
        info.deviceModel = toStringOrNull(this.userSession.getDeviceModel());
        info.manufacturer = toStringOrNull(this.userSession.getManufacturer());
        info.accountName = toStringOrNull(this.userSession.getAccountName());
        info.brand = toStringOrNull(this.userSession.getBrand());
        info.packageName = toStringOrNull(this.userSession.getPackageName());
        info.uiLanguage = info.language;
        info.tablet = this.userSession.isTablet();
        info.buildId = toStringOrNull(this.buildId);
        info.reconnect = reconnect;
        if (this.googleStore) {
            info.store = StoreType.GOOGLE;
        } else {
            info.store = StoreType.OTHER;
        }

        this.connection.sendOrQueue(info, reconnect);
        this.registerExtraHandlers();
        String[] specialDevices = new String[]{"SAMSUNG-SGH-T769", "SGH-T769", "PantechP9070", "GT-I9001", "EVO 4G LTE", "EVO 4G Plus",
                "HTC EVO 4G", "HTC EVO 4G++", "HTC EVO 4G++ For Sprint", "HTCEVOV4G", "HTCEVODesign4G", "N762",
                "PC36100"};
        // Matching ignores case, and the loop stops at the first hit, so the task is posted at
        // most once per call.
        for (String model : specialDevices) {
            if (model.equalsIgnoreCase(info.deviceModel)) {
                Gdx.app.postRunnable(new ForceLowGraphicsTask(this));
                break;
            }
        }
    }

    /**
     * Each response class is bound to a handler that holds this game; calling this again on the
     * same connection registers them again.
     */
    private void registerCoreHandlers() throws NetworkException {
        this.connection.registerHandler(BuildingUpdateHandlerMessage.class, new ConnectionStatusHandler(this));
        this.connection.registerHandler(UpdateClient.class, new ReadyHandler(this));
        this.connection.registerHandler(AttackInProgress.class, new AttackInProgressListener(this));
        this.connection.registerHandler(BootData.class, new LoginResponseListener(this));
        this.connection.registerHandler(MailMessage.class, new ScreenTransitionListener(this));
        this.connection.registerHandler(IAPVerificationResponse.class, new ForwardingListener(this));
        this.connection.registerHandler(BattleLogs.class, new ItemsListener(this));
        this.connection.registerHandler(ClientStateUpdate.class, new QueueListener(this));
        this.connection.registerHandler(KingdomMessage.class, new UnitListener(this));
        this.connection.registerHandler(SocialHistory.class, new ResourceListener(this));
        this.connection.registerHandler(Notification.class, new NotificationListener(this));
        this.connection.registerHandler(WorldData.class, new ChatListener(this));
        this.connection.registerHandler(UserKingdomUpdateMessage.class, new KingdomListener(this));
        this.connection.registerHandler(ReconnectionComplete.class, new ResetListener(this));
        this.connection.registerHandler(CachedState.class, new CachedStateListener(this));
    }

    private void registerExtraHandlers() throws NetworkException {
        this.connection.registerHandler(CityEventMessage.class, new GameEventListener(this));
        this.connection.registerHandler(UpdateChat.class, new UpdateChatHandler(this));
        this.connection.registerHandler(CombatMessage.class, new MailListener(this));
        this.connection.registerHandler(ResourceUpdate.class, new RewardListener(this));
        this.connection.registerHandler(DragonUpdateMessage.class, new ServerEventListener(this));
        this.connection.registerHandler(InboxMessage.class, new InboxMessageHandler(this));
        this.connection.registerHandler(KingdomBuilderApplied.class, new KingdomBuilderMessageHandler(this));
        this.connection.registerHandler(FriendListMessage.class, new FriendListMessageHandler(this));
        this.connection.registerHandler(ArmyMessage.class, new ArmyMessageHandler(this));
        this.connection.registerHandler(ExpeditionMessage.class, new ExpeditionMessageHandler(this));
        this.connection.registerHandler(AllianceMessage.class, new AllianceMessageHandler(this));
        this.connection.registerHandler(CostWidget.class, new CostWidgetHandler(this));
        this.connection.registerHandler(ChatMessage.class, new ChatMessageHandler(this));
        this.connection.registerHandler(ChatRoomMessage.class, new SyncResponseHandler(this));
        this.connection.registerHandler(RemoveChat.class, new RemoveChatHandler(this));
        this.connection.registerHandler(EventRewardMessage.class, new EventRewardHandler(this));
        this.connection.registerHandler(ListKingdomMembersResponse.class, new KingdomMembersHandler(this));
        this.connection.registerHandler(ListRecKingdomsResponse.class, new RecKingdomsHandler(this));
        this.connection.registerHandler(KingdomData.class, new KingdomDataHandler(this));
        this.connection.registerHandler(Achievements.class, new MessageListUpdateHandler(this));
        this.connection.registerHandler(ExpiryMessage.class, new ExpiryMessageHandler(this));
        this.connection.registerHandler(CityMapMessage.class, new CityMapMessageHandler(this));
        this.connection.registerHandler(LeagueMessage.class, new LeagueMessageHandler(this));
        this.connection.registerHandler(SearchKingdomsResponse.class, new SearchKingdomsHandler(this));
        this.connection.registerHandler(Ping.class, new PingListener(this));
        this.connection.registerHandler(GetAccountsResponse.class, new RequestHandler(this));
        this.connection.registerHandler(PushNotificationMessage.class, new ScreenMessageHandler(this));
        this.connection.registerHandler(UpdateFakeAchievement.class, new ReceiveHandler(this));
        this.connection.registerHandler(ServerTimeMessage.class, new ServerTimeMessageHandler(this));
        this.connection.registerHandler(SettingsMessage.class, new PlayerStateHandler(this));
        this.connection.registerHandler(ConfigProto.class, new ItemStatsHandler(this));
    }

    public SpriteBatch getUiBatch() {
        return this.uiBatch;
    }

    public SpriteBatch getWorldBatch() {
        return this.worldBatch;
    }

    public SpriteBatch getFontBatch() {
        return this.fontBatch;
    }

    public com.prirevik.greedforglory.common.ui.CachingModelBatch getModelBatch() {
        return this.cachingModelBatch;
    }

    public DecalBatch getDecalBatch() {
        return this.decalBatch;
    }

    public ShaderProgram getUnshadedShader() {
        return this.unshadedShader;
    }

    public Stage getStage() {
        return this.stage;
    }

    public GameAssetManager getAssets() {
        return assets;
    }

    public ViewFactory getViewFactory() {
        return this.viewFactory;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        // With no screen at all, back exits the app.
        if (keycode == Keys.BACK || keycode == Keys.BACKSPACE) {
            Screen screen = this.getScreen();
            if (screen != null && screen instanceof BaseScreen) {
                return ((BaseScreen) screen).handleBack();
            }

            if (screen == null) {
                Gdx.app.exit();
            }
        }

        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    public GameplayScreen getGameScreen() {
        return this.gameScreen;
    }

    public SoundManager getAudio() {
        return this.audio;
    }

    public PlayerData getCityState() {
        return this.cityState;
    }

    public AppConfig getAppConfig() {
        return this.appConfig;
    }

    public List<BattleRecord> getPendingMessages() {
        return this.pendingMessages;
    }

    public List<BattleRecord> getQueuedMessages() {
        return this.queuedMessages;
    }

    public SocialHistory getShopState() {
        return this.shopState;
    }

    public ConfigProto getGuildSnapshot() {
        return this.guildSnapshot;
    }

    public FriendsCallbackHost getPlatformBridge() {
        return this.platformBridge;
    }

    /**
     * Needs the game screen to exist.
     */
    public void refreshGame() {
        this.gameScreen.refresh();
    }

    public ShareHost getBrowserBridge() {
        return this.browserBridge;
    }

    public void flushSocialState() {
        if (this.socialBridge != null) {
            this.socialBridge.refreshAccounts();
        }
    }

    /**
     * Without a social bridge, the list is a new empty list.
     */
    public List<String> getSocialList() {
        return this.socialBridge != null ? this.socialBridge.getAccounts() : new ArrayList<>();
    }

    public void syncSocial() {
        if (this.socialBridge != null) {
            this.socialBridge.onPlayerLoaded(this.cityState.getMotto());
        }
    }

    public PlatformBridge getSocialBridge() {
        return this.socialBridge;
    }

    public void refreshSocialAuth() {
        if (this.socialBridge != null) {
            this.socialBridge.onPlayerUpdated(this.cityState.getMotto());
        }
    }

    public void syncSocialFriendsList() {
        if (this.socialBridge != null) {
            this.socialBridge.onFriendsRequested(this.cityState.getMotto());
        }
    }

    public void setAdsEnabled(boolean enabled) {
        if (this.adsBridge != null) {
            this.adsBridge.setEnabled(enabled);
        }
    }

    /**
     * Unloads the model's asset and then the texture of the first material's diffuse attribute, so
     * the model must have at least one material with a diffuse texture.
     */
    public static void unloadModel(com.badlogic.gdx.graphics.g3d.ModelInstance model) {
        String assetFileName = assets.getAssetFileName(model.model);
        assets.unload(assetFileName);
        unloadTexture(((com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute) model.materials.get(0).get(com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute.Diffuse)).textureDescription.texture);
    }

    public static void unloadTexture(Texture texture) {
        String assetFileName = assets.getAssetFileName(texture);
        assets.unload(assetFileName);
    }

    public FallbackSkin getUiSkin() {
        return this.uiSkin;
    }

    public Set<BuildingType> getOwnedBuildingTypes() {
        return this.buildingTypes;
    }

    public void trackScreen(String name) {
        if (this.analyticsBridge != null) {
            this.analyticsBridge.trackPageView(name);
        }
    }

    public void trackEvent(String name) {
        if (this.analyticsBridge != null) {
            this.analyticsBridge.logEvent(name);
        }
    }

    public void flushPurchases() {
        if (this.purchaseBridge != null) {
            this.purchaseBridge.flush();
        }
    }

    public SocialHost getSessionReporter() {
        return this.sessionReporter;
    }

    public List<KingdomSummary> getPendingRewards() {
        return this.pendingRewards;
    }

    public void clearPendingRewards() {
        this.pendingRewards = null;
    }

    public List<EventEntry> getEventList() {
        return this.eventList;
    }

    /**
     * Walks the event list until an entry's id matches; a null list or no match gives false.
     */
    public boolean hasEvent(long eventId) {
        if (this.eventList != null) {
            Iterator<EventEntry> iterator = this.eventList.iterator();
            do {
                if (!iterator.hasNext()) {
                    return false;
                }
            } while (iterator.next().id.longValue() != eventId);

            return true;
        }

        return false;
    }

    /**
     * In LOAD_ONLY mode the callbacks stay queued, so a later full load sees them again; any other
     * mode clears them after loadLevel.
     */
    public boolean showPendingPopups(BaseGameplayScreen screen, LoadMode mode) {
        boolean shown = screen.loadLevel(this.pendingCallbacks, mode);
        if (mode != LoadMode.LOAD_ONLY) {
            this.pendingCallbacks.clear();
        }

        return shown;
    }

    public void addCallback(Message event) {
        this.pendingCallbacks.add(event);
    }

    public TweenManager getTweenManager() {
        return this.tweenManager;
    }

    public ChatPanel getChatPanel() {
        return this.chatPanel;
    }

    /**
     * A value of zero or less means no activity was ever marked, so the current time is stored and
     * returned.
     */
    public long getLastActivityTime() {
        if (this.lastActivityTime <= 0L) {
            this.lastActivityTime = System.currentTimeMillis();
        }

        return this.lastActivityTime;
    }

    public void markActivity() {
        this.lastActivityTime = System.currentTimeMillis();
    }

    /**
     * Sends the referral at once when a session exists; otherwise it is kept and setUserSession
     * sends it once connected.
     */
    public void trackReferral(String referralCode) {
        if (this.userSession != null) {
            ReferralTracking referral = new ReferralTracking();
            referral.deviceId = this.userSession.getDeviceId();
            referral.referralData = referralCode;
            this.connection.send(referral);
        } else {
            this.pendingAccountId = referralCode;
        }
    }

    public boolean hasPendingCallbacks() {
        return !this.pendingCallbacks.isEmpty();
    }

    public void clearPendingCallbacks() {
        this.pendingCallbacks.clear();
    }

    public void showToast(String message) {
        if (this.socialBridge != null) {
            this.socialBridge.showToast(message, 5000);
        }
    }

    public boolean isSocialReady() {
        return this.socialBridge == null ? false : this.socialBridge.isReady();
    }

    /**
     * Builds a report of the compile state, uniform and attribute names (each followed by a comma)
     * and the current GL error code, then sends it to ACRA as a silent exception, so the app keeps
     * running.
     */
    public static void logShaderInfo(ShaderProgram program) {
        String info = "shader isCompiled=" + program.isCompiled();
        info = info + ", uniforms=[";
        if (program.getUniforms() == null) {
            info = info + "null";
        } else {
            for (String uniform : program.getUniforms()) {
                info = info + uniform + ",";
            }
        }

        info = info + "] attributes=[";
        if (program.getAttributes() == null) {
            info = info + "null";
        } else {
            for (String attribute : program.getAttributes()) {
                info = info + attribute + ",";
            }
        }

        info = info + "]";
        info = info + ", glErrorCode=" + Gdx.graphics.getGL20().glGetError();
        ACRA.getErrorReporter().handleSilentException(new Throwable(info));
    }

    public static long getTimeBase() {
        return timeBase;
    }

    /**
     * Puts the time base back to now; addToTimeBase moves it by the given number of milliseconds.
     */
    public static void resetTimeBase() {
        timeBase = System.currentTimeMillis();
    }

    public static void addToTimeBase(long amount) {
        timeBase += amount;
    }

    public long getServerTime() {
        return this.serverTime;
    }

    public long getServerSkew() {
        return this.serverSkew;
    }

    public long getLastSyncTime() {
        return this.lastSyncTime;
    }

    /**
     * Removes the first achievement of the given type, if there is one; the list must not be null.
     */
    public void removeAchievement(AchievementType type) {
        Iterator<Achievement> iterator = this.achievements.iterator();
        Achievement found;
        do {
            if (!iterator.hasNext()) {
                found = null;
                break;
            }

            found = iterator.next();
        } while (found.type != type);

        if (found != null) {
            this.achievements.remove(found);
        }
    }

    /**
     * Orders achievements in four passes, each skipping anything already listed: earned but
     * unclaimed levels first; then promotional types in promoAchievements order, if never claimed;
     * then other never-claimed one-time types except REFER_FRIEND; then every repeatable type.
     * One-time types that have been claimed show only through the first pass.
     */
    public List<Achievement> buildAchievementList() {
        List<Achievement> list = new ArrayList<>();
        if (this.achievements != null) {
            for (Achievement achievement : this.achievements) {
                if (achievement.claimedLevel.ordinal() < achievement.level.ordinal()) {
                    list.add(achievement);
                }
            }

            for (AchievementType type : promoAchievements) {
                for (Achievement achievement : this.achievements) {
                    if (achievement.type == type && !list.contains(achievement)) {
                        // Auto-completion can raise a connect achievement to BRONZE and tell the
                        // server before the claim check.
                        Achievement checked = this.autoCompleteAchievement(achievement);
                        if (checked.claimedLevel == AchievementLevel.NONE) {
                            list.add(checked);
                        }
                    }
                }
            }

            for (Achievement achievement : this.achievements) {
                if (!list.contains(achievement)) {
                    Achievement checked = this.autoCompleteAchievement(achievement);
                    if (checked.type != AchievementType.REFER_FRIEND
                            && AchievementRules.isOneTimeAchievement(checked.type)
                            && checked.claimedLevel == AchievementLevel.NONE) {
                        list.add(checked);
                    }
                }
            }

            for (Achievement achievement : this.achievements) {
                if (!list.contains(achievement) && !AchievementRules.isOneTimeAchievement(achievement.type)) {
                    list.add(achievement);
                }
            }
        }

        return list;
    }

    /**
     * Raises the account-connect and achievements-connect types from NONE to BRONZE when those
     * accounts are connected, sending an UpdateFakeAchievement each time; once the level is BRONZE
     * the condition fails, so the update is sent only once per achievement. Requires a session
     * reporter.
     */
    private Achievement autoCompleteAchievement(Achievement achievement) {
        if (achievement.type == AchievementType.CONNECT_FB && achievement.level == AchievementLevel.NONE
                && this.getSessionReporter().isFacebookConnected()) {
            achievement.level = AchievementLevel.BRONZE;
            UpdateFakeAchievement update = new UpdateFakeAchievement();
            update.type = achievement.type;
            this.getConnection().send(update);
        }

        if (achievement.type == AchievementType.CONNECT_ACHIEVEMENTS
                && achievement.level == AchievementLevel.NONE && this.getSessionReporter().isGamesConnected()) {
            achievement.level = AchievementLevel.BRONZE;
            UpdateFakeAchievement update = new UpdateFakeAchievement();
            update.type = achievement.type;
            this.getConnection().send(update);
        }

        return achievement;
    }

    @Override
    public void onAdded(Session player, AchievementType type, int progress) {
        if (this.achievements != null) {
            for (Achievement achievement : this.achievements) {
                if (achievement.type != type) {
                    continue;
                }

                if (progress - achievement.progress.intValue() > 0) {
                    achievement.progress = progress;
                    AchievementLevel previousLevel = achievement.level;
                    for (Map.Entry<AchievementLevel, AchievementReward> entry : achievement.rewards.entrySet()) {
                        if (achievement.progress.intValue() >= entry.getValue().threshold.intValue()) {
                            achievement.level = entry.getKey();
                        }
                    }

                    if (previousLevel != achievement.level) {
                        this.audio.playSound("sound/Achievement.ogg");
                    }
                }
                break;
            }

            this.updateAchievementBadges();
        }
    }

    /**
     * Counts claimable achievements for the badge: one-time types that are earned and unclaimed,
     * and repeatable types whose next reward threshold is reached, e.g. claimed BRONZE with SILVER
     * at 50 and progress 55. Hidden types never count. Since buildAchievementList runs here,
     * auto-completion updates may be sent too.
     */
    public final void updateAchievementBadges() {
        int count;
        if (this.achievements != null) {
            Preferences prefs = Gdx.app.getPreferences("notification_prefs");
            int firstTime;
            // The preference is cleared on the first call ever, so only that call may force a
            // badge of one.
            if (prefs.getBoolean("NEW_FAKE_ACHIEVEMENTS_0", true)) {
                prefs.putBoolean("NEW_FAKE_ACHIEVEMENTS_0", false);
                prefs.flush();
                firstTime = 1;
            } else {
                firstTime = 0;
            }

            count = 0;
            for (Achievement achievement : this.buildAchievementList()) {
                // A player already in a kingdom has JOIN_KINGDOM raised to BRONZE locally, without
                // any message to the server.
                if (this.getCityState() != null && this.getCityState().getKingdom() > 0L && achievement.type == AchievementType.JOIN_KINGDOM
                        && achievement.level == AchievementLevel.NONE) {
                    achievement.level = AchievementLevel.BRONZE;
                }

                if (!AchievementRules.isHidden(achievement.type)) {
                    if (AchievementRules.isOneTimeAchievement(achievement.type)) {
                        if (achievement.level != AchievementLevel.NONE
                                && achievement.claimedLevel == AchievementLevel.NONE) {
                            count++;
                        }
                        continue;
                    }

                    if (achievement.claimedLevel != AchievementLevel.GOLD) {
                        AchievementReward nextReward;
                        switch (achievement.claimedLevel) {
                            case NONE:
                                nextReward = achievement.rewards.get(AchievementLevel.BRONZE);
                                break;
                            case BRONZE:
                                nextReward = achievement.rewards.get(AchievementLevel.SILVER);
                                break;
                            // Any claimed level other than NONE, BRONZE and GOLD looks for the
                            // GOLD reward next.
                            default:
                                nextReward = achievement.rewards.get(AchievementLevel.GOLD);
                                break;
                        }

                        if (nextReward != null && achievement.progress.intValue() >= nextReward.threshold.intValue()) {
                            count++;
                        }
                    }
                }
            }

            // Show a badge once so players notice the new achievements.
            if (count == 0 && firstTime != 0) {
                count = 1;
            }
        } else {
            count = 0;
        }

        this.unclaimedAchievements = count;
    }

    @Override
    public void onRemoved(Session player, AchievementType type, int amount) {
        if (this.achievements != null) {
            Iterator<Achievement> iterator = this.achievements.iterator();
            Achievement achievement;
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                achievement = iterator.next();
            } while (achievement.type != type);

            // Unlike onAdded, this adds to progress and does not recount badges.
            // Nothing happens when the type is absent.
            achievement.progress = achievement.progress.intValue() + amount;
            AchievementLevel previousLevel = achievement.level;
            for (Map.Entry<AchievementLevel, AchievementReward> entry : achievement.rewards.entrySet()) {
                if (achievement.progress.intValue() >= entry.getValue().threshold.intValue()) {
                    achievement.level = entry.getKey();
                }
            }

            if (previousLevel != achievement.level) {
                this.audio.playSound("sound/Achievement.ogg");
            }
        }
    }

    /**
     * Without refresh, this returns the count from the most recent updateAchievementBadges.
     */
    public int getAchievementBadgeCount(boolean refresh) {
        if (refresh) {
            this.updateAchievementBadges();
        }

        return this.unclaimedAchievements;
    }

    public boolean isGoogleStore() {
        return this.googleStore;
    }

    /**
     * Loads the common and popup atlases, marks popups as ready, then shows any request that was
     * stored while they were not.
     */
    public void showPendingPopupsAndLoad() {
        this.loadAtlases(new String[]{"common", "popup"});
        this.popupsReady = true;
        if (this.pendingPopup != null) {
            switch (this.pendingPopup.type) {
                case RELOAD:
                    new ReloadPopup(this, (String) this.pendingPopup.params.get("title"), this.uiSkin, "popup_info",
                            (String) this.pendingPopup.params.get("message"), (String) this.pendingPopup.params.get("reason")).show(this.stage);
                    this.pendingPopup = null;
                    break;
                case ATTACK_IN_PROGRESS:
                    this.attackPopup = new AttackInProgressPopup(this,
                            Localization.getGenericString("ATTACK_IN_PROGRESS_TITLE"), this.uiSkin, "default",
                            (Long) this.pendingPopup.params.get("endTime"));
                    this.attackPopup.show(this.getStage());
                    this.pendingPopup = null;
                    break;
                // This case leaves pendingPopup set, so another call to this method shows the
                // update popup again.
                case UPDATE: {
                    UpdatePopup updatePopup = new UpdatePopup(this, Localization.getGenericString("UPDATE_TITLE"), this.uiSkin, "default",
                            (String) this.pendingPopup.params.get("message"));
                    updatePopup.setListener(new UpdateCheckCallback(this));
                    updatePopup.show(this.getStage());
                    break;
                }
                default:
                    break;
            }
        }
    }

    public void requestAccounts() {
        GetAccounts request = new GetAccounts();
        request.emails = this.getSocialList();
        this.connection.send(request);
    }

    /**
     * The player's current account is removed from the server's account map; with nothing left, a
     * prompt to view accounts is shown, otherwise a list of the remaining accounts.
     */
    private void showAccountChoices(GetAccountsResponse response) {
        String currentAccount = this.getAccountName();
        Map accounts = new HashMap<>();
        for (Map.Entry entry : response.accounts.entrySet()) {
            if (!((String) entry.getKey()).equals(currentAccount)) {
                accounts.put(entry.getKey(), entry.getValue());
            }
        }

        if (accounts.size() == 0) {
            ConfirmPopup popup = new ConfirmPopup(this, Localization.getGenericString("RECOVER_ACCOUNT_NO_EMAILS_TITLE"),
                    Localization.getGenericString("RECOVER_ACCOUNT_NO_EMAILS_PROMPT"),
                    Localization.getGenericString("VIEW_ACCOUNTS"), this.uiSkin, "popup_info");
            popup.setConfirmCallback(new ReconnectCallback(this, popup));
            popup.show(this.getStage());
        } else {
            new BattleLogPopup(this.uiSkin, this, accounts).show(this.getStage(), this);
        }
    }

    /**
     * Sends the session's own account name with the chosen email, then confirms with a popup that
     * names the email.
     */
    public void sendRecoveryEmail(String email) {
        ChooseAccount choice = new ChooseAccount();
        choice.accountName = this.getUserSession().getAccountName();
        choice.email = email;
        this.connection.send(choice);
        ConfirmPopup popup = new ConfirmPopup(this, Localization.getGenericString("RECOVER_ACCOUNT_SENT_EMAIL_TITLE"),
                Localization.formatString("RECOVER_ACCOUNT_SENT_EMAIL_PROMPT", new Object[]{email}),
                Localization.getGenericString("OK"), this.uiSkin, "popup_info");
        popup.setConfirmCallback(new SimpleCallback(this, popup));
        popup.show(this.getStage());
    }

    /**
     * The override wins whenever it is set; otherwise the session's name is used, so a session
     * must exist.
     */
    public String getAccountName() {
        return this.overrideAccountName == null ? this.userSession.getAccountName() : this.overrideAccountName;
    }

    /**
     * Scales the dialog with the UI scale.
     */
    public static float getDialogScale() {
        return BaseScreen.getUiScale() * 0.18F;
    }

    /**
     * The width in pixels of the screens' resource bars: 0.18 of the screen width, beside the
     * diamond bar's 0.2.
     */
    public static float getBottomBarHeight() {
        return BaseScreen.getScreenWidth() * 0.18F;
    }

    private void applyKingdomUpdate(UserKingdomUpdateMessage update, boolean full) {
        // Only a full update replaces kingdom id, name, league and flag. Rank, division and
        // war time are always applied and must be non-null.
        if (full) {
            this.cityState.setKingdom(update.kingdomId.longValue());
            this.cityState.setDescription(update.kingdomName);
            this.cityState.setSettings(update.kingdomLeague);
            this.cityState.setAvatar(update.kingdomFlag);
        }

        this.cityState.setKingdomType(update.kingdomRole);
        this.cityState.setKingdomDivision(update.kingdomDivision.longValue());
        this.cityState.setKingdomWarTime(update.currentWar.longValue());
    }

    public void openLink(String link) {
        this.openLink(link, false);
    }

    /**
     * Null and empty links are ignored. Links in the app's own scheme match exact targets only,
     * and unknown targets do nothing. Package links launch the named package, only the plain http
     * prefix opens in the browser bridge, booster links open a store listing, and any other link
     * is ignored.
     */
    public void openLink(String link, boolean fromUser) {
        if (link != null && link.length() != 0) {
            if (link.startsWith("gfg://")) {
                if (link.equals("gfg://settings")) {
                    new OptionsWindow(this, this.uiSkin, this.getStage().getHeight(), this.getStage().getWidth() * 0.9F).show(this.getStage(), this);
                }

                if (link.equals("gfg://avatar_accessories")) {
                    this.pushScreen(new AvatarAccessoriesScreen(this, false), true);
                }

                if (link.equals("gfg://avatar_features")) {
                    this.pushScreen(new AvatarCustomizeScreen(this, false), true);
                }

                if (link.equals("gfg://achievements")) {
                    new AchievementsPopup(this.uiSkin, this, this.buildAchievementList()).show(this.getStage(), this);
                }
            } else if (link.startsWith("package://")) {
                this.launchPackage(link.replace("package://", ""), fromUser);
            } else if (link.startsWith("http://")) {
                if (this.browserBridge != null) {
                    this.browserBridge.openUrl(link);
                }
            } else if (link.startsWith("booster://")) {
                this.openStoreListing(link.replace("booster://", ""));
            }
        }
    }

    public void setChatPanel(ChatPanel chatPanel) {
        this.chatPanel = chatPanel;
    }

    /**
     * Launches the main game package only when this app is not running as that package and the
     * bridge reports it installed; true means a launch was asked for.
     */
    public boolean launchGameApp(int minVersion) {
        boolean launched = false;
        if ((this.userSession == null || !"com.prirevik.greedforglory".equals(this.userSession.getPackageName()))
                && this.isPackageInstalled("com.prirevik.greedforglory", minVersion, -1)) {
            this.launchPackage("com.prirevik.greedforglory", true);
            launched = true;
        }

        return launched;
    }

    public boolean isAppInstalled(String packageName) {
        return this.isPackageInstalled(packageName, -1, -1);
    }

    /**
     * The answer comes from the social bridge alone, and is false without one.
     */
    public boolean isPackageInstalled(String packageName, int minVersion, int maxVersion) {
        return this.socialBridge != null ? this.socialBridge.isPackageInstalled(packageName) : false;
    }

    public boolean launchPackage(String packageName, boolean fromUser) {
        return this.socialBridge != null ? this.socialBridge.launchPackage(packageName, fromUser) : false;
    }

    /**
     * Maps the app key to a package name; launches it if installed, otherwise opens its store page
     * through the browser bridge, if there is one.
     */
    public void openStoreListing(String appKey) {
        String packageName = PackageResolver.lookupPackage(appKey);
        if (this.isAppInstalled(packageName)) {
            this.launchPackage(packageName, true);
        } else if (this.browserBridge != null) {
            this.browserBridge.openUrl(String.format("market://details?id=%1$s", packageName));
        }
    }

    /**
     * A war status above 0 means started, 0 means ended and -1 means queued; any other negative
     * value shows nothing.
     */
    public void showWarStatus() {
        if (this.getCityState().getWarStatus() > 0L) {
            ErrorPopup.show(Localization.getGenericString("INFO_WAR_STARTED"), false);
        } else if (this.getCityState().getWarStatus() == 0L) {
            ErrorPopup.show(Localization.getGenericString("INFO_WAR_ENDED"), false);
        } else if (this.getCityState().getWarStatus() == -1L) {
            ErrorPopup.show(Localization.getGenericString("INFO_WAR_QUEUED"), false);
        }
    }

    public boolean isSoftUpdateShown() {
        return this.softUpdateShown;
    }

    public boolean isOffline() {
        return this.offlineMode;
    }

    public void showSoftUpdatePrompt() {
        ConfirmDialog dialog = new ConfirmDialog(this, Localization.getGenericString("SOFT_UPDATE_PROMPT_TITLE"), this.uiSkin, "popup_info",
                Localization.getGenericString("SOFT_UPDATE_PROMPT_BODY"),
                Localization.getGenericString("SOFT_UPDATE_PROMPT_DOWNLOAD"),
                Localization.getGenericString("SOFT_UPDATE_PROMPT_LATER"));
        dialog.setListener(new MarketUpdateCallback(this, dialog));
        dialog.show(this.getStage());
    }

    /**
     * Runs once until finishIdleResume clears the flag. The flag is set even without a connection,
     * but true is returned only when a connection was logged out and closed; the prompt, if
     * requested, can reconnect.
     */
    public boolean disconnectOnIdle(boolean showPrompt, boolean stopQueue) {
        if (!this.idleDisconnected) {
            if (stopQueue) {
                ActionQueue.stop();
            }

            this.idleDisconnected = true;
            if (this.connection != null) {
                Logout logout = new Logout();
                logout.inBackground = this.inBackground;
                this.connection.send(logout);
                this.connection.close();
                if (showPrompt) {
                    NoticePopup popup = new NoticePopup(this, Localization.getGenericString("YOUVE_BEEN_IDLE"),
                            Localization.getGenericString("ARE_YOU_STILL_THERE"),
                            Localization.getGenericString("YES_RECONNECT_ME"), this.uiSkin, "popup_info");
                    popup.setConfirmCallback(new RestartCallback(this));
                    popup.show(this.getStage());
                }

                return true;
            }
        }

        return false;
    }

    public void resumeFromIdle() {
        this.finishIdleResume(true);
    }

    /**
     * Does nothing unless an idle disconnect happened, so repeated calls cannot open extra
     * connections.
     */
    private void finishIdleResume(boolean fromPrompt) {
        if (this.idleDisconnected) {
            // From the prompt the event is reported too. Either way a fresh connection is built
            // with the saved reconnect setting, which logs in again, and the action queue that
            // the idle disconnect stopped sends the city's actions again.
            if (fromPrompt) {
                this.platformBridge.reportEvent("AreYouStillTherePrompt");
            }
            this.initConnection(this.reconnectEnabled);
            ActionQueue.start();

            this.idleDisconnected = false;
        }
    }
}
