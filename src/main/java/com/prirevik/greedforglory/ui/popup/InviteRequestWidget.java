/*
 * Shows a kingdom join request as an inbox row. The constructor builds every actor in loadStyles,
 * then layoutContent places them in the read or unread form. The accept button goes to
 * AcceptJoinListener, and any other tap on the whole widget goes to InviteRowClickListener.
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

public class InviteRequestWidget extends InboxPopup {
    private Table infoRow;
    private Table buttonRow;
    private AvatarFrame portrait;
    private Label nameLabel;
    TextButton acceptButton;
    
    public InviteRequestWidget(final FallbackSkin skin, final InboxMessage message, final float width) {
        super(skin, message, width);
        this.loadStyles();
        this.layoutContent();
    }
    
    @Override
    public void layoutContent() {
        // Clearing first means a repeated call replaces the children instead of appending to them.
        this.clearChildren();
        super.layoutContent();
        // A read request keeps its close icon visible; only bottom padding is added.
        if (this.read) {
            this.infoRow.padBottom(DisplayScale.scale(10.0f));
            this.add(this.infoRow);
        }
        else {
            // Unread: the info row is on top, then a card with the requester's portrait beside the
            // accept button.
            final Table table = new Table();
            table.add(this.infoRow).expandX().fillX();
            table.row();
            final Table inviteCard = new Table();
            inviteCard.add(this.portrait).width(ChatRowBase.avatarSize).height(ChatRowBase.avatarSize);
            inviteCard.add(this.buttonRow).expandX().fillX();
            table.add(inviteCard).expandX().fillX();
            this.add(table);
        }
    }
    
    void loadStyles() {
        (this.portrait = new AvatarFrame(this.assets)).setLoadout(this.message.appearance);
        // The portrait, already loaded from the message's appearance, gets the message's flag as
        // its overlay.
        final FlagPanel avatarFlag = new FlagPanel(this.assets, null, true);
        avatarFlag.setFlag(this.message.flag, true);
        this.portrait.setOverlay(avatarFlag);
        this.closeImage = new Image(this.closeIcon, Scaling.none);
        this.icon = new Image(this.assets.getDrawable("popup/battlelog_icon_menu"), Scaling.none);
        this.timeLabel = new Label(" ", this.subtextStyle);
        this.nameLabel = new Label(this.message.senderName, this.titleStyle);
        this.infoRow = new Table();
        // Column order: close icon, sender name, expanding request text, time and menu icon.
        this.infoRow.add(this.closeImage).padRight(DisplayScale.scaleDp(5.0f)).expandY().center();
        this.infoRow.add(this.nameLabel).padRight(DisplayScale.scaleDp(5.0f)).expandY().fillY();
        this.infoRow.add(new Label(Localization.getGenericString("JOIN_REQUEST_INFO"), this.bodyStyle)).expand().left().fillY();
        this.infoRow.add(this.timeLabel).expandY().fillY().padRight(DisplayScale.scaleDp(5.0f));
        this.infoRow.add(this.icon).expandY().fillY();
        this.acceptButton = new TextButton(Localization.getGenericString("INVITE_ACCEPT"), this.buttonStyle);
        this.buttonRow = new Table();
        this.buttonRow.add(this.acceptButton).expandX().fillX().padTop(DisplayScale.scaleDp(10.0f));
        this.acceptButton.addListener(new AcceptJoinListener(this));
        // The listener sits on the whole widget, so its click x is measured across the full width
        // for the left-quarter dismiss test.
        this.setTouchable(Touchable.enabled);
        this.addListener(new InviteRowClickListener(this));
    }
    
    @Override
    public Vector2 getTapPoint() {
        // Uses the icon's position in its parent table plus its preferred size, which gives its
        // top-right corner. Example: an icon at (300, 10) with a preferred size of 40 by 32 gives
        // (340, 42).
        return new Vector2(this.icon.getX() + this.icon.getPrefWidth(), this.icon.getY() + this.icon.getPrefHeight());
    }
}
