/*
 * An inbox entry reporting a won or lost kingdom war. loadStyles builds a top row with close
 * image, result title and time, and a detail row with the message's flag over a shield, a result
 * header, the kingdom name, the honor change and a replay button. layoutContent then shows only
 * the top row for read messages and both rows otherwise. Taps go through InboxWarClickListener,
 * and the replay button through ReplayButtonListener, which uses session and the message's kingdom
 * id.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.InboxMessage;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

import java.text.DecimalFormat;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

public class InboxWarItem extends InboxPopup {

    private Table                topRow;
    private Table                detailRow;
    /**
     * Package-visible so InboxWarClickListener can skip taps that land inside it.
     */
    TextButton                   replayButton;

    /**
     * Package-visible so ReplayButtonListener can push the replays screen through it.
     */
    CityBuilder           session;

    private boolean              won;

    /**
     * The positive pattern adds a plus sign and grouping commas, the negative one a minus; 1500
     * formats as "+1,500" and -20 as "-20".
     */
    private static final DecimalFormat honorFormat = new DecimalFormat("+#,###,###,###;-#");

    public InboxWarItem(FallbackSkin skin, InboxMessage message, CityBuilder session, boolean win,
            float width) {
        super(skin, message, width);
        this.session = session;
        this.won = win;
        loadStyles();
        layoutContent();
    }

    @Override
    public void layoutContent() {
        // Cleared before rebuilding so repeated calls do not stack containers.
        this.clearChildren();
        super.layoutContent();

        if (this.read) {
            // For read entries the close cell is ignored and its image hidden, leaving only the
            // title and time.
            this.topRow.getCell(this.closeImage).ignore();
            this.closeImage.setVisible(false);

            Table mainContainer = new Table();
            mainContainer.add(this.topRow).expandX().fillX();
            this.add(mainContainer);
        } else {

            Table mainContainer = new Table();

            mainContainer.add(this.topRow).expandX().fillX();
            mainContainer.row();
            mainContainer.add(this.detailRow).expandX().fillX();
            this.add(mainContainer);

        }

        // Forces a layout pass right away so sizes are current as soon as the content changes.
        this.invalidate();
        this.validate();

    }

    void loadStyles() {
        this.topRow = new Table();

        this.closeImage = new Image(this.closeIcon, Scaling.none);

        this.setTouchable(Touchable.enabled);

        // Attached to the whole item, so it also receives taps bubbling up from the replay button;
        // InboxWarClickListener filters those out.
        this.addListener(new InboxWarClickListener(this));

        // message icon
        this.icon = new Image(assets.getDrawable("popup/battlelog_icon_menu"), Scaling.none);

        // time label
        this.timeLabel = new Label(" ", subtextStyle);

        // centered kingdom name label that is never added to the layout
        new Label(this.message.kingdomName, headerStyle).setAlignment(Align.center);

        Label title = new Label("", bodyStyle);
        Label detailTitle = new Label("", bodyStyle);
        // The won flag picks both the short title and the detail header; the message is not
        // consulted for the result.
        if (this.won) {
            title.setText(Localization.getGenericString("INBOX_WAR_WON"));
            detailTitle.setText(Localization.getGenericString("INBOX_WAR_WON_HEADER"));
        } else {
            title.setText(Localization.getGenericString("INBOX_WAR_LOST"));
            detailTitle.setText(Localization.getGenericString("INBOX_WAR_LOST_HEADER"));
        }
        this.topRow = new Table();
        this.topRow.add(this.closeImage).padRight(DisplayScale.scaleDp(5)).expandY().center();
        this.topRow.add(title).expand().left().fillY().top();
        this.topRow.add(this.timeLabel).expandY().fillY().padRight(DisplayScale.scaleDp(5)).top();

        this.detailRow =
                new Table().padLeft(DisplayScale.scale(10)).padBottom(DisplayScale.scaleDp(10));
        Stack war = new Stack();
        war.add(new Image(assets.getDrawable("war/war_icon_shield")));
        // A Stack draws its children in order, so the flag sits on top of the shield icon.
        war.add(new FlagPanel(assets, this.message.flag, true));

        this.detailRow.add(war);
        Table bottomRow = new Table();
        Table honorRow = new Table();
        Label.LabelStyle style;
        // Zero or positive honor uses the white shadow style, negative honor the red style.
        if (this.message.honor >= 0) {
            style = whiteShadowStyle;
        } else {
            style = redStyle;
        }
        honorRow.add(new Image(assets.getDrawable("play/icon_honor"))).left();
        honorRow.add(new Label(honorFormat.format(this.message.honor), style)).expandX().left();

        bottomRow.add(detailTitle).expandX().left();
        bottomRow.row();
        bottomRow.add(new Label(this.message.kingdomName, headerStyle)).expandX().left();
        bottomRow.row();
        bottomRow.add(honorRow).left();
        this.detailRow.add(bottomRow).expandX().fillX();

        this.replayButton =
                new TextButton(Localization.getGenericString("INBOX_VIEW_WAR_REPLAYS"),
                        buttonStyle);
        this.replayButton.addListener(new ReplayButtonListener(this));
        this.detailRow.row();
        // colspan 2 spreads the button across both the shield column and the text column above it.
        this.detailRow.add(this.replayButton).expandX().fillX().colspan(2);

    }

    @Override
    public Vector2 getTapPoint() {
        // Always the item's own origin, unlike the donation item, which points at its icon.
        return new Vector2(0, 0);
    }

}
