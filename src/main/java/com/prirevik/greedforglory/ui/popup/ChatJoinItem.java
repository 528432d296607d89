/*
 * A chat row shown when someone joins a kingdom: a join icon, the sender's name, a fixed localized
 * join message, a time label and a status image, all in one horizontal table. buildLayout creates
 * the widgets, setMessage fills in the name and refreshes, and clicks on the row reach the row
 * listener through ChatJoinClickListener.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.battlelog.ChatMessage;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

public class ChatJoinItem extends ChatMessageRow {

    public ChatJoinItem(FallbackSkin skin, ChatMessage message, boolean isMe, boolean showAll) {
        super(skin, message, isMe, showAll);
    }

    @Override
    public void setMessage(ChatMessage message) {
        // A name that is empty or only whitespace shows the localized NO_NAME text instead; trim
        // is called directly, so the sender name must not be null.
        if (message.senderName.trim().length() == 0) {
            this.nameLabel.setText(Localization.getGenericString("NO_NAME"));
        } else {
            this.nameLabel.setText(message.senderName);
        }
        // The message text is not taken from the message; the join text set in buildLayout stays.
        this.refresh();
    }

    @Override
    protected void buildLayout(boolean isMe) {
        // Labels start as a single space and are filled in later by setMessage and the time
        // update.
        this.nameLabel = new Label(" ", isMe ? this.compactNameStyle : this.nameStyle);
        this.statusImage = new Image(this.statusDrawable);
        this.timeLabel = new Label(" ", this.timeStyle);
        this.messageLabel = new Label(Localization.getGenericString("CHAT_JOIN_KINGDOM"), this.messageStyle);
        this.messageLabel.setWrap(true);
        // 8 = left alignment for the label and its wrapped lines
        this.messageLabel.setAlignment(Align.left, Align.left);

        this.bubble = new Image(this.assets.getDrawable("chat/chat_bubble"));
        // buildLayout creates the bubble hidden and does not add it to the table.
        this.bubble.setVisible(false);

        Image msgIcon = new Image(this.assets.getDrawable("chat/chat_icon_joined"));

        Table mainContainer = new Table().padBottom(DisplayScale.scaleDp(10)).padTop(DisplayScale.scaleDp(10));
        // The inner table ignores touches, so hits fall through to this row and its click
        // listener.
        mainContainer.setTouchable(Touchable.disabled);
        mainContainer.add(msgIcon).padTop(DisplayScale.scaleDp(3));
        mainContainer.add(this.nameLabel).padLeft(DisplayScale.scaleDp(5));
        mainContainer.add(this.messageLabel).expandX().left().padLeft(DisplayScale.scaleDp(5));
        mainContainer.add(this.timeLabel).padRight(DisplayScale.scaleDp(5));
        mainContainer.add(this.statusImage);

        // Hidden for the player's own messages, yet the image keeps its cell in the table.
        this.statusImage.setVisible(!isMe);

        this.add(mainContainer);

        this.setTouchable(Touchable.enabled);
        this.addListener(new ChatJoinClickListener(this));

    }

    @Override
    public Vector2 getAnchorPoint() {
        // The status image's top-right corner from its position and preferred size, lowered by a
        // scaled 5 units; an image at (100, 20) with preferred size 16 by 16 gives (116, 36 plus
        // DisplayScale.scale(-5f)).
        return new Vector2(this.statusImage.getX() + this.statusImage.getPrefWidth(),
                this.statusImage.getY() + this.statusImage.getPrefHeight() + DisplayScale.scale(-5f));
    }

}
