/*
 * Plays back a recorded battle from a FriendListMessage on top of the shared battle scene, with a
 * HUD for the defender, the attacker, stolen gold and iron, damage stars and remaining time.
 * loadLevel hands the message to loadReplay, which builds the world, turns each recorded action
 * into a timed event and each recorded unit into a tracked Unit keyed by its id. Each simulation
 * step, onSimulationStep counts the remaining time down and applies every event whose start offset
 * has been reached. When the time runs out, loadParticlePools swaps in the end-of-battle controls.
 * restart rebuilds the world from the stored replay data so the same battle can be watched again.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.net.client.Message;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.client.GdxLog;
import com.prirevik.greedforglory.dc.effects.LoadMode;
import com.prirevik.greedforglory.dc.game.ProtoConverter;
import com.prirevik.greedforglory.dc.game.economy.BattleResolver;
import com.prirevik.greedforglory.dc.game.economy.KingdomUtils;
import com.prirevik.greedforglory.dc.game.economy.ResourceProduction;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.GameWorld;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.Unit;
import com.prirevik.greedforglory.dc.game.event.TimedMessage;
import com.prirevik.greedforglory.ui.popup.ActionCostButton;
import com.prirevik.greedforglory.ui.popup.BarFillMode;
import com.prirevik.greedforglory.ui.popup.NoticePopup;
import com.prirevik.greedforglory.ui.popup.DiamondUpsaleDialog;
import com.prirevik.greedforglory.ui.popup.NamedResourceWidget;
import com.prirevik.greedforglory.ui.popup.ResourceDisplay;
import com.prirevik.greedforglory.ui.popup.ResourceLabel;
import com.prirevik.greedforglory.battlelog.Action;
import com.prirevik.greedforglory.battlelog.FriendListMessage;
import com.prirevik.greedforglory.battlelog.PlayerState;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

/**
 * Battle screen that replays a stored battle rather than taking live input; the replay only
 * advances while battleOver is false, and within this class only restart clears it.
 */
public class ReplayScreen extends BattleScene {

    /**
     * Reports the mode chosen by loadReplay: SINGLE_PLAYER_ATTACK for single-player replays,
     * otherwise ATTACK, which the constructor also sets before any replay is loaded.
     */
    @Override
    public ActionMode getGameMode() {
        return attackType;
    }

    /**
     * Builds the right-hand HUD column: the defender panel, the shield status bar, and gold and
     * iron bars that start full and fill from the right.
     */
    protected Table buildTopPanel() {
        Table rval = new Table();
        Table barRow = new Table();
        defenderPanel = new NamedResourceWidget(skin);
        barRow.add(defenderPanel);

        // Both shield stacks share one Stack so they occupy the same spot; onProgressChanged and
        // restart toggle which one is visible.
        Stack protectStack = new Stack();
        {
            inactiveStack = new Stack();
            Image bg = new Image(skin.getDrawable("play/bar_bg_nobevel"), Scaling.stretch);
            Table iRow = new Table();
            final Label.LabelStyle labelStyle = new Label.LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("white"));
            Label text = new Label(Localization.getGenericString("NOT_ACTIVATED"), labelStyle);
            text.setColor(1, 1, 1, 1f);
            text.setAlignment(Align.center, Align.center);
            Image offIcon = new Image(skin.getDrawable("play/shield_inactive"));
            iRow.add(text).expandX().padLeft(20);
            // Negative top and bottom padding of a sixth of the icon height lets the shield icon
            // overhang the bar vertically instead of stretching the row.
            iRow.add(offIcon).padRight(10).padBottom(offIcon.getPrefHeight() / -6).padTop(offIcon.getPrefHeight() / -6);
            inactiveStack.add(bg);
            inactiveStack.add(iRow);
        }

        {
            activeStack = new Stack();
            Image bg = new Image(skin.getDrawable("play/bar_bg_nobevel_yellow"), Scaling.stretch);
            Table activeRow = new Table();
            Label text = new Label(Localization.getGenericString("ACTIVATED_FOR"),
                    new Label.LabelStyle(skin.getFont("pb-shadow-16"), skin.getColor("white")));
            // The placeholder text is replaced by a formatted duration in onProgressChanged before
            // the active stack is ever shown.
            activeTimeLabel = new Label("12 HOURS", new Label.LabelStyle(skin.getFont("pb-shadow-24"),
                    skin.getColor("tan")));
            text.setAlignment(Align.center, Align.center);
            activeTimeLabel.setAlignment(Align.center, Align.center);
            Image onIcon = new Image(skin.getDrawable("play/shield_active_yellow"));
            Table textT = new Table();
            textT.add(text).expandX();
            textT.row();
            textT.add(activeTimeLabel).expandX();
            activeRow.add(textT).expandY().expandX().padLeft(20);
            activeRow.add(onIcon).padRight(10).padBottom(onIcon.getPrefHeight() / -6).padTop(onIcon.getPrefHeight() / -6);
            activeStack.add(bg);
            activeStack.add(activeRow);
            // Starts hidden so the not-activated state shows first; restart restores this same
            // pairing.
            activeStack.setVisible(false);
        }

        protectStack.add(inactiveStack);
        protectStack.add(activeStack);

        Stack topGoldBar = new Stack();
        Stack topIronBar = new Stack();

        {

            float maxBarWidth = DisplayScale.scaleDp(80);
            // The top bars are created here, but their maximum and value are only set in
            // loadReplay once the battle's totals are known.
            goldTopBar = new ResourceLabel(skin, skin, "play/bar_gold_fill_", maxBarWidth, BarFillMode.FILL_FROM_RIGHT, null, 5, 0, 0, "resource-current", "resource-max");
            goldTopBar.setTitle("");
            Table goldRow = new Table();
            goldRow.add(goldTopBar);
            Image image = new Image(skin, "battle/gold_noshadow");
            goldRow.add(image).width(image.getPrefWidth());
            topGoldBar.add(goldRow);
        }

        {
            float maxBarWidth = DisplayScale.scaleDp(80);
            ironTopBar = new ResourceLabel(skin, skin, "play/bar_iron_fill_", maxBarWidth, BarFillMode.FILL_FROM_RIGHT, null, 5, 0, 0, "resource-current", "resource-max");
            ironTopBar.setTitle("");
            Table ironRow = new Table();
            ironRow.add(ironTopBar);
            Image image = new Image(skin, "battle/iron_noshadow");
            ironRow.add(image).width(image.getPrefWidth());
            topIronBar.add(ironRow);
        }

        // All four rows span two columns and align right, so they line up against the screen's
        // right edge.
        rval.add(barRow).colspan(2).expandX().right();
        rval.row();
        rval.add(protectStack).padRight(-10).padTop(DisplayScale.scaleDp(2)).colspan(2).expandX().right();
        rval.row();
        rval.add(topGoldBar).padTop(DisplayScale.scaleDp(2)).colspan(2).top().expandX().right();
        rval.row();
        rval.add(topIronBar).padTop(DisplayScale.scaleDp(-5)).colspan(2).top().expandX().right();
        return rval;
    }

    /**
     * Builds the left-hand HUD column: the attacker panel, the damage star strip with the damage
     * percentage, and gold and iron damage bars that fill from the left starting at zero.
     */
    protected Table buildInfoPanel() {
        Table rval = new Table();
        attackerPanel = new ResourceDisplay(skin);
        rval.add(attackerPanel);

        Stack iconStack1 = new Stack();
        Table row1 = new Table();
        {
            Image bg = new Image(skin.getDrawable("play/bar_bg_nobevel"), Scaling.stretch);
            iconStack1.add(bg);
            iconStack1.add(row1);
        }

        // The unlit star image sits at the bottom of the stack, and the three tier images are
        // layered above it, hidden; revealing a higher tier covers the lower ones.
        Stack icons = new Stack();
        Image icon = new Image(skin, "battle/damage_star0");
        icons.add(icon);

        // These assignments replace the placeholder images that initUi puts in the tier fields, so
        // the fields point at the actors actually on screen.
        tierOneIcon = new Image(skin, "battle/damage_star1");
        icons.add(tierOneIcon);
        tierOneIcon.setVisible(false);

        tierTwoIcon = new Image(skin, "battle/damage_star2");
        icons.add(tierTwoIcon);
        tierTwoIcon.setVisible(false);

        tierThreeIcon = new Image(skin, "battle/damage_star3");
        icons.add(tierThreeIcon);
        tierThreeIcon.setVisible(false);

        row1.add(icons).padLeft(10).left().expand();

        Table center = new Table();
        center.add(new Label(Localization.getGenericString("BATTLE_OUTCOME_DAMAGE"), skin, "attack-damage"));
        center.row();
        percentLabel = new Label("0%", skin, "attack-damage");
        center.add(percentLabel);

        row1.add(center).padLeft(DisplayScale.scaleDp(5)).padRight(DisplayScale.scaleDp(5));

        // Filled from the left, in contrast to the top bars, and given their maximum and a
        // starting value of zero in loadReplay.
        goldDamageBar = new ResourceLabel(skin, skin, "play/bar_gold_fill_", DisplayScale.scaleDp(80), BarFillMode.FILL_FROM_LEFT,
                null, 5, 0, 0, "resource-current", "resource-max");
        goldDamageBar.setTitle("");
        ironDamageBar = new ResourceLabel(skin, skin, "play/bar_iron_fill_", DisplayScale.scaleDp(80), BarFillMode.FILL_FROM_LEFT,
                null, 5, 0, 0, "resource-current", "resource-max");
        ironDamageBar.setTitle("");

        Stack goldRowWrapper = new Stack();
        {
            Table goldRowT = new Table();
            Image image = new Image(skin, "battle/gold_noshadow");
            goldRowT.add(image).width(image.getPrefWidth()).top().left().padLeft(10).expandY();
            goldRowT.add(goldDamageBar).top().left().padLeft(-5);
            goldRowWrapper.add(goldRowT);
        }

        Stack ironRowWrapper = new Stack();
        {
            Table ironRowT = new Table();
            Image image = new Image(skin, "battle/iron_noshadow");
            ironRowT.add(image).width(image.getPrefWidth()).top().left().padLeft(10).expandY();
            ironRowT.add(ironDamageBar).top().left().padLeft(-5);
            ironRowWrapper.add(ironRowT);
        }

        Table extension = new Table();
        // rval only holds the attacker panel; it is nested inside extension so the star row and
        // resource rows can stack beneath it.
        extension.add(rval).expandX().left().colspan(2);
        extension.row();
        extension.add(iconStack1).padLeft(-5).left().expandX().padTop(DisplayScale.scaleDp(2)).colspan(2);
        extension.row();
        extension.add(goldRowWrapper).padLeft(-10).expandX().left().padTop(DisplayScale.scaleDp(2)).colspan(2);
        extension.row();
        extension.add(ironRowWrapper).padLeft(-10).expandX().left().padTop(DisplayScale.scaleDp(-5)).colspan(2);

        return extension;
    }

    /**
     * Builds the centered countdown strip showing the remaining replay time in statusLabel, which
     * onSimulationStep updates every step.
     */
    protected Table buildReplayOverlay() {
        Table rval = new Table();
        Stack timeStack = new Stack();
        Image bg = new Image(skin.getDrawable("play/bar_bg_nobevel"), Scaling.stretch);
        Table timeRow = new Table();
        Image offIcon = new Image(skin.getDrawable("popup/icon_time"));
        statusLabel = new Label(Localization.formatDuration(elapsedTime), skin);
        timeRow.add(offIcon).padLeft(offIcon.getPrefWidth() / -2);
        timeRow.add(statusLabel).expandX();
        timeStack.add(bg);
        timeStack.add(timeRow);

        {

            Table startRow = new Table();
            Image slowSpeedIcon = new Image(skin.getDrawable("battle/button_replay_icon"));
            Label speedLabel = new Label(Localization.getGenericString("START"), skin);
            speedLabel.setTouchable(Touchable.disabled);
            slowSpeedIcon.setTouchable(Touchable.disabled);
            startRow.add(slowSpeedIcon).padLeft(10);
            startRow.add(speedLabel).expandX();
        }

        // Empty expanding cells on both sides center the time strip, and the expanding cell in the
        // next row pushes it to the top.
        rval.add().expandX();
        rval.add(timeStack).padLeft(offIcon.getPrefWidth() / 2.0f).padTop(DisplayScale.scaleDp(7));
        rval.add().expandX();
        rval.row();
        rval.add().expand();
        return rval;
    }

    /**
     * Lays out the replay HUD over the superclass UI: info panel top left, top panel top right,
     * countdown in a background stack, and the return, share and replay buttons along the bottom.
     */
    @Override
    protected void initUi() {
        super.initUi();
        // Temporary images so the tier fields are never null; buildInfoPanel, called a few lines
        // later, replaces all three with the star images it adds to the layout.
        tierOneIcon = new Image(skin, "battle/damage_star1");
        tierTwoIcon = new Image(skin, "battle/damage_star1");
        tierThreeIcon = new Image(skin, "battle/damage_star1");

        Table overlay = new Table();
        overlay.setFillParent(true);
        Stack rootStack = new Stack();
        rootStack.setSize(rootGroup.getWidth(), rootGroup.getHeight());
        // rootStack is added before overlay, so the buttons and panels in overlay are drawn above
        // the countdown strip and receive touches first.
        rootGroup.addActor(rootStack);
        rootGroup.addActor(overlay);

        overlay.add(buildInfoPanel()).padTop(5).top().left();
        overlay.add().expandX();
        overlay.add(buildTopPanel()).padTop(5).top().right();

        rootStack.add(buildReplayOverlay());
        overlay.row();
        // The expanding empty row pushes the button row to the bottom of the screen.
        overlay.add().expandY();
        overlay.row();

        Label shareLabel = new Label(Localization.getGenericString("RETURN_HOME_SPLIT"), skin, "action-large");
        shareLabel.setAlignment(Align.center, Align.center);
        ActionCostButton returnHomeButton = new ActionCostButton(skin, new ImageButton(skin, "return_home_image_button"), shareLabel);
        returnHomeButton.addListener(new SpeedChangeListener(this));
        overlay.add(returnHomeButton).bottom().left().padBottom(DisplayScale.scaleDp(5)).padLeft(DisplayScale.scaleDp(5));

        Label replayLabel = new Label(Localization.getGenericString("SHARE_REPLAY"), skin, "action-large");
        replayLabel.setAlignment(Align.center, Align.center);
        ImageButton shareImageButton = new ImageButton(skin.getDrawable("battle/replay_button_share"));
        shareImageButton.getStyle().up = skin.getDrawable("battle/replay_button");
        shareImageButton.getStyle().down = skin.getDrawable("battle/replay_button_down");
        shareImageButton.getStyle().disabled = skin.getDrawable("battle/button_troop_disabled");

        // The share button stays hidden until showEndControls reveals it, and only when sharing is
        // allowed.
        shareButton = new ActionCostButton(skin, shareImageButton, replayLabel);

        overlay.add(shareButton).bottom().center().padBottom(DisplayScale.scaleDp(5));
        shareButton.setVisible(false);
        shareButton.addListener(new ReplayStartListener(this));

        replayButtonStack = new Stack();
        // Declare a replay button
        replayButton = new TextButton("", skin, "play_again");
        replayButtonStack.add(replayButton);

        Image icon = new Image(skin.getDrawable("battle/button_replay_icon"));
        icon.setTouchable(Touchable.disabled);
        icon.setScaling(Scaling.fit);
        Table over = new Table();
        over.add(icon).expand().fill().pad(DisplayScale.scaleDp(5));
        // The icon overlay ignores touches so taps reach the replay button underneath it.
        over.setTouchable(Touchable.disabled);
        replayButtonStack.add(over);

        // The listener is kept in a field because resetReplayButton and showEndControls attach it
        // to replacement buttons.
        replayListener = new ReplayTickListener(this);
        replayButton.addListener(replayListener);
        overlay.add(replayButtonStack).bottom().right().padRight(DisplayScale.scaleDp(5)).padBottom(DisplayScale.scaleDp(5));
    }

    /** Cycle the replay speed through 1, 2 and 4. */
    void cycleSpeed() {
        // Any value other than 1, 2 or 4 leaves speed unchanged; because render multiplies delta
        // by speed, at 4 a 16 ms frame advances the simulation by 64 ms.
        switch (speed) {
            case 4:
                speed = 1;
                break;
            case 1:
                speed = 2;
                break;
            case 2:
                speed = 4;
                break;
        }

        replayButton.setText(Localization.formatString("REPLAY_SPEED", speed));
    }

    /**
     * Opens a share dialog titled with both player names, for example "Alice VS " plus the
     * campaign string for yours when yourNameIsKey is true; the dialog is shown on the game stage
     * before being returned.
     */
    public static DiamondUpsaleDialog createShareDialog(final CityBuilder game, Skin skin, String mine, String yours,
            final long replayId, final boolean yourNameIsKey, final ActionCostButton affectedButton) {
        String localizedName = mine + " VS " + (yourNameIsKey ? Localization.getCampaignString(yours) : yours);
        DiamondUpsaleDialog upsale = new DiamondUpsaleDialog(game, Localization.getGenericString("SHARE_REPLAY_TITLE"), skin,
                "popup_info", Localization.getGenericString("SHARE_REPLAY_INFO"), localizedName);
        // The callback receives the dialog, replay id, game and the optional button, so it can act
        // on all of them once the player confirms.
        upsale.setHandler(new ReplayShareCallback(upsale, replayId, game, affectedButton));
        upsale.show(game.getStage());
        return upsale;
    }

    /**
     * Same dialog with no affected button, which reaches the callback as null.
     */
    public static DiamondUpsaleDialog createShareDialog(CityBuilder game, Skin skin, String mine, String yours,
            final long replayId, final boolean yourNameIsKey) {
        return createShareDialog(game, skin, mine, yours, replayId, yourNameIsKey, null);
    }

    /**
     * Shows an informational popup with a single OK button and returns it so the caller can close
     * it.
     */
    public static NoticePopup createShareWaitDialog(CityBuilder game, Skin skin) {
        NoticePopup waitPopup = new NoticePopup(game, Localization.getGenericString("SHARE_REPLAY_TITLE"), Localization
                .getGenericString("SHARE_REPLAY_WAIT_MESSAGE"), Localization.getGenericString("OK"), skin, "popup_info");
        waitPopup.show(game.getStage());
        return waitPopup;
    }

    /**
     * Restores the replay button for a fresh playback: clearing the stack removes the
     * end-of-battle label overlay, and the button gets the purple style and the current speed as
     * its text.
     */
    private void resetReplayButton() {
        replayButtonStack.clearChildren();
        TextButton.TextButtonStyle style = skin.get("purple_button", TextButton.TextButtonStyle.class);
        replayButton.setStyle(style);
        replayButton.setText(Localization.formatString("REPLAY_SPEED", speed));
        replayButton.addListener(replayListener);
        replayButtonStack.add(replayButton);
    }

    /** Show the share and replay controls once the battle finishes. */
    private void showEndControls() {
        // Sharing appears only when the constructor did not ask to skip it and the city state has
        // a positive player id.
        if (!skipShare && game.getCityState().getPlayerId() > 0L) {
            shareButton.setVisible(true);
        }
        replayButtonStack.clearChildren();

        // A new button replaces the speed button, so the shared replayListener must be attached to
        // it again here.
        replayButton = new TextButton("", skin, "play_again");
        replayButton.addListener(replayListener);
        replayButtonStack.add(replayButton);

        Table replayLabel = new Table();
        // The label table covers the button but ignores touches, leaving the button clickable
        // through it.
        replayLabel.setTouchable(Touchable.disabled);
        replayLabel.setFillParent(true);
        replayButtonStack.add(replayLabel);
        Label label = new Label(Localization.getGenericString("REPLAY_BATTLE"), skin, "play_again_label");
        Image icon = new Image(skin.getDrawable("battle/button_replay_icon"));
        replayLabel.add(icon).expandY().bottom();
        replayLabel.row();
        replayLabel.add(label).expandY().top().pad(10, 0, 6, 5);
    }

    /**
     * In this screen, copying a building records its destruction in the battle through
     * BattleResolver.
     */
    @Override
    protected void copyBuilding(Building building) {
        BattleResolver.recordDestruction(battle, building);
    }

    /**
     * Shows the shield as activated when damage passes a threshold: crossing 0.9 always shows the
     * sixteen-hour duration, while crossing 0.4 or earning the first star shows the half-day
     * duration only once per playback. Example: progress going 0.35 to 0.45 shows half a day; a
     * later jump from 0.85 to 0.92 overrides it with sixteen hours.
     */
    @Override
    protected void onProgressChanged(float oldProgress, float newProgress, int oldStars, int newStars) {
        if (oldProgress < 0.9f && newProgress >= 0.9f) {
            inactiveStack.setVisible(false);
            activeStack.setVisible(true);
            activeTimeLabel.setText(Localization.formatDuration(BattleResolver.SIXTEEN_HOURS_MS, 1));
        } else if (!activatedShown && (oldProgress < 0.4f && newProgress >= 0.4f || oldStars == 0 && newStars == 1)) {
            inactiveStack.setVisible(false);
            activeStack.setVisible(true);
            activeTimeLabel.setText(Localization.formatDuration(BattleResolver.HALF_DAY_MS, 1));
            activatedShown = true;
        }

    }

    /**
     * Log tag used when loadLevel meets a message it cannot replay.
     */
    private static final String TAG = ReplayScreen.class.toString();
    /**
     * Closed and cleared in hide so no dialog stays open after the screen is left.
     */
    DiamondUpsaleDialog shareDialog;
    /** Convenience constructor that allows sharing after the battle. */
    public ReplayScreen(CityBuilder game) {
        this(game, false);
    }

    private ResourceDisplay attackerPanel;
    private NamedResourceWidget defenderPanel;
    /**
     * Stops the half-day shield label from being shown twice in one playback; restart clears it.
     */
    private boolean activatedShown;
    private Stack inactiveStack;
    private Stack activeStack;
    private Label activeTimeLabel;

    /** If skip is true, sharing is not offered once the battle is completed. */
    public ReplayScreen(CityBuilder game, boolean skip) {
        super(game, "replay");
        battleOver = true;
        this.attackType = ActionMode.ATTACK;
        skipShare = skip;
        addManagedListener(TimedMessage.class, new ReplayCollectListener(this, game));
        registerListeners();
    }

    /**
     * Set when the playback reaches its end in loadParticlePools and cleared by restart.
     */
    boolean finished2;
    /**
     * Length of the recorded battle, computed as end time minus start time in loadReplay; restart
     * and onShown count down from this plus 25.
     */
    protected long duration;
    protected ResourceLabel goldDamageBar;
    protected ResourceLabel ironDamageBar;
    /**
     * Storage capacities of the loaded world for gold and iron, taken in loadReplay.
     */
    int goldCount;
    int ironCount;
    private ActionMode attackType;
    private TextButton replayButton;
    /**
     * Replay units keyed by their recorded id, so events can find the unit they target by
     * targetId.
     */
    private Map<Long, Unit> unitsById;
    /**
     * Timed events in the order of the recorded actions; onSimulationStep consumes them from the
     * front.
     */
    private LinkedList<ScreenArgs> pendingEvents;
    FriendListMessage replayData;
    private Stack replayButtonStack;
    private ChangeListener replayListener;
    ActionCostButton shareButton;
    ResourceLabel goldTopBar;
    ResourceLabel ironTopBar;
    /**
     * Playback multiplier applied in render; cycleSpeed steps it through 1, 2 and 4, and restart
     * resets it to 1.
     */
    protected int speed = 1;
    /**
     * Time played since the replay started, compared against each event's start offset; reset to
     * zero by restart.
     */
    private long elapsed = 0;
    boolean initialized = true;
    /** If this is true, the user cannot share once the battle is completed. */
    private boolean skipShare;

    @Override
    public void render(float delta) {
        // Scaling delta makes the whole simulation, including the countdown and event timing, run
        // speed times faster.
        super.render(speed * delta);
    }

    @Override
    protected boolean shouldTick() {
        // Ticking stops once the remaining time reaches zero, even if the base class would
        // otherwise keep ticking.
        return super.shouldTick() && elapsedTime > 0;
    }

    /**
     * Advances the replay by timeRan: counts the remaining time down, applies every due event,
     * then counts elapsed up and ends the battle when the remaining time runs out.
     */
    @Override
    protected void onSimulationStep(long timeRan) {
        super.onSimulationStep(timeRan);
        if (!battleOver) {
            // elapsed is zero only on the first step after a restart, so the start marker is
            // printed once per playback.
            if (elapsed == 0) {
                System.out.println("------------- start of replay -------------");
            }
            if (elapsedTime > 0) {
                elapsedTime -= timeRan;
                statusLabel.setText(Localization.formatDuration(elapsedTime));
                ScreenArgs event = pendingEvents.peek();
                // Events are checked before elapsed is advanced, so with 16 ms steps an event at
                // offset 100 fires on the step where elapsed is 112. The loop stops at the first
                // event still in the future, so an event listed later waits even if its own time
                // has already passed.
                while (event != null && elapsed >= event.startTime) {

                    pendingEvents.removeFirst();
                    UnitType type = BattleResolver.parseUnitType(event.unit.description);
                    Unit unit = unitsById.get(event.unit.targetId);
                    // Known units are restored to full health and moved to the recorded position
                    // scaled by 5; unknown targets create a new unit only for kingdom flags, and
                    // other unknown targets are dropped.
                    if (unit != null) {
                        unit.setHealth((float) unit.getMaxHealth());
                        placeUnit(unit, event.unit.position.a.floatValue() * 5.0F, event.unit.position.b
                                .floatValue()
                                * 5.0F, false);
                    } else {
                        if (type == UnitType.KINGDOM_FLAG) {
                            unit = new Unit(null, type);
                            placeUnit(unit, event.unit.position.a.floatValue() * 5.0F, event.unit.position.b
                                    .floatValue()
                                    * 5.0F, false);
                            // A new flag needs its actor created in the actor group, which
                            // existing units already received in loadReplay.
                            gameData.createUnit(unit, skin, actorGroup, LoadMode.FULL);
                        }
                    }
                    event = pendingEvents.peek();
                }
                elapsed += timeRan;
                // Running out of time ends the battle here, and loadParticlePools then shows the
                // end controls.
                if (elapsedTime <= 0) {
                    battleOver = true;
                    loadParticlePools();
                }
            }
        }
    }

    /**
     * Besides the base work, switches the HUD into its finished state: end controls shown,
     * countdown pinned at zero and finished2 set.
     */
    @Override
    protected void loadParticlePools() {
        super.loadParticlePools();
        showEndControls();
        elapsedTime = 0;
        statusLabel.setText(Localization.formatDuration(elapsedTime));
        finished2 = true;
    }

    /**
     * Replays the stored battle from the start: a new world is created before the old one is
     * disposed, the replay is reloaded, and every playback counter and HUD element returns to its
     * initial state. Clearing battleOver is what lets onSimulationStep run again.
     */
    public void restart() {
        GameWorld old = world;
        world = null;
        createWorld();
        old.dispose();
        loadReplay(replayData, LoadMode.FULL);
        speed = 1;
        battleOver = false;
        finished2 = false;
        // The countdown restarts at the recorded duration plus 25, as in onShown.
        elapsedTime = duration + 25;
        firstFrame = true;
        elapsed = 0;
        inactiveStack.setVisible(true);
        activeStack.setVisible(false);
        percentLabel.setText("0%");
        activatedShown = false;
        resetReplayButton();
        tierOneIcon.setVisible(false);
        tierTwoIcon.setVisible(false);
        tierThreeIcon.setVisible(false);
    }

    /** {@inheritDoc} */
    @Override
    public boolean loadLevel(List<Message> messages, LoadMode mode) {
        boolean read = false;
        for (Message message : messages) {
            if (message instanceof FriendListMessage) {
                loadReplay((FriendListMessage) message, mode);
                read = true;
            } else {
                GdxLog.error(TAG, "Found unexpected message type: " + message);
            }
        }
        return read;
    }

    /** Load a replay */
    protected void loadReplay(FriendListMessage render, LoadMode mode) {
        if (render.singlePlayer) {
            attackType = ActionMode.SINGLE_PLAYER_ATTACK;
            spawnType = UnitType.ORC;
        } else {
            attackType = ActionMode.ATTACK;
            spawnType = UnitType.VILLAGER;
        }

        super.loadWorldForMode(render.kingdom, getGameMode(), AffectedScope.CASTLE_ONLY, mode);
        if (mode != LoadMode.NO_LOAD) {
            replayData = render;
            goldCount = ResourceProduction.getStorageCapacity(ResourceType.GOLD, world);
            ironCount = ResourceProduction.getStorageCapacity(ResourceType.IRON, world);
            // Event start times below are offsets from the same start time; for example, an action
            // recorded 3000 after the start gets startTime 3000.
            duration = render.endTime.getTime() - render.startTime.getTime();
            statusLabel.setText(Localization.formatDuration(duration));
            pendingEvents = new LinkedList<ScreenArgs>();
            for (Action action : render.actions) {
                pendingEvents.add(new ScreenArgs(this, action, action.time.getTime() - render.startTime.getTime()));
            }
            unitsById = new HashMap<Long, Unit>();
            for (PlayerState unit : render.units) {

                Unit unit1 = ProtoConverter.createUnit(unit, battle);

                // Units converted to the DEFAULT type get no actor and no map entry, so events
                // targeting them find nothing.
                if (unit1.getType() != UnitType.DEFAULT) {
                    gameData.createUnit(unit1, skin, actorGroup, mode);
                    unit1.setTracking(true);
                    unitsById.put(unit.a, unit1);
                }
            }
            // Resets the battle's tick counter so the freshly loaded replay starts counting from
            // zero.
            battle.updateTicks = 0;

            if (getGameMode() == ActionMode.SINGLE_PLAYER_ATTACK) {
                BattleResolver.prepareExpeditionLoot(battle, render.gold, render.iron, 0, 0);
            } else {
                // A lastUpdate of zero falls back to the battle's start time before the skirmish
                // loot is prepared.
                long endTime = render.lastUpdate.getTime();
                if (endTime == 0) {
                    endTime = render.startTime.getTime();
                }
                BattleResolver.prepareSkirmish(battle, render.gold, render.iron, endTime, render.shieldActive.booleanValue(),
                        render.shieldFraction, render.goldStorage.intValue(), render.ironStorage.intValue(),
                        render.goldCollectors, render.ironCollectors);
            }
            // Top bars start at the loot still available, while the damage bars start empty
            // against the same totals.
            goldTopBar.setMax(battle.getTotalGold());
            goldTopBar.setValue(battle.getCeilAvailableGold(), false);
            ironTopBar.setMax(battle.getTotalIron());
            ironTopBar.setValue(battle.getCeilAvailableIron(), false);

            goldDamageBar.setMax(battle.getTotalGold());
            goldDamageBar.setValue(0, false);
            ironDamageBar.setMax(battle.getTotalIron());
            ironDamageBar.setValue(0, false);
            // The panels hold a name and one line each: the defender's side, the attacker's score.
            defenderPanel.setHeader(render.defenderName);
            defenderPanel.setFooter(Localization.getGenericString("DEFENDER"));

            attackerPanel.setDisplayName(render.attackerName);
            attackerPanel.setValue(String.valueOf(render.attackerScore));
        } else {

            // With NO_LOAD, the world is not rebuilt from the message; actors are only created
            // again for the units kept in unitsById.
            for (Unit unit : unitsById.values()) {
                gameData.createUnit(unit, skin, actorGroup, mode);
            }
        }
        if (mode != LoadMode.LOAD_ONLY) {

            // Units owned by the castle take the castle's health; when no castle is found, no unit
            // is changed.
            TimedEntity masterEntity = KingdomUtils.findCastle(battle);
            for (Unit unit : battle.getUnits()) {
                if (masterEntity != null && unit.getOwnerId() == masterEntity.getObjectId()) {
                    unit.setHealth(masterEntity.getHealth());
                }
            }

            setClosing(true);
            refreshWorldTexture();
        }
    }

    /**
     * Each time the screen is shown, the countdown resets to the recorded duration plus 25.
     */
    @Override
    public void onShown() {
        super.onShown();
        elapsedTime = duration + 25;
    }

    /** {@inheritDoc} */
    @Override
    public void hide() {
        super.hide();
        if (shareDialog != null) {
            shareDialog.close();
            shareDialog = null;
        }
    }

    /**
     * Back always returns to the game screen and reports the event as handled.
     */
    @Override
    public boolean handleBack() {
        game.showGameScreen(true);
        return true;
    }
}
