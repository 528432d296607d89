/*
 * Shows one war target as a list row: a Stack whose bottom layer is an action button and whose top
 * layer is a touch-disabled table. The table holds the level, an avatar with a side flag, the name
 * and hearts, a shield timer, glory, gold and iron, a difficulty icon and the horse cost. The
 * constructor builds everything from a PlayerWarRow and the player's CityBuilder, and the setters
 * later refresh single widgets in place. Styles live in static fields shared by all rows.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.esotericsoftware.tablelayout.Cell;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.avatar.ResultCallback;
import com.prirevik.greedforglory.battlelog.Appearance;
import com.prirevik.greedforglory.battlelog.BattleSide;
import com.prirevik.greedforglory.battlelog.CrossroadsChoice;
import com.prirevik.greedforglory.battlelog.PlayerWarRow;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.UiAssetPaths;

import java.text.DecimalFormat;

public class WarTargetRow extends Stack {
    /**
     * Static styles are created lazily by loadStyles from whichever skin the first row receives;
     * later rows reuse them even when given a different skin.
     */
    private static LabelStyle rankGreenStyle;
    private static LabelStyle rankRedStyle;
    private static LabelStyle nameStyle;
    private static LabelStyle infoStyle;
    private static LabelStyle gloryTitleStyle;
    private static LabelStyle smallWhiteStyle;
    private static LabelStyle gloryValueStyle;
    private static Drawable builderIcon;
    private static Drawable builderNeededIcon;
    private static Drawable dividerDrawable;

    private static TextButtonStyle bannerButtonStyle;

    private static Drawable chatUserInfoDrawable;
    private static ButtonStyle orangeButtonStyle;
    private static ButtonStyle orangeAltButtonStyle;
    private static ButtonStyle greenButtonStyle;
    private static LabelStyle titleLabelStyle;

    /**
     * One formatter is shared by all rows; its default locale grouping turns 12345 into 12,345 in
     * an English locale.
     */
    private static final DecimalFormat numberFormat = new DecimalFormat();


    /**
     * Only setLevelAndSelected assigns this field, and it clears it to null when the row is
     * disabled.
     */
    private ResultCallback<WarTargetRow> tapHandler;
    private ResultCallback<WarTargetRow> selectionListener;

    /**
     * Marks this row as the chosen target; it selects the green button style, and
     * notifySelectionChanged passes it on.
     */
    private boolean selected = false;

    private Skin skin;
    private PlayerWarRow kingdom;
    private CityBuilder player;
    private Table row;
    private Label levelLabel;
    private AvatarFrame kingdomIconWidget;
    private Table nameBlock;
    private Label nameLabel;
    private HeartsBar progressBar;
    private Label timerLabel;
    private Label gloryLabel;
    private Label coinsLabel;
    private Label ironLabel;
    private Image iconImage;
    /**
     * Remembers which difficulty is shown, so setIconType can skip the skin lookup when the type
     * has not changed.
     */
    private CrossroadsChoice iconType;
    private Label horsesLabel;
    private Button actionButton;

    public WarTargetRow(final CityBuilder player, FallbackSkin skin, PlayerWarRow kingdom, int layer, boolean selected, BattleSide side) {
        this.skin = skin;
        this.kingdom = kingdom;
        this.selected = selected;
        this.player = player;
        // loadStyles reads this.skin, so the skin must be stored before this call.
        loadStyles();

        // The divider drawable is cached statically like the styles and reused for every divider
        // in every row.
        if (dividerDrawable == null) {
            dividerDrawable = skin.getDrawable("kingdom/kingdom_list_divider");
        }

        row = new Table();

        // The level text starts as 1 and is replaced by setLevelAndSelected.
        levelLabel = new Label("1", nameStyle);
        Label console = levelLabel;
        Cell<?> rankWidgetCell = row.add(console);

        rankWidgetCell.padLeft(DisplayScale.scaleDp(10)).padRight(DisplayScale.scaleDp(5));
        Image divider1 = new Image(dividerDrawable);
        rankWidgetCell = row.add(divider1);
        rankWidgetCell.padRight(DisplayScale.scale(5)).fillY();
        float logoSize = DisplayScale.scaleDp(30);

        Table iconTable = new Table();
        final FlagPanel flagWidget = new FlagPanel(skin, side, true);
        this.kingdomIconWidget = new AvatarFrame(skin);
        // The avatar shows the kingdom's appearance with the battle side's flag laid over it, at a
        // fixed square size of 30 scaled dp.
        this.kingdomIconWidget.setLoadout(kingdom.display);
        this.kingdomIconWidget.setOverlay(flagWidget);
        this.kingdomIconWidget.setWidth(logoSize);
        this.kingdomIconWidget.setHeight(logoSize);
        iconTable.add(this.kingdomIconWidget);

        row.add(iconTable).padRight(DisplayScale.scaleDp(5));

        this.nameBlock = new Table();
        String kingdomName = kingdom.name;
        // A null, empty or single-space name falls back to the localized NO_NAME text; only the
        // label gets the fallback, and kingdom.name is left as it is.
        if (this.kingdom.name == null || this.kingdom.name.length() == 0 || this.kingdom.name.equals(" ")) {
            kingdomName = Localization.getGenericString("NO_NAME");
        }

        this.nameLabel = new Label(kingdomName, nameStyle);
        this.nameBlock.add(this.nameLabel).left();
        this.nameBlock.row();
        this.progressBar = new HeartsBar(skin);
        // The first hearts come from the kingdom's lives and starting lives through the
        // two-argument form; setProgress later uses the three-argument form with the shield state.
        this.progressBar.setHearts(this.kingdom.lives.intValue(),this.kingdom.startingLives.intValue());
        this.nameBlock.add(this.progressBar).expandX().left().padRight(DisplayScale.scaleDp(5));
        this.row.add(this.nameBlock).expandY().fillY().left();

        LabelStyle timerLabelStyle = new LabelStyle(skin.getFont("myriad-24"), skin.getColor("black"));
        this.timerLabel = new Label("10h 55m 55s", timerLabelStyle);
        // The timer column is sized from the sample text 10h 55m 55s plus 10 scaled dp, so its
        // width stays fixed whatever duration is shown later.
        this.row.add(this.timerLabel).width(this.timerLabel.getPrefWidth() + DisplayScale.scaleDp(10)).expandY().bottom().padBottom(DisplayScale.scaleDp(5));
        Image divider8 = new Image(dividerDrawable);
        // This divider's cell expands horizontally with right alignment, which pushes the
        // remaining columns to the row's right side.
        this.row.add(divider8).expandX().right().padRight(DisplayScale.scale(5));
        this.gloryLabel = new Label(numberFormat.format(kingdom.glory), gloryValueStyle);
        Table gloryTable = new Table();
        Stack gloryStack = new Stack();
        // The glory value sits in a stack over its box image, and the localized glory title goes
        // above the box.
        Image back = new Image(skin.getDrawable("kingdom/kingdom_list_box_glory"));
        back.setScaling(Scaling.fit);
        gloryStack.add(back);
        Table gloryValueTable = new Table();
        gloryValueTable.add(this.gloryLabel).expand();
        gloryStack.add(gloryValueTable);
        Label title = new Label(Localization.getGenericString("GLORY_UNIT"), gloryTitleStyle);
        gloryTable.add(title);
        gloryTable.row();
        gloryTable.add(gloryStack);
        this.row.add(gloryTable).padRight(DisplayScale.scale(3)).padBottom(DisplayScale.scale(4));
        Image divider2 = new Image(dividerDrawable);
        this.row.add(divider2).padRight(DisplayScale.scale(3));
        LabelStyle statValueStyle = new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("white"));
        Table gilTable = new Table();
        Image gildrawable = new Image(skin.getDrawable("common/icon_coin_small"));
        gildrawable.setScaling(Scaling.fit);
        Image irondrawble = new Image(skin.getDrawable("common/icon_iron_small"));
        irondrawble.setScaling(Scaling.fit);
        this.coinsLabel = new Label(numberFormat.format(kingdom.availableGold), statValueStyle);
        this.ironLabel = new Label(numberFormat.format(kingdom.availableIron), statValueStyle);
        gilTable.add(gildrawable).expandX().right().padRight(DisplayScale.scaleDp(3));
        gilTable.add(this.coinsLabel);
        gilTable.row();
        gilTable.add(irondrawble).expandX().right().padRight(DisplayScale.scaleDp(3));
        gilTable.add(this.ironLabel);
        this.row.add(gilTable).padRight(DisplayScale.scaleDp(3));

        Image divider5 = new Image(dividerDrawable);
        this.row.add(divider5).padRight(DisplayScale.scale(3));
        String iconPath = UiAssetPaths.crossroadsChoicePath(kingdom.difficulty);
        this.iconImage = new Image(skin.getDrawable(iconPath));
        this.iconImage.setScaling(Scaling.fit);
        this.iconType = kingdom.difficulty;
        this.row.add(this.iconImage).padRight(DisplayScale.scaleDp(3));
        Image divider6 = new Image(dividerDrawable);
        this.row.add(divider6).padRight(DisplayScale.scale(3));
        LabelStyle normalHorsesLabel = new LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("white"));
        // The horse cost turns soft red only when it exceeds the war horses in the player's city,
        // so an equal count stays white. The label shows the cost negated, so a cost of 3 reads
        // -3.
        LabelStyle warningHorsesLabel = kingdom.horseCost.intValue() > player.getCityState().getWarHorses() ? new LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("soft-red")) : normalHorsesLabel;
        // horses are shown as a cost
        this.horsesLabel = new Label(numberFormat.format(kingdom.horseCost.intValue() * -1), warningHorsesLabel);

        Image horses = new Image(skin.getDrawable("war/war_icon_horses"));
        horses.setScaling(Scaling.fit);
        Table horsesWidget = new Table();
        horsesWidget.add(horses).padRight(DisplayScale.scaleDp(5));
        horsesWidget.add(this.horsesLabel);
        this.row.add(horsesWidget).padRight(DisplayScale.scale(10));

        // A selected row gets the disabled green button. Other rows alternate orange styles by
        // layer parity, with even layers using the alt style.
        if (selected) {
            this.actionButton = new Button(greenButtonStyle);
            this.actionButton.setDisabled(true);
        } else {
            if (layer % 2 == 0) {
                this.actionButton = new Button(orangeAltButtonStyle);
            } else {
                this.actionButton = new Button(orangeButtonStyle);
            }
            this.actionButton.setDisabled(false);
        }
        // The click listener receives this row. The button is added before the row table, so the
        // table draws on top of it.
        this.actionButton.addListener(new ClosePanelClickListener(this));
        this.add(this.actionButton);

        add(row);
        // The table ignores touches, so taps reach the action button beneath it.
        row.setTouchable(Touchable.disabled);
    }
    final void notifySelectionChanged() {
        // Reports the current selection state to the listener; setSelectionListener must have been
        // called first, or this throws a NullPointerException.
        this.selectionListener.onResult(this, this.selected);
    }

    private void loadStyles() {

        // Each style is built only while its static field is still null, so the first call fills
        // every field and later calls change nothing.
        if (orangeButtonStyle == null) {
            orangeButtonStyle = new ButtonStyle(skin.getDrawable("kingdom/button_orange"), skin.getDrawable("kingdom/button_orange_down"), null);
        }

        if (orangeAltButtonStyle == null) {
            orangeAltButtonStyle = new ButtonStyle(skin.getDrawable("kingdom/button_orange2"), skin.getDrawable("kingdom/button_orange2_down"), null);
        }

        if (greenButtonStyle == null) {
            greenButtonStyle = new ButtonStyle(skin.getDrawable("kingdom/button_green"), skin.getDrawable("kingdom/button_green_down"), null);
        }

        if (titleLabelStyle == null) {
            titleLabelStyle = new LabelStyle(skin.getFont("pb-shadow-34"), skin.getColor("white"));
        }

        if (rankGreenStyle == null) {
            rankGreenStyle = new LabelStyle(skin.getFont("pb-shadow-20"), skin.getColor("rank-green"));
        }

        if (rankRedStyle == null) {
            rankRedStyle = new LabelStyle(skin.getFont("pb-shadow-20"), skin.getColor("rank-red"));
        }

        if (nameStyle == null) {
            nameStyle = new LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("white"));
        }

        if (infoStyle == null) {
            infoStyle = new LabelStyle(skin.getFont("myriad-20"), skin.getColor("info-dark-brown"));
        }

        if (gloryTitleStyle == null) {
            gloryTitleStyle = new LabelStyle(skin.getFont("myriad-20"), skin.getColor("info-dark-brown"));
        }

        if (smallWhiteStyle == null) {
            smallWhiteStyle = new LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("white"));
        }

        if (gloryValueStyle == null) {
            gloryValueStyle = new LabelStyle(skin.getFont("pb-shadow-30"), skin.getColor("chat-tan"));
        }

        if (chatUserInfoDrawable == null) {
            chatUserInfoDrawable = skin.getDrawable("chat/chat_user_info");
        }

        if (builderIcon == null) {
            builderIcon = skin.getDrawable("kingdom/icon_kingdom_builder");
        }

        if (builderNeededIcon == null) {
            builderNeededIcon = skin.getDrawable("kingdom/icon_kingdom_builder_needed");
        }

        if (bannerButtonStyle == null) {
            // Besides its up and down images, the banner style gets a font, a font colour and a
            // disabled drawable.
            bannerButtonStyle = new TextButtonStyle(skin.getDrawable("kingdom/kingdom_banner_button"), skin.getDrawable("kingdom/kingdom_banner_button_down"), null, null);
            bannerButtonStyle.font = skin.getFont("pb-shadow-30");
            bannerButtonStyle.fontColor = skin.getColor("white");
            bannerButtonStyle.disabled = skin.getDrawable("kingdom/kingdom_banner_button_disabled");
        }

    }

    public PlayerWarRow getKingdom() {
        return kingdom;
    }

    public void setSelectionListener(ResultCallback<WarTargetRow> selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setLevelAndSelected(int level, boolean selected) {
        this.selected = selected;
        // a level of -2000 disables the row
        if (level == -2000) {
            // The sentinel only blocks touches and drops the tap handler; the button style is left
            // as it is, and the label still shows -2000.
            setTouchable(Touchable.disabled);
            this.tapHandler = null;
        } else if (selected) {
            this.actionButton.setStyle(greenButtonStyle);
        } else {
            // Parity follows the level: 4 gives the alt orange style, while 5 or -3 give the plain
            // orange, because Java's remainder for a negative odd number is -1.
            this.actionButton.setStyle(level % 2 == 0 ? orangeAltButtonStyle : orangeButtonStyle);
        }
        levelLabel.setText(String.valueOf(level));
    }

    public void setGlory(int glory) {
        gloryLabel.setText(numberFormat.format(glory));
    }

    public void setHorses(int horses){
        // The label shows the argument negated, but its colour comes from the stored kingdom's
        // horseCost against the player's war horses, not from the argument. Two new styles are
        // built on each call.
        this.horsesLabel.setText(numberFormat.format(horses * -1));
        LabelStyle normalHorsesLabel = new LabelStyle(this.skin.getFont("pb-shadow-30"), this.skin.getColor("white"));
        LabelStyle warningHorsesLabel = kingdom.horseCost.intValue() > this.player.getCityState().getWarHorses() ? new LabelStyle(this.skin.getFont("pb-shadow-30"), this.skin.getColor("soft-red")) : normalHorsesLabel;
        this.horsesLabel.setStyle(warningHorsesLabel);
    }

    public void setName(String name) {
        this.nameLabel.setText(name);
    }

    /**
     * Only the reference is swapped, and the labels keep their values until their setters run.
     * setProgress, setHorses and updateCooldown read the new kingdom at once.
     */
    public void setKingdom(PlayerWarRow kingdom) {
        this.kingdom = kingdom;
    }

    public void setLoadout(Appearance appearanceData) {
        this.kingdomIconWidget.setLoadout(appearanceData);
    }

    public void setSide(BattleSide side) {
        // A fresh flag panel replaces the avatar's overlay for the new side.
        final FlagPanel flagWidget = new FlagPanel(this.skin, side, true);
        this.kingdomIconWidget.setOverlay(flagWidget);
    }

    public void setProgress(int hearts, int maxHearts) {

        // The maximum is raised to at least the current hearts, so 5 hearts with maxHearts 3 are
        // shown as 5 of 5.
        if (maxHearts < hearts) {
            maxHearts = hearts;
        }

        // The last argument is true while the shield end time, taken as game time, lies after the
        // current game time.
        if (kingdom.warShieldEndTime.getTime() > GameClock.toGameTime(System.currentTimeMillis())) {
            this.progressBar.setHearts(hearts, maxHearts, true);
        } else {
            this.progressBar.setHearts(hearts, maxHearts, false);
        }
    }

    public void setCoins(int coins, int iron) {
        coinsLabel.setText(numberFormat.format(coins));
        ironLabel.setText(numberFormat.format(iron));
    }

    public void setIconType(CrossroadsChoice type) {
        // The drawable is looked up and swapped only when the new type differs from the one shown.
        if(type != this.iconType){
            this.iconImage.setDrawable(skin.getDrawable(UiAssetPaths.crossroadsChoicePath(type)));
            this.iconType = type;
        }
    }

    public void updateCooldown() {
        // Does nothing until the timer label, the kingdom and the button all exist.
        if (this.timerLabel != null && this.kingdom != null && this.actionButton != null) {
            // While the shield lasts, the button is disabled and tinted dark grey at 30 percent
            // alpha, and the timer shows the remaining game time. Once the shield ends, the timer
            // is hidden and the button is re-enabled with a white tint, whatever the selected
            // state.
            if (this.kingdom.warShieldEndTime.getTime() > GameClock.toGameTime(System.currentTimeMillis())) {
                this.timerLabel.setVisible(true);
                this.actionButton.setDisabled(true);
                this.actionButton.setColor(0.2f, 0.2f, 0.2f, 0.3f);
                this.timerLabel.setText(Localization.formatDuration(this.kingdom.warShieldEndTime.getTime() - GameClock.toGameTime(System.currentTimeMillis())));
            } else {
                this.timerLabel.setText(" ");
                this.timerLabel.setVisible(false);
                this.actionButton.setDisabled(false);
                this.actionButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            }
        }
    }
}
