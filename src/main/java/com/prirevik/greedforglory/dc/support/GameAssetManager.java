/*
 * Extends libGDX's AssetManager with queues of files to load in named groups, plus helpers for
 * sound, music, particle pools and asset checks. The queue methods only append to two lists. Each
 * load*Assets method appends its group and then calls load for every entry queued so far, so a
 * later group re-issues loads for earlier ones. Only loadCoreAssets blocks until loading ends; the
 * other groups leave the caller to drive the inherited update or finishLoading. Load failures
 * reach error, which logs and reports them without stopping the manager.
 */
package com.prirevik.greedforglory.dc.support;

import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.MusicLoader.MusicParameter;
import com.badlogic.gdx.assets.loaders.SoundLoader.SoundParameter;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.prirevik.greedforglory.client.BuildConfig;
import com.prirevik.greedforglory.client.GdxLog;
import com.prirevik.greedforglory.client.Market;
import com.prirevik.greedforglory.client.Pair;

import java.util.ArrayList;
import java.util.List;

import org.acra.ACRA;

public class GameAssetManager extends AssetManager implements AssetErrorListener {
    private static final String TAG = GameAssetManager.class.getName();

    /**
     * Pending class-based loads, stored as (file name, asset type) pairs. Nothing here removes
     * entries, so the list grows with each load*Assets call.
     */
    protected final List<Pair<String, Class<?>>> classAssets = new ArrayList<>();
    /**
     * Pending texture loads, stored as (file name, linear flag) pairs. Only loadUiAssets walks
     * this list, using the flag to pick one of its two TextureParameter sets.
     */
    protected final List<Pair<String, Boolean>> textureAssets = new ArrayList<>();

    /**
     * Kept so assetExists can map a managed asset's file name to its resolved path. loadUiAssets
     * uses a fresh resolver of its own instead.
     */
    private FileHandleResolver resolver;

    public GameAssetManager(final FileHandleResolver resolver) {
        super(resolver);
        this.resolver = resolver;
        // Routes failed loads to error below, which logs and reports them.
        this.setErrorListener(this); // log errors
    }

    protected void queueTexture(String name, boolean moveLinear){
        // Only records the request; the texture is not loaded until loadUiAssets walks
        // textureAssets.
        textureAssets.add(new Pair<>(name, moveLinear));
    }

    protected void queueAsset(String name, Class<?> cls){
        // Only records the request; nothing loads until one of the load*Assets methods walks
        // classAssets.
        classAssets.add(new Pair<>(name, cls));
    }

    public GameAssetManager() {
        // Resolves all files through AssetPathResolver.
        this(new AssetPathResolver());
    }

    public void setMipSkipLevel(int mipSkipVal) {
        // gdx 0.9.9's TextureLoader has no mip skip level, so textures always load at full size.
    }

    public void loadCoreAssets() {
        queueAsset("ui/uiskin.atlas", TextureAtlas.class);
        queueAsset("sound/ButtonClick.ogg", Sound.class);
        for(Pair<String, Class<?>> p : classAssets){
            load(p.getFirst(), p.getSecond());
        }
        // Blocks until every queued asset has loaded, including any queued earlier by other
        // groups. The skin atlas and click sound are therefore usable on return.
        finishLoading();
    }

    /**
     * Queues the city atlases and enqueues every class asset so far without waiting. Callers must
     * keep updating the manager before these assets can be fetched.
     */
    public void loadCityAssets(){
        queueAsset("ui/common.atlas", TextureAtlas.class);
        queueAsset("ui/popup.atlas", TextureAtlas.class);

        for(Pair<String, Class<?>> p : classAssets){
            load(p.getFirst(), p.getSecond());
        }
    }

    public void loadUiAssets() {

        queueAsset("particles/particles.atlas", TextureAtlas.class);

        // A separate resolver instance, shadowing the field, used only for the existence checks
        // below.
        AssetPathResolver resolver = new AssetPathResolver();
        queueAsset("ui/animation.atlas", TextureAtlas.class);
        queueAsset("ui/battle.atlas", TextureAtlas.class);
        queueAsset("ui/battle_menu.atlas", TextureAtlas.class);
        queueAsset("ui/build.atlas", TextureAtlas.class);
        queueAsset("ui/buildings.atlas", TextureAtlas.class);
        queueAsset("ui/buy.atlas", TextureAtlas.class);
        queueAsset("ui/options.atlas", TextureAtlas.class);
        queueAsset("ui/prirevik.atlas", TextureAtlas.class);
        queueAsset("ui/play.atlas", TextureAtlas.class);
        queueAsset("ui/splash.atlas", TextureAtlas.class);
        queueAsset("ui/tutorial.atlas", TextureAtlas.class);
        queueAsset("ui/uiskin.atlas", TextureAtlas.class);


        queueAsset("ui/chat.atlas", TextureAtlas.class);
        queueAsset("ui/kingdom.atlas", TextureAtlas.class);
        queueAsset("ui/flags.atlas", TextureAtlas.class);
        queueAsset("ui/friends.atlas", TextureAtlas.class);
        queueAsset("ui/crossroads.atlas", TextureAtlas.class);
        queueAsset("ui/leagues.atlas", TextureAtlas.class);
        queueAsset("ui/achievements.atlas", TextureAtlas.class);
        queueAsset("ui/avatar.atlas", TextureAtlas.class);
        queueAsset("ui/war.atlas", TextureAtlas.class);
        queueAsset("ui/buttons.atlas", TextureAtlas.class);

        // These atlases are queued only if the resolver finds the file, so the rest of the group
        // still loads when they are absent.
        if(resolver.resolve("ui/avatar_items.atlas").exists())
        	queueAsset("ui/avatar_items.atlas", TextureAtlas.class);
        if(resolver.resolve("ui/events_external.atlas").exists())
        	queueAsset("ui/events_external.atlas", TextureAtlas.class);
	    queueAsset("ui/avatar_base_items.atlas", TextureAtlas.class);
        queueAsset("ui/war.atlas", TextureAtlas.class);

        queueAsset("models/ui/Move_Arrow.etcx", Texture.class);

        queueAsset("ui/Builder_Shadow_20px.fnt", BitmapFont.class);
        queueAsset("ui/Builder_Shadow_12px.fnt", BitmapFont.class);

        // Every texture here is queued with false, so all of them take the nearest-filter
        // parameters.
        queueTexture("ui/build_woodbar.cim", false);
        queueTexture("ui/chat_bg.cim", false);
        queueTexture("ui/friends_facebook.cim", false);
        queueTexture("ui/friends_facebook_down.cim", false);
        queueTexture("ui/kingdom_bg.cim", false);
        queueTexture("ui/map_repeat_bg.cim", false);
        queueTexture("ui/popup_bg.cim", false);
        queueTexture("ui/results_bg.cim", false);
        queueTexture("ui/results_victory_sunburst.cim", false);
        queueTexture("ui/stats_bg.cim", false);
        queueTexture("ui/upgrade_bg.cim", false);
        queueTexture("ui/victory_pile.cim", false);
        queueTexture("ui/tools_bg.cim", false);
        
        queueTexture("ui/singleplayer_bg.cim", false);
        queueTexture("ui/singleplayer_map_bg.cim", false);
        queueTexture("ui/war_summary_top.cim", false);
        queueTexture("ui/battlemenu_map_dragon_repeat.cim", false);

        // Runs before the texture loop, so atlases and fonts are enqueued ahead of the standalone
        // textures.
        for(Pair<String, Class<?>> p : classAssets){
            load(p.getFirst(), p.getSecond());
        }
        // linear, mipmapped filtering for textures queued with true
        TextureParameter param = new TextureParameter();
        // Mipmaps with MipMapLinearLinear blend between mip levels when a texture is shrunk.
        // ClampToEdge keeps edge samples from wrapping to the opposite side.
        param.genMipMaps = true;
        param.magFilter = TextureFilter.Linear;
        param.minFilter = TextureFilter.MipMapLinearLinear;
        param.wrapU = TextureWrap.ClampToEdge;
        param.wrapV = TextureWrap.ClampToEdge;

        // nearest filtering for textures queued with false
        TextureParameter param2 = new TextureParameter();
        // Mipmaps are still generated here, although Nearest minification samples only the base
        // level.
        param2.genMipMaps = true;
        param2.magFilter = TextureFilter.Nearest;
        param2.minFilter = TextureFilter.Nearest;
        param2.wrapU = TextureWrap.ClampToEdge;
        param2.wrapV = TextureWrap.ClampToEdge;

        for (Pair<String, Boolean> p : textureAssets){
            if(p.getSecond()){
                load(p.getFirst(), Texture.class, param);
            }else{
                load(p.getFirst(), Texture.class, param2);
            }
        }
    }

    @Override
    public synchronized void unload(String fileName) {
        // debug builds outside the global market never unload
        if (!BuildConfig.debugMode || BuildConfig.market == Market.GLOBAL) {
            // Unloading a file that is not loaded is logged here instead of reaching super.unload.
            if (isLoaded(fileName)) {
                super.unload(fileName);
            } else {
                GdxLog.error(TAG, "Trying to unload asset that is not loaded: "+ fileName);
            }
        }
    }

    /**
     * Returns the sound only once it is loaded; otherwise returns null. If a callback is given, it
     * also queues a load, and the callback fires when that load finishes. With a null callback and
     * an unloaded file nothing is queued. This lets a callback fetch its finished asset by calling
     * again with null.
     */
    public Sound loadSound(String filename, AssetLoaderParameters.LoadedCallback callback) {
        Sound sound = null;
        if (!isLoaded(filename, Sound.class)) {
            if (callback != null) {
                // Try to load new sound
                SoundParameter params = new SoundParameter();
                params.loadedCallback = callback;
                load(filename, Sound.class, params);
            } 
        } else {
            sound = get(filename, Sound.class);
        }
        return sound;
    }
    
    /**
     * Same contract as loadSound, applied to music: null until loaded, with a load queued only
     * when a callback is given.
     */
    public Music loadMusic(String filename, AssetLoaderParameters.LoadedCallback callback) {
        Music music = null;
        if (!isLoaded(filename, Music.class)) {
            if (callback != null) {
               MusicParameter params = new MusicParameter();
               params.loadedCallback = callback;
               load(filename, Music.class, params);       
           } 
        } else {
           music = get(filename, Music.class);
        }
        return music;
    }
    
    @Override
    public void error(AssetDescriptor asset, Throwable throwable) {
        // Logs the failing file name with its cause, then passes the exception to ACRA as a silent
        // report. Nothing is rethrown.
        GdxLog.error(TAG, "Missing asset: " + asset.fileName, throwable);
        ACRA.getErrorReporter().handleSilentException(throwable);
    }
    
    public ParticleEffectPool getEffectPool(String particleIdentifier, boolean looped) {
        // Looped effects are capped at one particle per emitter. A value of -1 means no cap, so a
        // one-shot effect keeps its file's counts.
        return createParticleEffectPool(particleIdentifier, (looped ? 1 : -1));
    }
    
    public ParticleEffectPool createParticleEffectPool(String particleIdentifier, int capacityCap) {
        ParticleEffect effect = new ParticleEffect();
        // Parses the .p file from internal storage on every call, not through this manager's
        // resolver. Images come from the particles atlas, which loadUiAssets queues and which must
        // already be loaded for get to succeed.
        effect.load(Gdx.files.internal("particles/" + particleIdentifier + ".p"), get("particles/particles.atlas", TextureAtlas.class));
        if (capacityCap != -1) {
            for (ParticleEmitter emitter : effect.getEmitters()) {
                // Example with cap 1: an emitter with max 50 and min 5 ends with max 1 and min 1.
                // An emitter whose max is already 1 or less is left untouched.
                if (emitter.getMaxParticleCount() > capacityCap) {
                    emitter.setMaxParticleCount(capacityCap);
                    if (emitter.getMinParticleCount() > capacityCap) {
                        emitter.setMinParticleCount(capacityCap);
                    }
                }
            }
        }
        // The pool starts with room for 32 effects and keeps at most 64 freed ones, each built
        // from this template effect.
        return new ParticleEffectPool(effect, 32, 64);
    }

    public boolean assetExists(Object object) {
        // Looks up the file name the manager holds for this loaded object and resolves it again.
        // Returns false when AssetPathResolver treats the resolved path as a placeholder.
        String uri = getAssetFileName(object);
        String resolved = resolver.resolve(uri).path();
        return !AssetPathResolver.isPlaceholder(resolved);
    }

    /** A texture whose pixel format carries alpha. */
    public boolean hasAlpha(Texture texture) {
        Pixmap.Format format = texture.getTextureData().getFormat();
        // Only these four formats count as having alpha; RGB888 or RGB565 textures return false.
        return format == Pixmap.Format.RGBA8888 || format == Pixmap.Format.RGBA4444
                || format == Pixmap.Format.Alpha || format == Pixmap.Format.LuminanceAlpha;
    }

    /** A model any of whose materials blends. */
    public boolean isTranslucent(Model model) {
        // Returns on the first material carrying a BlendingAttribute. A model with no materials
        // counts as opaque.
        for (Material material : model.materials) {
            if (material.has(BlendingAttribute.Type)) {
                return true;
            }
        }
        return false;
    }
}
