/*
 * Shows a camera-transition screen where the player picks a match to attack from up to three
 * choice panels, or pays gold to ask for more. Two static lists outlive each instance.
 * pendingCards caches the last received matches, so a new instance reuses them and sends no
 * request. recentIds collects the ids already shown and is handed to the next FindMatches request.
 * setupLoadingView builds the hidden layout and shows any cached cards; otherwise showRewards
 * fills the panels when a CityMapMessage arrives. startExitTransition then flies the destination
 * camera to its building centroid and disposes the source screen.
 */
package com.prirevik.greedforglory.dc.avatar;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenPaths;
import aurelienribon.tweenengine.equations.Quad;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.client.GdxLog;
import com.prirevik.greedforglory.battlelog.BuildingUpdateHandlerMessage;
import com.prirevik.greedforglory.battlelog.CityMapMessage;
import com.prirevik.greedforglory.battlelog.FindMatches;
import com.prirevik.greedforglory.battlelog.MatchSummary;
import com.prirevik.greedforglory.dc.game.economy.BattleResolver;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.CrossroadsChoice;
import com.prirevik.greedforglory.ui.popup.CrossroadsPosition;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Screen for choosing a match to attack, shown during a camera transition.
 */
public class CrossroadsScreen extends CameraTransitionScreen {
    private static final String TAG = CrossroadsScreen.class.toString();
    /**
     * Equals 60000, one minute converted to milliseconds.
     */
    static final long ONE_MINUTE = TimeUnit.MILLISECONDS.convert(1, TimeUnit.MINUTES);

    // ids of matches already shown, sent with the next match request
    static List<Long> recentIds = new ArrayList<Long>();
    
    // keep the pending matches on hand so we don't poll the server every time we enter here
    private static List<MatchSummary> pendingCards = new ArrayList<MatchSummary>();
    
    // used when animating the "continue" button
    private Table buttonTable;
    
    // root table which is filled with card options and controls.
    Table rootTable = new Table();
    
    // card panels
    private CrossroadsChoice topLeftPanel;
    private CrossroadsChoice topRightPanel;
    private CrossroadsChoice bottomLeftPanel;
    private CrossroadsChoice bottomRightPanel;
    
    /**
     * Wall-clock milliseconds of the last showRewards call; showing cached cards through showCards
     * does not update it.
     */
    long lastShownTime;
    
    // direction the camera is positioned with when the transition starts
    Direction direction2 = Direction.DOWN;

    public CrossroadsScreen(CityBuilder game, BaseScreen from, BaseScreen to, boolean loaded, boolean reusable) {
        super(game, from, to, loaded, reusable);
        queueAsset("sound/OffToAttack.ogg", Sound.class);
        // A request is sent only when nothing is cached. The ids move into the request and
        // recentIds is cleared, so each shown id is sent once; building-update replies go to a
        // ReplayResultListener.
        if (pendingCards.isEmpty()) {
            FindMatches matches = new FindMatches();
            matches.ids.addAll(recentIds);
            recentIds.clear();
            matches.addHandler(BuildingUpdateHandlerMessage.class, new ReplayResultListener(game, true));
            game.getConnection().send(matches);
        }
    }
    
    /**
     * Same as the full constructor with reusable set to true.
     */
    public CrossroadsScreen(CityBuilder game, BaseScreen from, BaseScreen to, boolean loaded) {
        this(game, from, to, loaded, true);
    }
    
    /**
     * Builds the card selection table, which stays hidden until the matches are shown.
     */
    @Override
    protected void setupLoadingView() {
        super.setupLoadingView();

        // The card table fills the stack but stays hidden until showCards or showRewards swaps it
        // in for loadingTable.
        rootTable.setFillParent(true);
        rootTable.setVisible(false);
        stack.add(rootTable);

        MatchFoundListener matchFoundListener       = new MatchFoundListener(this);
        ScreenExitListener screenExitListener       = new ScreenExitListener(this);

        topLeftPanel                           = new CrossroadsChoice(skin, game, CrossroadsPosition.TOP_LEFT);
        // The top-left button is enabled only when isKingdomLocked() returns true.
        topLeftPanel.setButtonDisabled(!game.getCityState().isKingdomLocked());

        topRightPanel                          = new CrossroadsChoice(skin, game, CrossroadsPosition.TOP_RIGHT);
        bottomLeftPanel                        = new CrossroadsChoice(skin, game, CrossroadsPosition.BOTTOM_LEFT);
        bottomRightPanel                       = new CrossroadsChoice(skin, game, CrossroadsPosition.BOTTOM_RIGHT);

        // Must come after the four panels are constructed, because showCards writes into them and
        // also reveals rootTable.
        if (!pendingCards.isEmpty()) showCards(pendingCards);
        
        topLeftPanel.setListener(matchFoundListener);
        topRightPanel.setListener(matchFoundListener);
        // Bottom-left is the only panel wired to the exit listener, and neither fill method ever
        // passes it a match; the other three pick a match.
        bottomLeftPanel.setListener(screenExitListener);
        bottomRightPanel.setListener(matchFoundListener);

        buttonTable = new Table().bottom();
        Stack bottomStack = new Stack();
        buttonTable.add(bottomStack).expand().bottom();

        Button searchButton = new Button(
                skin.getDrawable("crossroads/crossroads_choose_continue"),
                skin.getDrawable("crossroads/crossroads_choose_continue_down")
        );
        bottomStack.add(searchButton);

        Table labelTable = new Table();
        // The label layer sits above the button in the Stack, so it ignores touches and taps fall
        // through to the button.
        labelTable.setTouchable(Touchable.disabled);
        bottomStack.add(labelTable);

        Label continueLabel = new Label(
                Localization.getGenericString("ATTACK_FIND_MORE"),
                new Label.LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("white"))
        );
        labelTable.add(continueLabel).expand();


        Table costTable = new Table();

        Image coinIcon = new Image(skin.getDrawable("common/icon_coin_large"));
        costTable.add(coinIcon);

        // The search price depends only on the town center level.
        int goldCost = BattleResolver.goldForLevel(game.getGameScreen().getWorld().getTownCenterLevel());

        Label coinLabel;
        // The button is disabled only when the cost is strictly greater than the gold held; with
        // cost 500 and gold 500 it stays enabled, in the soft-yellow style.
        if (goldCost > game.getCityState().getGold()) {
            coinLabel = new Label(decimalFormat.format(goldCost), new Label.LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("cost-red")));
            searchButton.setDisabled(true);
        } else {
            coinLabel = new Label(decimalFormat.format(goldCost), new Label.LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("soft-yellow")));
        }
        costTable.add(coinLabel);
        labelTable.add(costTable).expand();

        // The listener gets the label and button so it can change them after a search.
        searchButton.addListener(new FindMoreListener(this, coinLabel, searchButton));

        // Two columns: the panels sit in the corners and the expanding middle row, spanning both
        // columns, pushes them apart.
        rootTable.add(topLeftPanel).top().left();
        rootTable.add(topRightPanel).top().right();
        rootTable.row();
        rootTable.add(buttonTable).expand().colspan(2).bottom();
        rootTable.row();
        rootTable.add(bottomLeftPanel).bottom().left();
        rootTable.add(bottomRightPanel).bottom().right();
    }

    /**
     * Maps list positions to panels: 0 goes to top-left, 1 to top-right, 2 to bottom-right. Later
     * entries are ignored, and with fewer entries the remaining panels keep their state. An empty
     * list still hides the loader and shows the table.
     */
    public void showCards(List<MatchSummary> matches) {
        int index = 0;
        for (MatchSummary match : matches) {
            switch (index) {
                case 0:
                    topLeftPanel.update(match);
                    break;
                case 1:
                    topRightPanel.update(match);
                    break;
                case 2:
                    bottomRightPanel.update(match);
                    break;
            }
            ++index;
        }

        loadingTable.setVisible(false);
        rootTable.setVisible(true);
    }

    /**
     * Caches the received matches, remembers their ids and shows them.
     */
    public void showRewards(CityMapMessage message) {
        // The cache is cleared first so it holds exactly this message's matches. recentIds is not
        // cleared, so ids pile up until the next request takes them.
        pendingCards.clear();
        int index = 0;
        for (MatchSummary match : message.matches) {
            recentIds.add(match.userId);
            pendingCards.add(match);
            switch (index) {
                case 0:
                    topLeftPanel.update(match);
                    break;
                case 1:
                    topRightPanel.update(match);
                    break;
                case 2:
                    bottomRightPanel.update(match);
                    break;
            }
            ++index;
        }

        // The find-more button is hidden at once, waits 1.5 s and then fades in over 0.5 s, so it
        // appears 2 s after the cards.
        buttonTable.addAction(Actions.sequence(Actions.fadeOut(0), Actions.delay(1.5F), Actions.fadeIn(0.5F)));

        loadingTable.setVisible(false);
        rootTable.setVisible(true);

        lastShownTime = System.currentTimeMillis();
    }

    /**
     * Starts the exit transition.
     */
    @Override
    protected void startExitTransition() {
        // find where we're going
        if (! (toScreen instanceof BaseGameplayScreen)) {
            // In this branch no camera animation runs, but the code below still marks the screen
            // as exiting and disposes the source screen.
            GdxLog.error(TAG, "Tried to do a camera transition to a non-gameplay screen");
        } else {
            // move the camera toward the destination
            BaseGameplayScreen destinationScreen = (BaseGameplayScreen)toScreen;
            // From here on the transition drives the destination screen's own camera, starting
            // from the pose set by positionCamera for direction2.
            camera = destinationScreen.getCamera();
            renderer.reset();

            positionCamera(camera, direction2);
            Vector3 deployCenter = destinationScreen.getBuildingCentroid();

            // spin to center
            float rotation = normalizeAngle(135f - camera.getRotation());
            if (rotation > 180) {
                rotation = -(360f - rotation);
            }

            // setup timeline
            outroTimeline = Timeline.createParallel();
            // Halving x and z puts the waypoint midway between the current target and the x/z
            // origin. The catmull-rom path curves through it on its way to the centroid.
            Vector3 vector1 = camera.getTarget((Vector3)null);
            vector1.x /= 2;
            vector1.z /= 2;
            outroTimeline.push(Tween.to(camera, 1, 2.5F).waypoint(vector1.x, vector1.z).target(deployCenter.x, deployCenter.z).ease(Quad.INOUT).path(TweenPaths.catmullRom));
            // Ends at the current rotation plus the shortest delta, which is 135 modulo 360.
            outroTimeline.push(Tween.to(camera, 3, 2.5F).target(rotation + camera.getRotation()));
            // Starts after 1.25 s and runs for 1.25 s, so it finishes with the 2.5 s tweens.
            outroTimeline.push(Timeline.createSequence().delay(1.25F).push(Tween.to(camera, 4, 1.25F).target(225f)));
            outroTimeline.start(cleanupAction);
            outroTimeline.setCallback(new EventPostListener(this));
        }

        // Set in both branches. The source screen is kept when it is also the destination or when
        // it is the game screen.
        exiting = true;
        if (fromScreen != toScreen && fromScreen != game.getGameScreen()) {
            fromScreen.dispose();
        }
        if (restoreHud) {
            // Walls are hidden only when the destination is a DeployScreen, and are shown again
            // for any other destination.
            game.getGameScreen().world.setHideWalls(toScreen instanceof DeployScreen);
        }
    }

    @Override
    public boolean handleBack() {
        boolean res = false;
        // During the exit, back skips to the end of the transition and returns false. Otherwise it
        // goes back to the game screen with a loader, flags pendingExit and returns true to
        // consume the event.
        if (exiting) {
            finishTransition();
        } else {
            game.pushGameScreenWithLoader(true, true, true, Direction.DOWN);
            pendingExit = true;
            res = true;
        }
        return res;
    }
    
    /**
     * Clears the cached match cards. If playNow is true, also forgets the recently shown match ids.
     */
    public static void clearRecent(boolean playNow) {
        // With playNow false the ids are kept and are still sent with the next request. The cache
        // is cleared in both cases, so the next instance will send a new request.
        if (playNow) recentIds.clear();
        pendingCards.clear();
    }

}
