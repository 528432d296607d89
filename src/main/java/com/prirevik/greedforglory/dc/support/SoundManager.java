/*
 * Plays sound effects and looping music through the game's asset manager, gating each on its
 * enabled flag and on the volume from the user session settings. Effect calls can be throttled per
 * key to one play every 100 ms, with the last play times kept in a map. Ambience and battle music
 * exclude each other, since starting one stops the other. setMusicEnabled starts the track that
 * suits the current screen, or stops both. The class also keeps a detail flag that resets the
 * current world and sets the asset manager's mip skip level, plus the language choice, which it
 * can send over the game connection.
 */
package com.prirevik.greedforglory.dc.support;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.avatar.BaseGameplayScreen;
import com.prirevik.greedforglory.dc.avatar.BaseScreen;
import com.prirevik.greedforglory.dc.avatar.BattleScene;
import com.prirevik.greedforglory.dc.avatar.GameplayScreen;
import com.prirevik.greedforglory.dc.avatar.VisitVillageScreen;
import com.prirevik.greedforglory.battlelog.SetLanguage;
import com.prirevik.greedforglory.dc.support.language.Language;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Handles sound playing
 */
public class SoundManager {

    /**
     * Shared by every instance to pick which of the three numbered variants playRandomSound loads.
     */
    private static final Random generator = new Random();

    /** The button click sound, played by the controls that click; null while sound is off. */
    public static Sound clickSound;

    /**
     * Stays null until setGameSettings is called; getVolume then treats the volume as 1, so sounds
     * stay audible.
     */
    private UserSession gameSettings;
    private boolean soundEnabled = true;
    private boolean musicEnabled = true;
    private boolean hapticsEnabled = false;

    /**
     * Hold the current ambience and battle tracks; loadMusic may hand back null, and then nothing
     * starts and the holder keeps null.
     */
    final AtomicReference<Music> ambienceMusic = new AtomicReference<>();
    final AtomicReference<Music> battleMusic = new AtomicReference<>();
    /**
     * Last play time per key for the throttled calls; playRandomSound records under its base key,
     * so all three variants share one 100 ms window.
     */
    private final Map<String, Long> lastPlayTimes = new HashMap<>();

    private Language language = Language.ENGLISH;

    GameAssetManager assets;
    private CityBuilder game;

    public SoundManager(CityBuilder game) {
        this.assets = game.getAssets();
        this.game = game;
    }

    public void setGameSettings(UserSession settings) {
        this.gameSettings = settings;
    }

    public void playSound(String key) {
        playSound(key, 1.0f);
    }

    public void playSound(String key, float volume) {
        if (isSoundAudible()) {
            // A null sound is simply skipped, so this call plays nothing.
            Sound sound = assets.loadSound(key, null);
            if (sound != null) {
                sound.play(volume);
            }
        }
    }

    /** Plays the sound at most once every 100 ms. */
    public void playSoundThrottled(String key) {
        playSoundThrottled(key, 1.0f);
    }

    /** Plays the sound at most once every 100 ms. */
    public void playSoundThrottled(String key, float volume) {
        if (isSoundAudible()) {
            long currentTime = System.currentTimeMillis();
            // A key never played counts as last played at 0, so its first call always passes;
            // otherwise a play at 5000 ms blocks further calls until 5100 ms.
            if (currentTime >= getLastPlayTime(key) + 100) {
                Sound sound = assets.loadSound(key, null);
                if (sound != null) {
                    sound.play(volume);
                    // The time is recorded only when a sound actually played, so a failed load
                    // does not open a throttle window.
                    lastPlayTimes.put(key, System.currentTimeMillis());
                }
            }
        }
    }

    /** Plays one of the numbered variants (_1 to _3) of the sound, at most once every 100 ms. */
    public void playRandomSound(String key) {
        playRandomSound(key, 1.0f);
    }

    /** Plays one of the numbered variants (_1 to _3) of the sound, at most once every 100 ms. */
    public void playRandomSound(String key, float volume) {
        if (isSoundAudible()) {
            long currentTime = System.currentTimeMillis();
            if (currentTime >= getLastPlayTime(key) + 100) {
                // nextInt(3) + 1 gives 1 to 3, so "hit.ogg" becomes "hit_2.ogg" when nextInt
                // returns 1; every ".ogg" in the key is replaced, and a key without one loads
                // unchanged.
                String realPath = key.replace(".ogg", "_" + (generator.nextInt(3) + 1) + ".ogg");
                Sound sound = assets.loadSound(realPath, null);
                if (sound != null) {
                    sound.play(volume);
                    lastPlayTimes.put(key, System.currentTimeMillis());
                }
            }
        }
    }

    private long getLastPlayTime(String key) {
        Long lastPlayTime = lastPlayTimes.get(key);
        return lastPlayTime == null ? 0L : lastPlayTime;
    }

    /**
     * Set whether sound is enabled or not.
     *
     * @param newValue True if enabled, false otherwise.
     */
    public void setSoundEnabled(boolean newValue) {
        // Disabling clears the shared click sound and stops every loaded Sound asset, found by
        // scanning all asset names for the Sound type.
        soundEnabled = newValue;
        if (!newValue) {
            clickSound = null;
            for (String name : assets.getAssetNames()) {
                if (assets.getAssetType(name) == Sound.class) assets.get(name, Sound.class).stop();
            }
        } else {
            // Enabling fetches the click sound with get rather than loadSound, then asks the
            // current screen, if it is a BaseScreen, to load its pending sounds.
            clickSound = assets.get("sound/ButtonClick.ogg", Sound.class);

            Screen currentScreen = game.getScreen();
            if (currentScreen instanceof BaseScreen) {
                BaseScreen baseScreen = (BaseScreen) currentScreen;
                baseScreen.loadPendingSounds();
            }
        }
    }

    public void setMusicEnabled(boolean newValue) {
        musicEnabled = newValue;
        if (newValue) {
            // The screen comes from the application listener rather than the stored game field;
            // any other screen type starts no music.
            Screen screen = ((CityBuilder) Gdx.app.getApplicationListener()).getScreen();
            if (screen instanceof GameplayScreen || screen instanceof VisitVillageScreen) {
                playAmbience("sound/Ambience_General_STEREO.ogg", 1.0f);
            } else if (screen instanceof BattleScene) {
                playBattleMusic("sound/BattleMusic.ogg", 1.0f);
            }
        } else {
            stopAmbience();
            stopBattleMusic();
        }
    }

    public boolean isSoundAudible() {
        // Both the flag and a nonzero volume are needed, so a volume of 0 mutes effects without
        // touching the flag.
        return soundEnabled && getVolume() != 0;
    }

    /**
     * @return The volume setting for audio playing in the game, or 1 while no game settings have been set.
     */
    private int getVolume() {
        return gameSettings == null ? 1 : gameSettings.getVolume();
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public boolean isMusicAudible() {
        return musicEnabled && getVolume() != 0;
    }

    public boolean isMusicEnabled() {
        return musicEnabled;
    }

    public void playAmbience(String path, float volume) {
        if (isMusicAudible()) {
            // Battle music stops first, so only one looping track plays at a time.
            stopBattleMusic();
            ambienceMusic.set(assets.loadMusic(path, new MusicHandleCallback(this, path, volume)));
            Music ambience = ambienceMusic.get();
            // A track already playing is left alone, so repeated calls do not restart it; the
            // volume is set after play starts.
            if (ambience != null && !ambience.isPlaying()) {
                ambience.setLooping(true);
                ambience.play();
                ambience.setVolume(volume);
            }
        }
    }

    /**
     * Unlike stopBattleMusic, this keeps the reference, so ambienceMusic still returns the stopped
     * track.
     */
    public void stopAmbience() {
        Music ambience = ambienceMusic.get();
        if (ambience != null) {
            ambience.stop();
        }
    }

    public void playBattleMusic(String path, float volume) {
        if (isMusicAudible()) {
            stopAmbience();
            battleMusic.set(assets.loadMusic(path, new MusicSetCallback(this, path, volume)));
            Music music = battleMusic.get();
            if (music != null && !music.isPlaying()) {
                music.setLooping(true);
                music.play();
                music.setVolume(volume);
            }
        }
    }

    public void stopBattleMusic() {
        // getAndSet clears the holder in one step, so a second stop finds null and does nothing.
        Music music = battleMusic.getAndSet(null);
        if (music != null) {
            music.stop();
        }
    }

    public void setHapticsEnabled(boolean enabled) {
        // An unchanged value does nothing, so the world is reset only on a real change.
        if (enabled != hapticsEnabled) {
            this.hapticsEnabled = enabled;
            Screen currentScreen = ((CityBuilder) Gdx.app.getApplicationListener()).getScreen();
            // Only a BaseGameplayScreen rebuilds its world with the new flag.
            if (currentScreen instanceof BaseGameplayScreen) {
                ((BaseGameplayScreen) currentScreen).resetWorld(enabled);
            }

            if (CityBuilder.assets != null) {
                // Enabled skips one mip level (1), disabled skips none (0); this is skipped while
                // the static asset manager is unset.
                if (enabled) {
                    CityBuilder.assets.setMipSkipLevel(1);
                } else {
                    CityBuilder.assets.setMipSkipLevel(0);
                }
            }
        }
    }

    /**
     * Reports the same flag that setHapticsEnabled stores.
     */
    public boolean isLowDetail() {
        return hapticsEnabled;
    }

    public void setLanguage(Language lang, boolean sendRequest) {
        // Local state changes first: the locale from the language code, then the city state.
        this.language = lang;
        Localization.setLocale(new Locale(lang.getCode()));
        game.getCityState().setLanguage(lang);
        if (sendRequest) {
            // The request carries the language code in its handler field and goes out only when
            // sendRequest is true.
            SetLanguage request = new SetLanguage();
            request.handler = language.getCode();
            game.getConnection().send(request);
        }
    }

    public Language getLanguage() {
        return language;
    }
}
