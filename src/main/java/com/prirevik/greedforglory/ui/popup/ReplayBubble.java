/*
 * Chat row for a shared replay message: an avatar frame with a flag overlay, the sender name,
 * fixed share text, time, a status icon, the message text, and a watch-replay banner button below.
 * buildLayout creates the widgets and wires two paths to the ReplayListener given through
 * setListener: the banner's own change listener, and a row-wide click listener that ignores hits
 * inside the banner. setMessage then fills those widgets from a ChatMessage.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.battlelog.ChatMessage;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

public class ReplayBubble
extends ChatMessageRow {
    /**
     * This button sits behind the watch-replay label; its bounds decide which of the two click
     * paths handles a press.
     */
    Button banner;
    /**
     * Both click paths read this at event time, so it may be set after the layout is built.
     */
    ReplayListener listener;

    public ReplayBubble(FallbackSkin fallbackSkin, ChatMessage chatMessage, boolean highlighted, boolean compact) {
        super(fallbackSkin, chatMessage, highlighted, compact);
    }

    @Override
    public Vector2 getAnchorPoint() {
        // The anchor is the status image's top-right corner, from its position in its parent plus
        // its preferred size rather than its laid-out size.
        return new Vector2(this.statusImage.getX() + this.statusImage.getPrefWidth(), this.statusImage.getY() + this.statusImage.getPrefHeight());
    }

    /**
     * Everything here is written into widgets built by buildLayout, so buildLayout must already have run.
     */
    @Override
    public void setMessage(ChatMessage chatMessage) {
        this.message = chatMessage;
        this.messageLabel.setText(chatMessage.text);
        this.nameLabel.setText(chatMessage.senderName);
        this.frame.setLoadout(chatMessage.appearance);
        this.avatar.setFlag(chatMessage.side, true);
        this.refresh();
    }

    @Override
    protected void buildLayout(boolean highlighted) {
        // Highlighted rows use the compact name style; the others use the normal one.
        this.nameLabel = new Label(" ", highlighted ? this.compactNameStyle : this.nameStyle);
        this.banner = new Button(this.assets.getDrawable("kingdom/kingdom_banner_button"), this.assets.getDrawable("kingdom/kingdom_banner_button_down"));
        this.frame = new AvatarFrame(this.assets);
        this.avatar = new FlagPanel(this.assets, null, true);
        this.frame.setOverlay(this.avatar);
        this.statusImage = new Image(this.statusDrawable);
        this.timeLabel = new Label(" ", this.timeStyle);
        this.messageLabel = new Label(" ", this.messageStyle);
        this.messageLabel.setWrap(true);
        this.messageLabel.setAlignment(Align.left);
        this.bubble = new Image(this.assets.getDrawable("chat/chat_bubble"));
        this.bubble.setVisible(false);
        // The outer table puts the avatar in a top-pinned, avatarSize-square column on the left
        // and the text column to its right.
        Table table = new Table().padBottom(DisplayScale.scaleDp(5.0f)).padTop(DisplayScale.scaleDp(5.0f));
        table.add(this.frame).width(this.avatarSize).height(this.avatarSize).top();
        Table table2 = new Table();
        Stack stack = new Stack();
        Table table3 = new Table();
        table3.add(new Image(this.assets.getDrawable("chat/chat_share")));
        table3.add(new Label(Localization.getGenericString("WATCH_REPLAY"), new Label.LabelStyle(this.assets.getFont("pb-shadow-24"), this.assets.getColor("white")))).expandX();
        // Touches pass through the icon-and-label overlay to the banner beneath it in the stack,
        // so the button still gets its presses.
        table3.setTouchable(Touchable.disabled);
        // The banner is added first, so it is drawn under the overlay.
        stack.add(this.banner);
        stack.add(table3);
        // The header row has four columns (name, share text taking the spare width, time, status
        // icon), and the rows below span all four.
        table2.add(this.nameLabel).padLeft(DisplayScale.scaleDp(5.0f));
        table2.add(new Label(Localization.getGenericString("CHAT_SHARE_REPLAY"), this.messageStyle)).expandX().left().padLeft(DisplayScale.scaleDp(5.0f));
        table2.add(this.timeLabel).padRight(DisplayScale.scaleDp(5.0f));
        table2.add(this.statusImage);
        table2.row();
        table2.add(this.messageLabel).colspan(4).expandX().fillX().left();
        table2.debug();
        table2.row();
        table2.add(stack).colspan(4).expandX().fillX();
        // The row itself must be touchable for OutsideClickListener to receive clicks anywhere on
        // it.
        this.setTouchable(Touchable.enabled);
        this.addListener(new OutsideClickListener(this));
        table.add(table2).expandX().fillX().left().padLeft(DisplayScale.scaleDp(5.0f));
        // Highlighted rows hide the status icon.
        this.statusImage.setVisible(!highlighted);
        this.add(table);
        // Presses on the banner go through ReplayBubbleButtonListener, while the rest of the row goes
        // through OutsideClickListener.
        this.banner.addListener(new ReplayBubbleButtonListener(this));
    }

    public void setListener(ReplayListener replayListener) {
        this.listener = replayListener;
    }
}
