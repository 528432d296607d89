package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.client.Pair;
import com.prirevik.greedforglory.dc.effects.ViewFactory;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.PoolableMessage;
import com.prirevik.greedforglory.dc.support.GameAssetManager;
import com.prirevik.greedforglory.dc.support.SoundManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Screen base class providing shared state and activities for specific screens.
 * It is up to child classes to implement render() and initSkin().
 */
public abstract class BaseScreen implements Screen {
    /**
     * Replaced by density * 160 on every updateScale call. The 240 and the reference sizes derived
     * from it hold only until that first call.
     */
    private static float baseDpi = 240f;
	
    // Overall resolution-independent UI scale
    private static float uiScale;
    private static float inverseUiScale;

    // Reference screen size at which our UI was designed
    private static float refWidth = 1135f / baseDpi;
    private static float refHeight = 680f / baseDpi;

    /**
     * x always holds the larger display dimension and y the smaller one, whatever the orientation.
     */
    private static Vector2 screenSize = new Vector2();
    private static Vector2 ppi = new Vector2();

    protected static final DecimalFormat decimalFormat = new DecimalFormat();
    /**
     * Starts at 1 and is shared by every screen, so each managed listener gets a bus key that no
     * other screen's listener uses.
     */
    private static final AtomicLong listenerIdCounter = new AtomicLong(1L);
    /**
     * Ten minutes with no recorded activity triggers the idle disconnect in render.
     */
    private static final long idleTimeoutMillis = TimeUnit.MINUTES.toMillis(10L);
    
    // These won't be available until initSkin() is called
    protected FallbackSkin skin;

    // Assets to load up front
    protected final List<Pair<String, Class<?>>> loadedAssets = new ArrayList<Pair<String, Class<?>>>();
    
    // Assets to load later on
    protected final List<Pair<String, Class<?>>> deferredAssets = new ArrayList<Pair<String, Class<?>>>();
        
    // Textures with parameters
    protected final List<Pair<String, Boolean>> textureAssets = new ArrayList<Pair<String, Boolean>>();
    
    // Sound assets pending audio state changes.
    protected final List<String> pendingSounds = new ArrayList<String>();
    
    private final List<MessageListener> managedListeners = new ArrayList<MessageListener>();
    private final Map<MessageListener, Class> listenerTypes = new HashMap<MessageListener, Class>();
    private final Map<MessageListener, String> listenerKeys = new HashMap<MessageListener, String>();
    /**
     * Keeps repeated registerListeners calls from putting the same listeners on the bus twice.
     */
    private boolean listenersRegistered = false;
    
    protected boolean finished = false;
    
    // Whether the screen is closing.
    private boolean closing = false;

    // Objects that are needed for screens to exist and function
    protected CityBuilder game;
    private String screenName;
    protected SpriteBatch spriteBatch;
    protected SpriteBatch overlayBatch;
    protected SpriteBatch textBatch;
    protected GameAssetManager assetLoader;
    protected SoundManager audioSettings;
    protected ViewFactory gameData;

    /**
     * The shared batches, asset manager, audio settings and loader registry are taken from the
     * game, so they must exist before any screen is built.
     */
    public BaseScreen(CityBuilder game, String screenName) {
        this.game = game;
        this.screenName = screenName;
        
        this.spriteBatch = game.getUiBatch();
        this.overlayBatch = game.getWorldBatch();
        this.textBatch = game.getFontBatch();
        this.assetLoader = game.getAssets();
        this.audioSettings = game.getAudio();
        this.gameData = game.getViewFactory();
        
        // Sized once, to the display size at construction.
        rootGroup = new Group();
        rootGroup.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    /**
     * Add an asset to be loaded.
     * @param path asset path
     * @param clazz asset type
     */
    protected void queueAsset(String path, Class<?> clazz) {
        // Sound that is disabled waits in pendingSounds so loadPendingSounds can load it later.
        // Music that is disabled is dropped and never queued.
        if (clazz == Sound.class && !audioSettings.isSoundEnabled()) {
            pendingSounds.add(path);
        } else if (clazz == Music.class && !audioSettings.isMusicEnabled()) {
        } else {
            loadedAssets.add(new Pair<String, Class<?>>(path, clazz));
        }
    }
    
    /**
     * Add an asset to be loaded at a later point in time.
     * @param path asset path
     * @param clazz asset type
     */
    protected void queueDeferredAsset(String path, Class<?> clazz) {
        deferredAssets.add(new Pair<String, Class<?>>(path, clazz));
    }

    /**
     * Add the variants of an asset to be loaded, such as for sound assets.
     * @param path sound asset path for which to load the variants
     * @param clazz asset type
     */
    protected void queueAssetVariants(String path, Class<?> clazz) {
        // Example: "hit.ogg" queues "hit_1.ogg", "hit_2.ogg" and "hit_3.ogg". A path without
        // ".ogg" is queued three times unchanged. Each variant goes through queueAsset, so the
        // sound and music switches apply to it.
        for (int i = 1; i <= 3; i++) {
            queueAsset(path.replace(".ogg", "_" + i + ".ogg"), clazz);
        }
    }

    /**
     * Add a texture and loading parameters. Mipmapping, mag and min filters and texture wrap are specified.
     * @param path texture asset path
     * @param useRepeat If true, texture wrap will be set to repeat, otherwise to clamp to edge.
     */
    protected void queueTexture(String path, boolean useRepeat) {
        textureAssets.add(new Pair<String, Boolean>(path, useRepeat));
    }

    /**
     * Both parameter objects are shared by every texture of their kind. Only the wrap mode differs
     * between them.
     */
    public void loadAssets() {
        for (Pair<String, Class<?>> asset : loadedAssets) {
            assetLoader.load(asset.getFirst(), asset.getSecond());
        }
        
        TextureParameter repeatParameter = new TextureParameter();
        repeatParameter.genMipMaps = true;
        repeatParameter.magFilter = TextureFilter.Linear;
        repeatParameter.minFilter = TextureFilter.MipMapLinearLinear;
        repeatParameter.wrapU = TextureWrap.Repeat;
        repeatParameter.wrapV = TextureWrap.Repeat;
        
        TextureParameter clampParameter = new TextureParameter();
        clampParameter.genMipMaps = true;
        clampParameter.magFilter = TextureFilter.Linear;
        clampParameter.minFilter = TextureFilter.MipMapLinearLinear;
        clampParameter.wrapU = TextureWrap.ClampToEdge;
        clampParameter.wrapV = TextureWrap.ClampToEdge;
        
        for (Pair<String, Boolean> p : textureAssets) {
            // true selects repeat wrapping, false selects clamp-to-edge.
            if (p.getSecond()) {
                assetLoader.load(p.getFirst(), Texture.class, repeatParameter);
            } else {
                assetLoader.load(p.getFirst(), Texture.class, clampParameter);
            }
        }
    }

    protected void loadDeferredAssets() {
        for (Pair<String, Class<?>> asset : deferredAssets) {
            assetLoader.load(asset.getFirst(), asset.getSecond());
        }
    }

    /**
     * Loads assets that are postponed due to audio changes.
     */
    public void loadPendingSounds() {
        // Each path is moved into loadedAssets so unloadAssets and dispose release it too. The
        // clear keeps a later call from loading the same paths again.
        for (String path : pendingSounds) {
            assetLoader.load(path, Sound.class);
            loadedAssets.add(new Pair<String, Class<?>>(path, Sound.class));
        }
        pendingSounds.clear();
    }

    public void initSkin() {
        skin = this.game.getUiSkin();
    }

    public InputProcessor[] getInputProcessors() {
        return new InputProcessor[0];
    }

    protected Group rootGroup;

    public Group getRootGroup() {
        return rootGroup;
    }

    public String getScreenName() {
        return screenName;
    }

    /**
     * Recompute the UI scale factor.
     */
    public static void updateScale() {
        float screenWidth = Gdx.graphics.getWidth();
        float screenHeight = Gdx.graphics.getHeight();
        
        // At density 1 this gives 160, so the reference size below is always 640 x 360 density
        // units, which is 4 x 2.25 at baseDpi.
        baseDpi = Gdx.graphics.getDensity() * 160;
        
        refWidth = 640 * Gdx.graphics.getDensity() / baseDpi;
        refHeight = 360 * Gdx.graphics.getDensity() / baseDpi;
                
        screenSize.set(Math.max(screenWidth, screenHeight), Math.min(screenWidth, screenHeight));
        ppi.set(Gdx.graphics.getPpiX(), Gdx.graphics.getPpiY());

        // Calculate UI scale factor as an additional scaling factor on top of android density
        float scaleX = (ppi.x / baseDpi) * ((screenWidth / ppi.x) / refWidth);
        float scaleY = (ppi.y / baseDpi) * ((screenHeight / ppi.y) / refHeight);
        // The ppi terms cancel, so scaleX is screenWidth / (640 * density) and scaleY is
        // screenHeight / (360 * density). These use the raw width and height, not the sorted
        // screenSize. Example: 1920 x 1080 at density 2 gives 1.5 on both axes. Taking the smaller
        // of the two keeps a 640 x 360 layout fully on screen.
        uiScale = Math.min(scaleX, scaleY);
        inverseUiScale = 1f / uiScale;
    }

    public static float getUiScale() {
        return uiScale;
    }

    public static int dpToPixels(float dp) {
        // Example: 10 dp at density 1.5 gives 15 pixels.
        return Math.round(dp * Gdx.graphics.getDensity());
    }

    /**
     * Return the display pixel count for the larger screen dimension
     */
    public static float getScreenWidth() {
        return screenSize.x;
    }

    public static float getScreenHeight() {
        return screenSize.y;
    }
    
    /**
     * Unloads the assets loaded up front.
     */
    protected void unloadAssets() {
        // Only the up-front list is released and cleared. Textures and deferred assets stay loaded
        // until dispose.
        for (Pair<String, Class<?>> asset : loadedAssets) {
            assetLoader.unload(asset.getFirst());
        }
        loadedAssets.clear();
    }
        
    @Override
    public void dispose() {
        // All three lists are released, then the bus registrations are dropped so a disposed
        // screen receives no more messages.
        for (Pair<String, Class<?>> asset : loadedAssets) {
            assetLoader.unload(asset.getFirst());
        }
        for (Pair<String, Boolean> tex : textureAssets) {
            assetLoader.unload(tex.getFirst());
        }
        for (Pair<String, Class<?>> asset : deferredAssets) {
            assetLoader.unload(asset.getFirst());
        }
        
        unregisterListeners();
    }

    protected <E extends PoolableMessage> void addManagedListener(Class<E> messageType, MessageListener<E> listener) {
        // Each call gets a fresh key. The listener reaches the bus only when registerListeners
        // runs. Adding the same listener object twice leaves two list entries but keeps only the
        // last key and type.
        String listenerKey = "BaseScreenManagedListener#" + listenerIdCounter.getAndIncrement(); 
        managedListeners.add(listener);
        listenerTypes.put(listener, messageType);
        listenerKeys.put(listener, listenerKey);
    }
    
    /**
     * Adds a managed listener that is on the bus at once when the screen's listeners already are.
     */
    protected <E extends PoolableMessage> void subscribe(Class<E> messageType, MessageListener<E> listener) {
        addManagedListener(messageType, listener);
        if (listenersRegistered) {
            MessageBus.addListener(listenerKeys.get(listener), messageType, listener);
        }
    }
    
    /**
     * Takes the screen off the stage and disposes it (its listeners leave the bus), where a fresh
     * screen takes its place outside the screen stack: left there, it covered every later screen.
     */
    public void removeFromStage() {
        game.getStage().getRoot().removeActor(rootGroup);
        dispose();
    }

    public void registerListeners() {
    	if (!listenersRegistered) {
	        for (MessageListener listener : managedListeners) {
	            MessageBus.addListener(listenerKeys.get(listener), listenerTypes.get(listener), listener);
	        }    	
	        listenersRegistered = true;
    	}
    }
    
    public void unregisterListeners() {
        // Runs even when nothing is registered, and clears the flag so the listeners can be
        // registered again.
        for (MessageListener listener : managedListeners) {
            MessageBus.removeListener(listenerKeys.get(listener), listenerTypes.get(listener));
        }
        listenersRegistered = false;
    }
    
    /**
     * Marks the screen as finished.
     */
    public void setFinished() {
        finished = true;
    }
    
    /**
     * Did the screen previously signal that it is finished
     * @return Whether the screen is finished
     */
    public boolean isFinished() {
        return finished;
    }

    public void onEnter() {}
    public void onShown() {}
    
    public boolean isClosing() {
        return closing;
    }
    
    public void setClosing(boolean closing) {
        this.closing = closing;
    }
    
    @Override
    public void render(float deltaTime) {
        // Caps the frame rate near 15 fps: a frame shorter than 1/15 s sleeps for the rest of it.
        // Example: deltaTime 0.02 sleeps (0.0667 - 0.02) * 1000, truncated to 46 ms.
        if (deltaTime < 1f / 15f) {
            try {
                Thread.sleep((long) ((1f / 15f - deltaTime) * 1000f));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        
        // This check runs only here, so subclasses that override render must call super.render.
        if (game.getLastActivityTime() + idleTimeoutMillis < System.currentTimeMillis()) {
            game.disconnectOnIdle(true, true);
        }
    }

    public abstract boolean handleBack();
}
