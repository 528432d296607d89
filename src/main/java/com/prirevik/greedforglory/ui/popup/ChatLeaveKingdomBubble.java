/*
 * Builds a one-line chat row that says a player left the kingdom. The row shows a leave icon, the
 * sender name, a fixed localized message, a time label and a status image. The speech-bubble image
 * is created but hidden, so the row has no bubble background. A click anywhere on the row goes to
 * ChatLeaveClickListener, which hands the row to the owner's row listener. Only the name label
 * comes from the ChatMessage; the message text is the same for every row.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.battlelog.ChatMessage;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.scene.cache.FallbackSkin;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

public class ChatLeaveKingdomBubble extends ChatMessageRow {
    public ChatLeaveKingdomBubble(FallbackSkin skin, ChatMessage msg, boolean own, boolean kingdom) {
        super(skin, msg, own, kingdom);
    }

    @Override
    public void setMessage(ChatMessage chatMessage) {
        // senderName must be non-null; an empty or whitespace-only name such as "   " trims to
        // length 0 and shows the localized NO_NAME text instead.
        if (chatMessage.senderName.trim().length() == 0) {
            this.nameLabel.setText(Localization.getGenericString("NO_NAME"));
        } else {
            this.nameLabel.setText(chatMessage.senderName);
        }

        refresh();
    }

    @Override
    protected void buildLayout(boolean own) {
        // Own rows use the compact name style and others the normal one; the text starts as a
        // single space and setMessage fills it in.
        this.nameLabel = new Label(" ", own ? this.compactNameStyle : this.nameStyle);
        this.statusImage = new Image(this.statusDrawable);
        this.timeLabel = new Label(" ", this.timeStyle);
        // The text is the fixed localized CHAT_LEAVE_KINGDOM string, so setMessage never has to
        // change it.
        this.messageLabel = new Label(Localization.getGenericString("CHAT_LEAVE_KINGDOM"), this.messageStyle);
        this.messageLabel.setWrap(true);
        this.messageLabel.setAlignment(Align.left, Align.left);
        this.bubble = new Image(this.assets.getDrawable("chat/chat_bubble"));
        // The bubble stays in the field for the parent class but is never added to the row, and it
        // is kept invisible.
        this.bubble.setVisible(false);
        Image leaveIcon = new Image(this.assets.getDrawable("chat/chat_icon_left"));
        Table row = new Table().padBottom(DisplayScale.scaleDp(10.0F)).padTop(DisplayScale.scaleDp(10.0F));
        // The inner table ignores touches, so every click falls through to this row, which is made
        // touchable and given the listener below.
        row.setTouchable(Touchable.disabled);
        row.add(leaveIcon).padTop(DisplayScale.scaleDp(3.0F));
        row.add(this.nameLabel).padLeft(DisplayScale.scaleDp(5.0F));
        row.add(this.messageLabel).expandX().left().padLeft(DisplayScale.scaleDp(5.0F));
        row.add(this.timeLabel).padRight(DisplayScale.scaleDp(5.0F));
        row.add(this.statusImage);
        // The status image is added for every row but shown only on rows that are not the user's
        // own.
        this.statusImage.setVisible(!own);
        this.add(row);
        this.setTouchable(Touchable.enabled);
        this.addListener(new ChatLeaveClickListener(this));
    }

    @Override
    public Vector2 getAnchorPoint() {
        // Takes the top-right corner of the status image, using its position inside the row table
        // rather than stage coordinates, and lowers it by DisplayScale.scale(5) units.
        return new Vector2(
                this.statusImage.getX() + this.statusImage.getPrefWidth(),
                this.statusImage.getY() + this.statusImage.getPrefHeight() + DisplayScale.scale(-5.0F)
        );
    }
}
