/*
 * Runs startup loading: a timed logo animation, then a splash with a random tip and a progress
 * bar. Meanwhile a phase machine advances once per frame. render gives assetLoader.update a 33 ms
 * budget. Each time the queue reports done, it does the current phase's work and moves on: FONTS,
 * SPLASH, ASSET_UPDATE, POPUPS, UI, then GAME directly or via WAITING_FOR_SPLASH. The splash is
 * built by a runnable chain started when the logo fades, and SplashReadyRunnable releases the
 * wait. GAME posts GameAssetsRunnable, waits for setPendingGameAssets and then posts
 * GameLoadedRunnable.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.client.BuildConfig;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.client.Market;
import com.prirevik.greedforglory.client.PerfStats;
import com.prirevik.greedforglory.battlelog.BootData;
import com.prirevik.greedforglory.dc.effects.LoadMode;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.DrawableUtils;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;
import com.prirevik.greedforglory.ui.popup.ProgressBar;

import java.util.Random;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

public class LoadingScreen extends BaseScreen {
    /**
     * Bar value. The per-phase weights 0.1 + 0.03 + 0.03 + 0.3 + 0.29 plus the fixed 0.25 step in
     * GAME add up to 1.0, the bar's maximum.
     */
    private float progress;
    private float assetProgress;
    /**
     * Loader progress seen on the previous frame. It is reset to 0 on phase changes so the next
     * phase counts its queue from the start.
     */
    float lastProgress;
    private ProgressBar progressBar;
    private boolean started = false;
    private float elapsedTime;
    LoadStage phase = LoadStage.FONTS;
    /**
     * Set by SplashReadyRunnable once the splash fade-in has finished.
     */
    boolean splashReady = false;
    /**
     * Boot data handed in from outside. The GAME phase consumes it once and nulls it.
     */
    private BootData pendingGameAssets;

    public LoadingScreen(CityBuilder game) {
        super(game, "NewLoading");
        // Only the logo-stage assets and music are queued here; later phases queue the rest.
        queueAsset("ui/prirevik.atlas", TextureAtlas.class);
        queueAsset("ui/logo_wi_bg.cim", Texture.class);
        queueAsset("ui/logo_gradient_bg.png", Texture.class);
        queueAsset("sound/prirevik.ogg", Music.class);
    }

    @Override
    public void initSkin() {
        super.initSkin();
        game.loadAtlases("prirevik");
        Skin skin = game.getUiSkin();

        // Registered under names so DrawableUtils.loadDrawable can look them up below.
        skin.add("logo_wi_bg", assetLoader.get("ui/logo_wi_bg.cim"));
        skin.add("logo_gradient_bg", assetLoader.get("ui/logo_gradient_bg.png"));

        Drawable gradient = DrawableUtils.loadDrawable(skin, "logo_gradient_bg");
        Image bg = new Image(gradient);
        bg.setFillParent(true);

        Image mainLogo = new Image(skin, "prirevik/logo_prirevik");
        mainLogo.setScaling(Scaling.none);
        mainLogo.setPosition(getScreenWidth() / 2f - mainLogo.getWidth() / 2, getScreenHeight() / 2f - mainLogo.getHeight() / 2);
        mainLogo.setVisible(false);
        mainLogo.addAction(Actions.sequence(
                Actions.delay(0.37f),
                Actions.visible(true)));
        // Grows 5% over 2.6 s while moveTo keeps the centre fixed by subtracting half the scaled
        // size. With a 400-wide logo on a 1280-wide screen, x goes from 440 to 640 - 210 = 430.
        mainLogo.addAction(Actions.sequence(
                Actions.delay(0.37f),
                Actions.visible(true),
                Actions.parallel(
                        Actions.scaleTo(1.05f, 1.05f, 2.6f),
                        Actions.moveTo(getScreenWidth() / 2f - mainLogo.getWidth() * 1.05f / 2, getScreenHeight() / 2f - mainLogo.getHeight() * 1.05f / 2, 2.6f))));

        Image flagLogo = new Image(skin, "prirevik/logo_flag");
        flagLogo.setScaling(Scaling.none);
        // Starts at the top edge and drops within 0.17 s after 0.2 s, then hides at 0.37 s,
        // exactly when the logo and circle appear.
        flagLogo.setPosition(getScreenWidth() / 2f - mainLogo.getWidth() * 0.40555555f, getScreenHeight());
        flagLogo.addAction(Actions.sequence(
                Actions.delay(0.2f),
                Actions.moveTo(getScreenWidth() / 2f - mainLogo.getWidth() * 0.40555555f, getScreenHeight() / 2f - mainLogo.getHeight() * 0.1f, 0.17f),
                Actions.visible(false)));

        Image circle = new Image(skin, "prirevik/logo_circle");
        circle.setScaling(Scaling.none);
        circle.getColor().a = 0.5f;
        circle.setVisible(false);
        // Centred on the flag's landing point. The moveTo target subtracts half of the 6.75-times
        // size, so the circle grows around that point while fading from alpha 0.5 to 1.
        circle.setPosition(getScreenWidth() / 2f - mainLogo.getWidth() * 0.40555555f - circle.getWidth() /2, getScreenHeight() / 2f - mainLogo.getHeight() * 0.1f - circle.getHeight() / 2);
        circle.addAction(Actions.sequence(
                Actions.delay(0.37f),
                Actions.visible(true),
                Actions.parallel(
                        Actions.fadeIn(0.65999997f),
                        Actions.scaleTo(6.75f, 6.75f, 0.65999997f),
                        Actions.moveTo(getScreenWidth() / 2f - mainLogo.getWidth() * 0.40555555f - circle.getWidth() * 6.75f / 2, getScreenHeight() / 2f - mainLogo.getHeight() * 0.1f - circle.getHeight() * 6.75f / 2, 0.65999997f)),
                Actions.visible(false)));

        Image lightGlow = new Image(DrawableUtils.loadDrawable(skin, "logo_wi_bg"), Scaling.none);
        // -1.5/12.5 = -0.12 and 2.25/12.5 = 0.18, so the glow centre sits 0.12 logo widths right
        // of centre and 0.18 logo heights below it.
        lightGlow.setPosition(getScreenWidth() / 2f - mainLogo.getWidth() * (-1.5f / 12.5f) - lightGlow.getWidth() / 2, getScreenHeight() / 2f - mainLogo.getHeight() * (2.25f / 12.5f) - lightGlow.getHeight() / 2);
        lightGlow.getColor().a = 0;
        lightGlow.setVisible(false);
        lightGlow.addAction(Actions.sequence(
                Actions.delay(0.37f),
                Actions.visible(true),
                Actions.fadeIn(0.65999997f)));

        // Actors draw in the order added: background at the back, flag on top.
        rootGroup.addActor(bg);
        rootGroup.addActor(lightGlow);
        rootGroup.addActor(circle);
        rootGroup.addActor(mainLogo);
        rootGroup.addActor(flagLogo);

        // After 2.3 s the logo stage fades for about 0.67 s, then the delay runnable begins
        // building the splash.
        rootGroup.addAction(Actions.sequence(Actions.delay(2.3f), Actions.fadeOut(0.6700001f), Actions.run(new LoadScreenDelayRunnable(this))));

        PerfStats.start("PrirevikLoadScreen");
    }

    final void buildSplashUi() {
        // Removes the logo actors and blocks until every queued asset is loaded. The time spent
        // blocking is measured so the fade-in can be shortened by it.
        rootGroup.clear();
        unloadAssets();
        long preFinal = System.currentTimeMillis();
        assetLoader.finishLoading();
        long postFinal = System.currentTimeMillis();
        Stack stack = new Stack();
        Table holderTable = new Table();
        holderTable.add(stack).fill().width(Gdx.graphics.getWidth()).height(Gdx.graphics.getHeight());
        holderTable.setX(Gdx.graphics.getWidth()/2);
        holderTable.setY(Gdx.graphics.getHeight() / 2);
        rootGroup.addActor(holderTable);
        Table table = new Table();
        table.setFillParent(true);
        table.debug();

        game.loadAtlases("splash");
        Skin skin = game.getUiSkin();
        // The market decides which splash texture is used. It must match the one queued in the
        // FONTS phase and unloaded by GameLoadedRunnable.
        if (BuildConfig.market == Market.BOOSTER) {
            skin.add("splash_bg", assetLoader.get("ui/splash_dragon.png"));
        } else {
            skin.add("splash_bg", assetLoader.get("ui/splash_normal.png"));
        }
        
        Image bgImage = new Image(DrawableUtils.loadDrawable(skin, "splash_bg"));
        bgImage.setScaling(Scaling.fill);
        Table bgTable = new Table();
        bgTable.add(bgImage).expand().fill();
        stack.addActor(bgTable);
        stack.addActor(table);
        
        Stack newStack = new Stack();
        Table loadTable = new Table();
        loadTable.debug();
        Random rand = new Random();
        // Picks tips from 0 to 71 until one has text, for at most 100 tries. If every try is
        // empty, the label stays empty.
        int tipNo = rand.nextInt(72);
        String tipText = "";
        for (int i = 0; i < 100; i++) {
            tipText = Localization.getTip(tipNo);
            if (tipText.length() > 0) break;
            tipNo = rand.nextInt(72);
        }
        
        Label tip = new Label(tipText, new Label.LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("white")));
        tip.setWrap(true);
        // centered
        tip.setAlignment(Align.center);
        // The tip wraps within 69% of the screen width; the bar below is 55% of that, about 38% of
        // the screen.
        loadTable.add(tip).width(Gdx.graphics.getWidth() * 0.69f).minHeight(DisplayScale.scaleDp(70f));
        loadTable.row();
        progressBar = new ProgressBar(skin, skin, "splash/bar_bg_", "splash/bar_gold_fill_", Gdx.graphics.getWidth() * 0.69f * 0.55f, progress, 1.0f);
        loadTable.add(progressBar).bottom();
        newStack.add(loadTable);
        table.add(newStack).bottom().expand().padBottom(Gdx.graphics.getHeight() * 0.06f);
        // The fade lasts 0.5 s minus the blocking time, with a floor of 0.01 s. A 200 ms block
        // gives 0.3 s and a 600 ms block gives 0.01 s. SplashReadyRunnable runs when the fade
        // ends.
        rootGroup.addAction(Actions.sequence(Actions.fadeIn(Math.max(0.5f - ((postFinal - preFinal) / 1000f), 0.01f)), Actions.run(new SplashReadyRunnable(this))));
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        elapsedTime += delta;
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        // First frame only: starts the timers and queues the fonts. The FONTS phase later builds
        // them from the loaded files with NO_LOAD.
        if (!started) {
            PerfStats.startAll("Loading.total", "Loading.fonts");
            started = true;
            game.loadFonts(skin, LoadMode.LOAD_ONLY);
        }

        // update returns true only when the queue is empty. A phase whose work queues nothing more
        // advances on the following frame.
        if (assetLoader.update(33)) {
            switch (phase) {
                case FONTS:
                    game.loadFonts(skin, LoadMode.NO_LOAD);
                    game.loadCurrentUiSkin();
                    // Must follow loadCurrentUiSkin, because the error popup is built from the
                    // skin.
                    ErrorPopup.init(skin, game.getStage());
                    lastProgress = 0;
                    PerfStats.stop("Loading.fonts");
                    PerfStats.start("Loading.splash");
                    phase = LoadStage.SPLASH;
                    queueDeferredAsset("ui/splash.atlas", TextureAtlas.class);
                    if (BuildConfig.market == Market.BOOSTER) {
                        queueDeferredAsset("ui/splash_dragon.png", Texture.class);
                    } else {
                        queueDeferredAsset("ui/splash_normal.png", Texture.class);
                    }
                    loadDeferredAssets();
                    break;
                case SPLASH:
                    lastProgress = 0;
                    PerfStats.stop("Loading.splash");
                    PerfStats.start("Loading.errors");
                    phase = LoadStage.ASSET_UPDATE;
                    assetLoader.loadCityAssets();
                    break;
                case ASSET_UPDATE:
                    // The phase waits for the initializer. It moves on at once when the
                    // initializer is inactive or finished, after 5 seconds of accumulated frame
                    // time while a request is in flight, and never in other states.
                    switch (game.getInitializer().getState()) {
                        case NOT_ACTIVE:
                        case FINISHED:
                            phase = LoadStage.POPUPS;
                            break;
                        case REQUESTED_INDEX:
                        case REQUESTED_ARCHIVE:
                            if (elapsedTime > 5) {
                                phase = LoadStage.POPUPS;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case POPUPS:
                    game.showPendingPopupsAndLoad();
                    lastProgress = 0;
                    PerfStats.stop("Loading.errors");
                    PerfStats.start("Loading.UI");
                    // The game screen is created before the UI assets are queued, and GAME relies
                    // on it.
                    game.createGameScreen();
                    assetLoader.loadUiAssets();
                    phase = LoadStage.UI;
                    break;
                case UI:
                    lastProgress = 0;
                    PerfStats.stop("Loading.UI");
                    gameData.loadParticleEffects(audioSettings.isLowDetail());
                    // Whichever finishes second, this phase or the splash fade, moves the machine
                    // into GAME.
                    if (splashReady) {
                        phase = LoadStage.GAME;
                    } else {
                        phase = LoadStage.WAITING_FOR_SPLASH;
                    }
                    break;
                case GAME:
                    // setFinished makes this block run only once. It adds the fixed 0.25 share of
                    // progress and posts GameAssetsRunnable.
                    if (!game.getGameScreen().isFinished()) {
                        PerfStats.start("Loading.createGame");
                        game.initHudController();
                        game.getGameScreen().initSkin();
                        game.getGameScreen().setFinished();
                        progress += 0.25f;
                        PerfStats.stop("Loading.createGame");
                        Gdx.app.postRunnable(new GameAssetsRunnable(this));
                    }
                    // Checked on each pass until boot data arrives. Nulling it ensures
                    // GameLoadedRunnable is posted only once.
                    if (pendingGameAssets != null) {
                        PerfStats.stop("Loading.gameAssets");
                        game.getGameScreen().loadBootData(pendingGameAssets, LoadMode.NO_LOAD);
                        pendingGameAssets = null;
                        Gdx.app.postRunnable(new GameLoadedRunnable(this));
                    }
                    break;
            }
        }
        assetProgress = assetLoader.getProgress();
        // Skipped only when the baseline is 0 and the loader reports 1, meaning nothing is queued.
        // In UI, a move from 0.4 to 0.6 adds 0.2 × 0.3 = 0.06. ASSET_UPDATE and WAITING_FOR_SPLASH
        // add nothing.
        if (lastProgress != 0 || assetProgress != 1) {
            // each phase fills its own share of the bar
            switch (phase) {
                case FONTS:
                    progress += (assetProgress - lastProgress) * 0.1f;
                    break;
                case SPLASH:
                    progress += (assetProgress - lastProgress) * 0.03f;
                    break;
                case POPUPS:
                    progress += (assetProgress - lastProgress) * 0.03f;
                    break;
                case UI:
                    progress += (assetProgress - lastProgress) * 0.3f;
                    break;
                case GAME:
                    progress += (assetProgress - lastProgress) * 0.29f;
                    break;
            }
            if (progressBar != null) progressBar.setValue(progress, true);
            lastProgress = assetProgress;
        }
        
        if (progressBar != null) progressBar.setValue(progress, true);
    }

    /**
     * Picked up by the GAME phase on the next frame where assetLoader.update returns true.
     */
    public void setPendingGameAssets(BootData gameAssets) {
        this.pendingGameAssets = gameAssets;
    }

    @Override
    public void onShown() {
        if (audioSettings.isMusicEnabled()) {
            // The music plays only if music is enabled and the loader returned a track.
            Music music = assetLoader.loadMusic("sound/prirevik.ogg", null);
            if (music != null) {
                music.play();
            }
        }
    }

    /**
     * Resize and the lifecycle callbacks below do nothing on this screen.
     */
    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void show() {
    }

    @Override
    public boolean handleBack() {
        // Back on this screen quits the application.
        Gdx.app.exit();
        return true;
    }
}
