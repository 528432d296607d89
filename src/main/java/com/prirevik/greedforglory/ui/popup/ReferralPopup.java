/*
 * Inbox entry for a referral. The header shows the close icon, sender name, referral text, time
 * and menu icon. The detail shows a reward line and, when referralId is nonzero, an invite button.
 * The constructor stores referralId and hasReward before buildContent reads them, then calls
 * layoutContent. ReferralClickListener and ReferralInviteListener drive dismissal.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.battlelog.InboxMessage;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

public class ReferralPopup extends InboxPopup {

    private Label      nameLabel;
    /**
     * Package-visible so that ReferralClickListener can skip taps whose target lies inside it.
     */
    TextButton inviteButton;
    private Table      headerTable;
    private Table      detailTable;
    /**
     * Zero means no invite button is added.
     */
    private long       referralId;
    private boolean    hasReward;

    public ReferralPopup(FallbackSkin assets, InboxMessage message, long referralId, float width, boolean hasReward) {
        super(assets, message, width);
        this.referralId = referralId;
        this.hasReward = hasReward;
        buildContent();
        layoutContent();
    }

    @Override
    public void layoutContent() {
        this.clearChildren();

        super.layoutContent();

        // Read entries drop the detail table and add the header directly, with the close image
        // still in it. padBottom sets the value rather than adding to it, so repeated calls keep
        // it at 10 scaled units.
        if (read) {
            headerTable.padBottom(DisplayScale.scale(10));
            add(headerTable);
        } else {
            Table table = new Table();
            table.add(headerTable).expandX().fillX();
            table.row();
            table.add(detailTable).expandX().fillX();
            add(table);
        }
    }

    @SuppressWarnings("boxing")
    void buildContent() {
        closeImage = new Image(closeIcon, Scaling.none);
        icon = new Image(assets.getDrawable("popup/battlelog_icon_menu"), Scaling.none);
        timeLabel = new Label(" ", subtextStyle);
        nameLabel = new Label(message.senderName, titleStyle);

        headerTable = new Table();
        headerTable.add(closeImage).padRight(DisplayScale.scaleDp(5)).expandY().center();
        headerTable.add(nameLabel).padRight(DisplayScale.scaleDp(5)).expandY().fillY();
        headerTable.add(new Label(Localization.getGenericString("REFERRAL_INFO"), bodyStyle)).expand().left().fillY();
        headerTable.add(timeLabel).expandY().fillY().padRight(DisplayScale.scaleDp(5));
        headerTable.add(icon).expandY().fillY();

        inviteButton = new TextButton(Localization.getGenericString("INVITE_REFERRAL"), buttonStyle);

        detailTable = new Table();

        if (hasReward) {
            detailTable.add(new Image(assets.getDrawable("chat/chat_icon_diamonds")));
            // The value 50 is passed as the argument of the REFERRAL_REWARD pattern.
            detailTable.add(new Label(Localization.formatString("REFERRAL_REWARD", new Object[]{50}), rewardStyle)).expandX().fillX();
        } else {
            Label rewardLabel = new Label(Localization.getGenericString("REFERRAL_NO_REWARD"), bodyStyle);
            rewardLabel.setWrap(true);
            detailTable.add(rewardLabel).expandX().fillX();
        }

        detailTable.row();

        if (referralId != 0) {
            // colspan 2 lets the button span both cells of the row above when hasReward added an
            // icon and a label.
            detailTable.add(inviteButton).expandX().fillX().colspan(2);
        }

        inviteButton.addListener(new ReferralInviteListener(this));

        setTouchable(Touchable.enabled);
        addListener(new ReferralClickListener(this));

    }

    @Override
    public Vector2 getTapPoint() {
        // Top-right corner of the menu icon in its parent table's coordinates, from position plus
        // preferred size. An icon at (300, 10) with a preferred size of 40 by 40 gives (340, 50).
        return new Vector2(icon.getX() + icon.getPrefWidth(), icon.getY() + icon.getPrefHeight());
    }

}
