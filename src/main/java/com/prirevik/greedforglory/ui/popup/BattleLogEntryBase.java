/*
 * Provides the shared base for one row of the battle log popup, a Stack that holds a background
 * image and a content table. The constructor runs loadAssets, createWidgets and layoutContent in
 * that order, so each override works on fields set by the steps before it. loadAssets sets the
 * shared styles and the background, createWidgets builds the labels, buttons and unit slots, and
 * layoutContent arranges them into tables. bind later points the same widgets at another record,
 * and the replay button reports REPLAY with the current record to the listener given to
 * setListener.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.battlelog.BattleRecord;
import com.prirevik.greedforglory.battlelog.BattleSide;
import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

import java.text.DecimalFormat;
import java.util.List;

public abstract class BattleLogEntryBase extends Stack {

    /**
     * These drawables and styles are static, so every entry shares them; loadAssets fills only
     * those still null, so the skin given to the first entry supplies them for all later entries.
     */
    protected static Drawable
    // Backgrounds
    blueBackground, redBackground, whiteBackground, greenBackground,
    // Menu icon
    menuIcon,
    // Resource and display icons
    diamondIcon, honorIcon, coinIcon, ironIcon,
    // Vertical divider
    verticalDivider;

    // Text styles
    protected static LabelStyle nameStyle, detailStyle, goldStyle, lossStyle,
    timeStyle, valueStyle, unavailableStyle;

    protected static TextButtonStyle replayButtonStyle;

    protected FallbackSkin assets;
    /**
     * One shared formatter, built with the default locale's pattern, that subclasses use for
     * scores and resource amounts.
     */
    protected static final DecimalFormat numberFormat = new DecimalFormat();

    protected BattleRecord record;
    protected boolean isAttacker;
    protected long playerId;
    protected Label nameLabel;
    protected FlagPanel portrait, smallPortrait;
    protected Label subtitleLabel, scoreLabel, timeLabel;
    protected BattleLogItem resultWidget;
    protected TextButton replayButton;
    protected StarDamageWidget armyPreview;
    public Image sideIcon;
    protected Label unavailableLabel;
    protected AvatarFrame armyBadge;
    /**
     * Created at declaration, so it already exists when createWidgets fills it from inside the
     * constructor.
     */
    protected Table unitsTable = new Table();

    protected Table contentTable;
    protected BattleLogListener listener;
    protected Image backgroundImage; // set by subclasses in loadAssets

    /**
     * Basic constructor which lays out all child widgets.
     */
    public BattleLogEntryBase(FallbackSkin skin, BattleRecord record, boolean isAttacker, long playerId) {
        this.assets = skin;
        this.record = record;
        this.isAttacker = isAttacker;
        this.playerId = playerId;

        // Order matters: createWidgets reads the styles loaded here, and layoutContent places the
        // widgets made by createWidgets. Because these run from the constructor, subclass
        // overrides run before the subclass's own field initializers.
        loadAssets();
        createWidgets();
        layoutContent();

        setTouchable(Touchable.enabled);
    }

    /**
     * May be called after construction, because the click listeners read this field only when a
     * click arrives; while it is null, clicks do nothing.
     */
    public void setListener(BattleLogListener listener) {
        this.listener = listener;
    }

    /**
     * Load all scene2D elements such as drawables, styles, and other settings
     * which are shared across the parent and child classes
     */
    protected void loadAssets() {
        // Each asset is loaded only while its static field is null, so constructing more entries
        // does not load it again.
        if (blueBackground == null)
            blueBackground = assets.getDrawable("battle_menu/log_bg_blue");
        if (redBackground == null)
            redBackground = assets.getDrawable("battle_menu/log_bg_red");
        if (whiteBackground == null)
            whiteBackground = assets.getDrawable("battle_menu/log_bg_white");
        if (greenBackground == null)
            greenBackground = assets.getDrawable("battle_menu/log_bg_green");

        if (nameStyle == null)
            nameStyle = new LabelStyle(assets.getFont("pb-shadow-24"), assets.getColor("light-orange"));
        if (detailStyle == null)
            detailStyle = new LabelStyle(assets.getFont("myriad-20"), assets.getColor("info-dark-brown"));
        if (goldStyle == null)
            goldStyle = new LabelStyle(assets.getFont("pb-shadow-24"), assets.getColor("campaign-yellow"));
        if (lossStyle == null)
            lossStyle = new LabelStyle(assets.getFont("pb-shadow-24"), assets.getColor("soft-red"));
        if (timeStyle == null)
            timeStyle = new LabelStyle(assets.getFont("myriad-20"), assets.getColor("info-dark-brown"));
        if (valueStyle == null)
            valueStyle = new LabelStyle(assets.getFont("pb-shadow-16"), assets.getColor("white"));

        if (replayButtonStyle == null) {
            // The replay style gets up and down drawables and no checked drawable; its null font
            // is replaced just below.
            replayButtonStyle = new TextButtonStyle(
                    assets.getDrawable("popup/battlelog_button_replay"),
                    assets.getDrawable("popup/battlelog_button_replay_down"),
                    null, null);
            replayButtonStyle.font = assets.getFont("pb-shadow-24");
            replayButtonStyle.fontColor = assets.getColor("white");
        }
        if (honorIcon == null)
            honorIcon = assets.getDrawable("popup/icon_honor_small");
        if (coinIcon == null)
            coinIcon = assets.getDrawable("common/icon_coin_small");
        if (ironIcon == null)
            ironIcon = assets.getDrawable("common/icon_iron_small");
        if (diamondIcon == null)
            diamondIcon = assets.getDrawable("common/icon_diamond_small");
        if (menuIcon == null)
            menuIcon = assets.getDrawable("popup/battlelog_icon_menu");

        if (verticalDivider == null)
            verticalDivider = assets.getDrawable("popup/battlelog_vert_divider");

        if (unavailableStyle == null)
            unavailableStyle = new LabelStyle(assets.getFont("myriad-20"), assets.getColor("info-dark-brown"));
    };

    /**
     * Creates and populates the shared child elements
     */
    protected void createWidgets() {
        // Basic data
        nameLabel = new Label("", nameStyle);
        subtitleLabel = new Label("", detailStyle);
        armyBadge = new AvatarFrame(assets);
        scoreLabel = new Label("", goldStyle);
        timeLabel = new Label("", timeStyle);
        // Shown as time elapsed through Localization.formatTimeAgo; bind repeats this so the text
        // follows a new record.
        timeLabel.setText(Localization.formatTimeAgo(record.timestamp.getTime()));

        // Replay button
        replayButton = new TextButton(Localization.getGenericString("BATTLELOG_REPLAY"), replayButtonStyle);
        // The listener holds this entry rather than the record, so after bind it reports the new
        // record.
        replayButton.addListener(new ReplayClickListener(this));
        unavailableLabel = new Label(Localization.getGenericString("REPLAY_NOT_AVAILABLE"), unavailableStyle);

        // Stars
        armyPreview = new StarDamageWidget(assets, record.stars, record.maxStars);

        // Update units, max row size is 6
        BattleUnit blank = new BattleUnit();
        int uCount = 0;
        // One slot is made per unit type except the five skipped below, so the slot count follows
        // the UnitType enum. With 8 remaining types, the first row holds 6 slots and the second
        // holds 2.
        for (UnitType type : UnitType.values()) {
            switch (type) {
                case BUILDER:
                case DEFAULT:
                case KINGDOM_BUILDER:
                case ORC:
                case VILLAGER:
                    continue;
                default:
                    break;
            }
            // The same BattleUnit is filled again for each slot, with level 0, count 1 and the
            // current type.
            blank.level = 0;
            blank.count = 1;
            blank.unitType = type;
            UnitSlotWidget unit = new UnitSlotWidget(assets, blank, smallPortrait);

            unitsTable.add(unit).padLeft(DisplayScale.scaleDp(3)).padRight(DisplayScale.scaleDp(3));
            uCount++;
            if (uCount % 6 == 0)
                unitsTable.row();
        }

    }

    /**
     * Updates the displayed army units.
     */
    protected void updateUnitSlots(List<BattleUnit> units, BattleSide side) {
        // Slots are matched to units by position. With 3 units and 10 slots, slots 0 to 2 are
        // updated and shown, while slots 3 to 9 are hidden and ignored by the table so they take
        // no space; units beyond the last slot are not shown.
        int idx = 0;
        for (Actor actor : unitsTable.getChildren()) {
            UnitSlotWidget unit = (UnitSlotWidget) actor;
            unitsTable.getCell(actor).ignore(idx >= units.size());
            actor.setVisible(idx < units.size());
            if (idx < units.size()) {
                unit.update(units.get(idx), side);
            }
            idx++;
        }
    }

    /**
     * Bind this entry to an existing record, resetting all information.
     */
    public abstract void bind(BattleRecord record, boolean isAttacker);

    /**
     * @return the stage position of the right edge of the side icon.
     */
    public Vector2 getSideIconPosition() {
        // Returns the icon's bottom right corner, its x plus its preferred width at its own y,
        // converted from its parent's coordinates to the stage. sideIcon must already have been
        // created by layoutContent and placed in a parent.
        return sideIcon.getParent().localToStageCoordinates(new Vector2(sideIcon.getX() + sideIcon.getPrefWidth(), sideIcon.getY()));
    }

    /**
     * Lays out the visual parts of the entry. This is implemented by
     * subclasses.
     */
    abstract void layoutContent();

    public abstract long getAttackerId();

    public abstract long getDefenderId();

    public BattleRecord getRecord() {
        return record;
    }

}
