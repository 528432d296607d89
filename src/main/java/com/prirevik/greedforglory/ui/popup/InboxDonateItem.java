/*
 * An inbox entry for a troop donation. loadStyles builds the widgets before layoutContent arranges
 * them: a top row with close image, sender name, localized header, time and menu icon, and a
 * detail row with the sender's avatar, a flag overlay and one icon per donated unit. Read messages
 * show only the top row with the close image hidden; unread ones show both rows. Taps go through
 * InboxDonateClickListener.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.battlelog.InboxMessage;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

public class InboxDonateItem extends InboxPopup {

    private Table           topRow;
    private Table           detailRow;

    public InboxDonateItem(FallbackSkin skin, InboxMessage message, float width) {
        super(skin, message, width);
        // Must run before layoutContent, which reads topRow, detailRow and closeImage.
        loadStyles();
        layoutContent();
    }

    @Override
    public void layoutContent() {
        // Clearing first lets layoutContent run again without stacking duplicate rows.
        this.clearChildren();
        super.layoutContent();

        if (this.read) {
            // The close cell is marked ignored and its image hidden, so read entries show no close
            // control.
            this.topRow.getCell(this.closeImage).ignore();
            this.closeImage.setVisible(false);
            this.topRow.padBottom(DisplayScale.scale(10));
            this.add(this.topRow);

        } else {
            Table mainContainer = new Table();

            mainContainer.add(this.topRow).fillX().expandX();
            mainContainer.row();
            mainContainer.add(this.detailRow).fillX().expandX();
            this.add(mainContainer);
        }

    }

    void loadStyles() {

        AvatarFrame avatar = new AvatarFrame(assets);
        avatar.setLoadout(this.message.appearance);

        // Created empty and then set, so the small flag is built through setFlag; a null or empty
        // message flag leaves it empty.
        FlagPanel flag = new FlagPanel(assets, null, true);
        flag.setFlag(this.message.flag, true);
        avatar.setOverlay(flag);
        this.closeImage = new Image(this.closeIcon, Scaling.none);
        this.icon = new Image(assets.getDrawable("popup/battlelog_icon_menu"), Scaling.none);
        this.timeLabel = new Label(" ", subtextStyle);

        Label userName = new Label(message.senderName, titleStyle);

        topRow = new Table();
        topRow.add(closeImage).padRight(DisplayScale.scaleDp(5)).expandY().center();
        topRow.add(userName).padRight(DisplayScale.scaleDp(5)).expandY().fillY();
        topRow.add(new Label(Localization.getGenericString("INBOX_DONATE_HEADER"), bodyStyle)).expand().left().fillY();
        topRow.add(timeLabel).expandY().fillY().padRight(DisplayScale.scaleDp(5));
        topRow.add(icon).expandY().fillY();

        detailRow = new Table();
        // The avatar cell is sized to the chat row avatar size in both directions.
        detailRow.add(avatar).width(ChatRowBase.avatarSize).height(ChatRowBase.avatarSize);
        TroopIconRow givenTroops = new TroopIconRow(assets);
        // One donation icon is added per unit, in message order; an empty unit list leaves the
        // troop row empty.
        for (BattleUnit unit : this.message.units) {
            givenTroops.addDonation(unit);
        }
        detailRow.add(givenTroops).expandX().left();

        this.setTouchable(Touchable.enabled);
        this.addListener(new InboxDonateClickListener(this));

    }

    @Override
    public Vector2 getTapPoint() {
        // The icon's origin converted into this item's coordinates, with x moved to the icon's
        // right edge. For example, an icon at x 300 in the item with width 40 gives 340.
        Vector2 retVal = new Vector2(0, 0);
        retVal = this.icon.localToAscendantCoordinates(this, retVal);
        retVal.x += this.icon.getWidth();
        return retVal;
    }

}
