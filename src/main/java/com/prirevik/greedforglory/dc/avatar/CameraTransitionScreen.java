/*
 * Plays a 3D camera fly-over between two screens. It keeps drawing the from screen until an intro
 * tween timeline on the gameplay camera completes, then loads, initialises and enters the to
 * screen. Once that screen marks itself closing, an outro timeline flies the camera towards the
 * destination's building centroid. Progress is held in the ready, loaded, entered and exiting
 * flags, which render reads each frame and which the tween callbacks and handleBack change. Two
 * sets of transition models are drawn with the camera over whichever screen rendered, laid out by
 * positionCamera for a Direction.
 */
package com.prirevik.greedforglory.dc.avatar;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.TweenPaths;
import aurelienribon.tweenengine.equations.Quad;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.client.CameraController;
import com.prirevik.greedforglory.client.CameraMode;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.client.GameCamera;
import com.prirevik.greedforglory.client.GdxLog;
import com.prirevik.greedforglory.dc.effects.AnimationClip;
import com.prirevik.greedforglory.dc.effects.LoadMode;
import com.prirevik.greedforglory.dc.support.EnvModelLoader;

import java.util.Random;

/**
 * Generic screen that handles transitions between zoomed and unzoomed city views in gameplay screens.
 */
public class CameraTransitionScreen extends BaseScreen {
    
    protected static final String LOG_TAG = CameraTransitionScreen.class.toString();
    
    /**
     * Taken from the from screen for the intro, otherwise from the to screen; render draws the
     * transition models only once this is non-null.
     */
    protected GameCamera camera;
    protected Timeline introTimeline, outroTimeline;
    protected com.prirevik.greedforglory.common.ui.CachingModelBatch renderer;
    /**
     * The game's shared tween manager; both timelines run on it, and finishTransition kills every
     * tween it holds, not only this screen's.
     */
    protected TweenManager cleanupAction;

    /** Draw nothing until camera movement is complete */
    protected boolean ready = false;

    /** Set when assets are loaded */
    protected boolean loaded = false;

    /**
     * Set on the first frame the to screen is finished, so the screen swap, onEnter and music
     * change happen once.
     */
    protected boolean entered = false;
    /**
     * Set by startExitTransition; it hides the UI group and makes render draw the to screen.
     */
    protected boolean exiting = false;
    /**
     * Becomes true once showPendingPopups accepts the LOAD_ONLY pass; after that popups are shown
     * with NO_LOAD on frames where the asset loader reports done.
     */
    protected boolean assetsLoaded = false;

    /**
     * Reset and rotated about Y by positionCamera according to the direction.
     */
    protected Array<com.badlogic.gdx.graphics.g3d.ModelInstance> startActors = new Array<com.badlogic.gdx.graphics.g3d.ModelInstance>();
    /**
     * Reset and translated by the direction's offset in positionCamera.
     */
    protected Array<com.badlogic.gdx.graphics.g3d.ModelInstance> endActors = new Array<com.badlogic.gdx.graphics.g3d.ModelInstance>();

    /**
     * True only when a constructor supplied a direction, which startExitTransition then uses
     * instead of a random one.
     */
    protected boolean directionFixed = false;
    protected Direction direction = Direction.LEFT;

    protected Table loadingTable = new Table();
    protected Stack stack = new Stack();
    /**
     * Offsets in positionCamera are either 0 or 2 * size = 904 units along each axis.
     */
    protected final float size = 452.0F;
    /**
     * The point (452, 452) the intro flies the camera to, and the origin positionCamera subtracts
     * offsets from.
     */
    protected final Vector2 center = new Vector2(size, size);
    /**
     * Vector2.angle() of (452, 452) is 45 degrees, so this is 180 + 45 - 40 = 185.
     */
    protected final float startAngle = 180.0F + center.angle() - 40.0F;
    /**
     * Used as a tween target in startCameraMove, as the camera distance in positionCamera and as
     * the reference angle for the outro rotation.
     */
    protected final float targetAngle = 135.0F;

    // Special flag that is set if the back button was pressed during a game screen
    protected boolean pendingExit = false;
    
    protected BaseScreen fromScreen, toScreen;
    
    /** Set to true if the game screen's world should be reset upon exit */
    protected boolean restoreHud;
    
    /** Set to true if the camera should be moved */
    protected boolean cameraMove;

    /**
     * Defaults cameraMove to true, so the intro fly-over is attempted.
     */
    public CameraTransitionScreen(CityBuilder game,
                                  BaseScreen fromScreen,
                                  BaseScreen toScreen,
                                  boolean restoreHud) {
        this(game, fromScreen, toScreen, restoreHud, true);
    }
    
    /**
     * Takes the model batch and tween manager from the game, so both are shared with it.
     */
    public CameraTransitionScreen(CityBuilder game,
                                  BaseScreen fromScreen,
                                  BaseScreen toScreen,
                                  boolean restoreHud,
                                  boolean cameraMove) {
        super(game, "transition");
        this.fromScreen = fromScreen;
        this.toScreen = toScreen;
        this.restoreHud = restoreHud;
        this.cameraMove = cameraMove;
        this.renderer = game.getModelBatch();
        this.cleanupAction = game.getTweenManager();
    }

    /**
     * Fixes the outro direction; with the other constructors startExitTransition picks one at
     * random.
     */
    public CameraTransitionScreen(CityBuilder game,
                                  BaseScreen fromScreen,
                                  BaseScreen toScreen,
                                  boolean restoreHud,
                                  boolean cameraMove,
                                  Direction direction) {
        this(game, fromScreen, toScreen, restoreHud, cameraMove);
        this.direction = direction;
        directionFixed = true;
    }

    /**
     * Replaces both model arrays. The crossroads models use their expensive variant only when this
     * screen is a CrossroadsScreen, and they are loaded for the audio language setting.
     */
    protected void loadTransitionActors() {
        startActors = EnvModelLoader.loadTransitions(assetLoader);
        boolean expensive = this instanceof CrossroadsScreen;
        endActors = EnvModelLoader.loadCrossroads(assetLoader, expensive, game.getAudio().getLanguage());
    }

    /**
     * The root group starts hidden; render shows it once ready is set and no exit is running.
     */
    protected void setupLoadingView() {
        rootGroup.setVisible(false);
        stack.setFillParent(true);
        loadingTable.add(new Image(skin.getDrawable("crossroads/crossroads_choose_loading"))).expand();
        stack.add(loadingTable);
        rootGroup.addActor(stack);
        stack.setSize(getScreenWidth(), getScreenHeight());
        // Transform must be on for the rotation applied in render to take effect; the origin makes
        // the table spin about the screen centre.
        loadingTable.setTransform(true);
        loadingTable.setOrigin(getScreenWidth() / 2f, getScreenHeight() / 2f);
    }

    @Override
    public void initSkin() {
        super.initSkin();
        loadTransitionActors();
        setupLoadingView();
        if (cameraMove) {
            // Handle camera movement from the from screen
            if (fromScreen instanceof BaseGameplayScreen) {
                camera = ((BaseGameplayScreen)fromScreen).getCamera();
                Vector3 target = camera.getTarget(null);
                // Only camera targets with x in [-115, 115] and z in [-115, 230] get the fly-over;
                // a target at x = 120, for example, falls back to the instant placement below.
                if ((target.x < -115.0F) || (target.x > 115.0F) || (target.z < -115.0F) || (target.z > 230.0F)) {
                    cameraMove = false;
                } else {
                    startCameraMove();
                }
            } else {
                GdxLog.error(LOG_TAG, "Tried to do a camera transition from a non-gameplay screen");
                cameraMove = false;
            }
        }
        // Reached when no move was requested or the checks above cleared it. The camera is placed
        // at once and the screen counts as ready from the first frame.
        if (!cameraMove) {
            if (toScreen instanceof BaseGameplayScreen) {
                camera = ((BaseGameplayScreen)toScreen).getCamera();
                positionCamera(camera, randomDirection());
            } else {
                GdxLog.error(LOG_TAG, "Tried to do a camera transition to a non-gameplay screen");
            }
            this.ready = true;
        }
        // The game screen and a screen that transitions to itself are not reloaded. Any other
        // target starts loading here, and render initialises its skin once the loader is done.
        if ((toScreen != game.getGameScreen()) && (toScreen != fromScreen)) {
            toScreen.loadAssets();
        }
    }

    /**
     * Java's % keeps the dividend's sign, so -30 % 360 is -30; adding 360 gives 330, putting
     * negative inputs into the positive range.
     */
    protected float normalizeAngle(float angle) {
        float normalized = angle % 360.0F;
        if (normalized < 0.0F) {
            normalized += 360.0F;
        }
        return normalized;
    }

    /**
     * Zoomed views are limited to a square of ±85 around the origin; the unzoomed case removes the
     * limit so tweens can move the camera anywhere.
     */
    public static void setCameraBounds(CameraController camera, boolean zoomed) {
        if (zoomed) camera.setBounds(-85.0F, -85.0F, 85.0F, 85.0F);
        else camera.setBounds(-Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE);
    }

    /**
     * Clamps the target, hands the camera to automatic control and tells the game the from screen
     * is removed before any tween starts.
     */
    public void startCameraMove() {
        camera.clampTarget();
        camera.setMode(CameraMode.AUTO);
        game.onScreenRemoved(this, fromScreen);
        // Wraps the difference into (-180, 180]. With rotation 0, 185 becomes -175, so the
        // rotation target is -175 rather than 185.
        float currentAngle = normalizeAngle(startAngle - camera.getRotation());
        if (currentAngle > 180.0F) {
            currentAngle -= 360.0F;
        }
        // The entries run in parallel. The position tween follows a Catmull-Rom curve through the
        // waypoint (100, 100) to the centre, and the longest tweens last 2.5 s.
        introTimeline = Timeline.createParallel();
        introTimeline
                .push(Tween.to(camera, 1, 2.5F)
                    .waypoint(100.0F, 100.0F)
                    .target(center.x, center.y)
                    .ease(Quad.INOUT)
                    .path(TweenPaths.catmullRom));
        introTimeline
                .push(Tween.to(camera, 4, 1.875F)
                    .target(targetAngle));
        introTimeline
                .push(Tween.to(camera, 2, 2.5F)
                    .target(40.0F));
        introTimeline
                .push(Tween.to(camera, 3, 2.5F)
                    .target(currentAngle + camera.getRotation()));
        // A zero-duration call placed in the parallel timeline fires at its start and lifts the
        // camera bounds so the tweens are not clamped.
        introTimeline
                .push(Tween.call(new TransitionStartListener(this)));
        // Completion of the whole timeline sets ready, which switches render from the from screen
        // to the to screen.
        introTimeline
                .setCallback(new TransitionFlagListener(this));
        introTimeline.start(cleanupAction);
    }

    /**
     * nextInt(length - 1) returns 0 to 2, so only LEFT, UP or RIGHT are produced; DOWN comes only
     * from a fixed direction.
     */
    protected Direction randomDirection() {
        Random rng = new Random();
        return Direction.values()[rng.nextInt(Direction.values().length - 1)];
    }

    /**
     * Lifts the bounds before clamping and resets zoom on a GameplayScreen target. It then places
     * the camera and both model sets for the direction.
     */
    protected void positionCamera(GameCamera camera, Direction direction) {
        setCameraBounds(camera, false);
        camera.clampTarget();
        if (toScreen instanceof GameplayScreen) {
            ((GameplayScreen)toScreen).resetZoom();
        }
        Vector2 offset = new Vector2(0, 0);
        float angle = 0.0F;
        // Example: LEFT gives offset (904, 0) and angle -90. The camera moves to (452 - 904, 452)
        // = (-452, 452), the start models turn -90 degrees about Y and the end models shift by
        // (-904, 0, 0).
        switch (direction) {
            case DOWN:
                offset.set(0, 0);
                angle = 0F;
                break;
            case LEFT:
                offset.set(2 * size, 0);
                angle = -90F;
                break;
            case UP:
                offset.set(2 * size, 2 * size);
                angle = 180F;
                break;
            case RIGHT:
                offset.set(0, 2 * size);
                angle = 90F;
                break;
        }
        camera.moveTo(center.x - offset.x, center.y - offset.y);
        camera.setRotation(startAngle);
        camera.setDistance(targetAngle);
        for (com.badlogic.gdx.graphics.g3d.ModelInstance property : startActors) {
            // idt() resets each transform first, so repeated calls do not pile up rotations or
            // translations.
            property.transform.idt();
            property.transform.rotate(Vector3.Y, angle);
        }
        for (com.badlogic.gdx.graphics.g3d.ModelInstance actor : endActors) {
            actor.transform.idt();
            actor.transform.translate(-offset.x, 0, -offset.y);
        }
    }

    /**
     * Updates the asset loader every frame. Before ready it draws the from screen; after that it
     * drives the to screen through skin init, entering and closing. It then draws the transition
     * models over the result.
     */
    @Override
    public void render(float delta) {
        boolean modelsRendered = false;
        loaded = this.assetLoader.update();
        rootGroup.setVisible(ready && !exiting);
        if (loadingTable.isVisible()) {
            // Spins the loading image by 250 degrees per second of frame time.
            loadingTable.setRotation(loadingTable.getRotation() - (250F * delta));
        }
        
        if (!ready) {
            // Render the from screen until the camera transition actually starts
            fromScreen.render(delta);
            modelsRendered = true;
        } else {
            
            // Initialize the skin on the to screen once it's assets are loaded
            if (loaded && !toScreen.isFinished()) {
                toScreen.initSkin();
                toScreen.setFinished();
            }
            
            // Render the to screen once it is finished loading
            if (toScreen.isFinished()) {
                // Captures exiting before the checks below, so the to screen is first drawn on the
                // frame after startExitTransition runs.
                boolean toScreenRendered = exiting;
                if (!entered) {
                    game.onScreenSwapped(this, fromScreen, toScreen);
                    if (toScreen instanceof GameplayScreen) {
                        ((GameplayScreen)toScreen).onEnter();
                    }
                    // While popups are pending, the LOAD_ONLY pass is retried each frame until it
                    // succeeds; after that the NO_LOAD pass runs on every frame where the loader
                    // reports complete.
                    if (ready && toScreen instanceof BaseGameplayScreen) {
                        if (!assetsLoaded) {
                            if (game.hasPendingCallbacks()) {
                                if (game.showPendingPopups(((BaseGameplayScreen)toScreen), LoadMode.LOAD_ONLY)) {
                                    assetsLoaded = true;
                                }
                            }
                        } else if (assetLoader.update()) {
                            game.showPendingPopups(((BaseGameplayScreen)toScreen), LoadMode.NO_LOAD);
                        }
                    }
                    // Battle music starts only when entering a battle from outside one and not
                    // through a crossroads transition; leaving a battle switches back to ambience.
                    if (toScreen instanceof BattleScene) {
                        if (!(fromScreen instanceof BattleScene) && !(this instanceof CrossroadsScreen)) {
                            audioSettings.playBattleMusic("sound/BattleMusic.ogg", 1.0F);
                        }
                    } else {
                        if (fromScreen instanceof BattleScene) {
                            audioSettings.playAmbience("sound/Ambience_General_STEREO.ogg", 1.0F);
                        }
                    }
                    entered = true;
                    // Check if the new screen has already popped itself
                    if (toScreen.isClosing() && !exiting) {
                        // A back press recorded before the screen closed goes straight to
                        // finishTransition instead of flying out.
                        if (pendingExit) {
                            finishTransition();
                        } else {
                            startExitTransition();
                        }
                    }
                } else { 
                    // The same popup handling as on the entering frame, repeated on every later
                    // frame.
                    if (ready && toScreen instanceof BaseGameplayScreen) {
                        if (!assetsLoaded) {
                            if (game.hasPendingCallbacks()) {
                                if (game.showPendingPopups(((BaseGameplayScreen)toScreen), LoadMode.LOAD_ONLY)) {
                                    assetsLoaded = true;
                                }
                            }
                        } else if (assetLoader.update()) {
                            game.showPendingPopups(((BaseGameplayScreen)toScreen), LoadMode.NO_LOAD);
                        }
                    }
                    // Check if the new screen has popped itself after the screen changed
                    if (toScreen.isClosing() && !exiting) {
                        if (pendingExit) {
                            finishTransition();
                        } else {
                            startExitTransition();
                        }
                    }
                }
                if (toScreenRendered) {
                    toScreen.render(delta);
                    modelsRendered = true;
                }
            }
        }
        // Render the actors in the two-screen transition
        // Only render once a camera has been set
        Gdx.gl.glCullFace(GL20.GL_BACK);

        // When no screen drew this frame, the buffers are cleared and culling and depth testing
        // are set up here; otherwise the rendered screen's image and state are kept.
        if (!modelsRendered) {
            Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
            Gdx.gl.glEnable(GL20.GL_CULL_FACE);
            Gdx.gl20.glEnable(GL20.GL_DEPTH_TEST);
            Gdx.gl20.glDepthFunc(GL20.GL_LEQUAL);
        }
        Gdx.gl20.glDepthMask(true);
        // Animated clips advance by delta before being queued; both model sets go into one batch
        // that end() flushes.
        if (camera != null) {
            camera.update();
            renderer.begin(camera);
            for (com.badlogic.gdx.graphics.g3d.ModelInstance asset : startActors) {
                if (asset instanceof AnimationClip) {
                    AnimationClip emd = (AnimationClip)asset;
                    emd.update(delta);
                }
                renderer.add(asset);
            }
            for (com.badlogic.gdx.graphics.g3d.ModelInstance asset : endActors) {
                if (asset instanceof AnimationClip) {
                    AnimationClip emd = (AnimationClip)asset;
                    emd.update(delta);
                }
                renderer.add(asset);
            }
            // Finally flush the queued models
            renderer.end();
        }
        
        // Reset the cull face to front
        Gdx.gl.glCullFace(GL20.GL_FRONT);
    }

    /**
     * Starts the fly-out. It places the camera for the chosen direction and tweens it towards the
     * to screen's building centroid, after which TransitionFinishListener pushes the to screen. It
     * also marks exiting, disposes the from screen where allowed and optionally resets the game
     * world.
     */
    protected void startExitTransition() {
        if (!(toScreen instanceof BaseGameplayScreen)) {
            GdxLog.error(LOG_TAG, "Tried to do a camera transition to a non-gameplay screen");
        } else {
            BaseGameplayScreen toGameplay = (BaseGameplayScreen)toScreen;
            camera = toGameplay.getCamera();
            renderer.reset();
            if (!directionFixed) {
                direction = randomDirection();
            }
            positionCamera(camera, direction);
            Vector3 target = toGameplay.getBuildingCentroid();
            // Same wrap into (-180, 180] as in startCameraMove, but measured from targetAngle
            // (135) instead of startAngle.
            float currentAngle = normalizeAngle(targetAngle - camera.getRotation());
            if (currentAngle > 180.0F) {
                currentAngle -= 360.0F;
            }
            outroTimeline = Timeline.createParallel();
            // The waypoint is the current target with x and z halved, so the Catmull-Rom path
            // bends through a point midway towards the origin before reaching the centroid.
            Vector3 currentTarget = camera.getTarget(null);
            currentTarget.x /= 2;
            currentTarget.z /= 2;
            outroTimeline
                    .push(Tween.to(camera, 1, 2.5F)
                            .waypoint(currentTarget.x, currentTarget.z)
                            .target(target.x, target.z)
                            .ease(Quad.INOUT)
                            .path(TweenPaths.catmullRom));
            outroTimeline
                    .push(Tween.to(camera, 3, 2.5F)
                            .target(currentAngle + camera.getRotation()));
            // The delayed sequence starts its 1.25 s tween at 1.25 s, so it ends together with the
            // 2.5 s tweens.
            outroTimeline.push(Timeline.createSequence()
                    .delay(1.25F)
                    .push(Tween.to(camera, 4, 1.25F)
                            .target(225.0F)));
            outroTimeline.start(cleanupAction);
            outroTimeline.setCallback(new TransitionFinishListener(this));
        }
        // Set even when the to screen is not a gameplay screen, so render stops re-triggering the
        // exit and draws that screen.
        exiting = true;
        // The game screen and a screen transitioning to itself are kept; any other from screen is
        // disposed here.
        if ((fromScreen != toScreen) && (fromScreen != game.getGameScreen())) {
            fromScreen.dispose();
        }
        if (restoreHud) {
            // Passes true to resetEntities only when the target is a DeployScreen.
            game.getGameScreen().world.resetEntities(toScreen instanceof DeployScreen);
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {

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

    /**
     * During the outro, a back press ends the transition at once and returns false. Before the
     * outro it only records pendingExit, so render can finish early when the to screen closes, and
     * returns true.
     */
    @Override
    public boolean handleBack() {
        boolean closeScreen = true;
        if (exiting) {
            finishTransition();
            closeScreen = false;
        } else {
            pendingExit = true;
        }
        return closeScreen;
    }

    /**
     * Acts only on targets that are not a GameplayScreen. It kills running tweens if an outro was
     * built, pushes the to screen and returns that screen's own handleBack answer. A
     * GameplayScreen target just clears pendingExit and returns true.
     */
    protected boolean finishTransition() {
        boolean closeScreen = true;
        pendingExit = false;
        if (!(toScreen instanceof GameplayScreen)) {
            if (outroTimeline != null) {
                cleanupAction.killAll();
            }
            game.pushScreen(toScreen, true);
            closeScreen = toScreen.handleBack();
        }
        return closeScreen;
    }

    public BaseScreen getTargetScreen() {
        return toScreen;
    }

}
