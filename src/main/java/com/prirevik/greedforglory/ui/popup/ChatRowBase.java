package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.greedforglory.battlelog.ChatMessage;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.scene.cache.FallbackSkin;

/**
 * Base of the rows of the chat lists. A subclass builds its widgets in buildLayout and fills them
 * in setMessage; both run from this constructor, before the subclass's own field initializers.
 * A tap on a row goes to its row listener; the user info tooltip is placed at getAnchorPoint.
 */
public abstract class ChatRowBase extends Table implements Refreshable {

    public static float avatarSize = DisplayScale.scaleDp(50);

    /**
     * Built once, from the assets of the first row created.
     */
    protected static LabelStyle nameStyle;
    protected static LabelStyle compactNameStyle;
    protected static LabelStyle subtitleStyle;
    protected static LabelStyle timeStyle;
    protected static LabelStyle messageStyle;
    protected static Drawable statusDrawable;

    private static final Color HIGHLIGHT = new Color(1f, 1f, 0.75f, 1f);

    protected FallbackSkin assets;
    protected ChatMessage message;
    protected AvatarFrame frame;
    protected Image statusImage;
    protected Label timeLabel;
    protected Image bubble;
    protected ListenerCallback rowListener;
    private long messageId;

    /**
     * @param own true for the player's own rows, which are drawn compact
     * @param isNew true for a message that arrived live; it stays highlighted until it is seen
     */
    public ChatRowBase(FallbackSkin assets, ChatMessage message, boolean own, boolean isNew) {
        this.assets = assets;
        this.message = message;
        loadStyles();
        buildLayout(own);
        setMessage(message);
        setHighlighted(isNew);
    }

    private void loadStyles() {
        if (nameStyle == null) {
            nameStyle = new LabelStyle(assets.getFont("pb-shadow-24"), assets.getColor("light-orange"));
            compactNameStyle = new LabelStyle(assets.getFont("pb-shadow-24"), assets.getColor("white"));
            subtitleStyle = new LabelStyle(assets.getFont("myriad-16"), assets.getColor("info-light-brown"));
            timeStyle = new LabelStyle(assets.getFont("myriad-16"), assets.getColor("info-light-brown"));
            messageStyle = new LabelStyle(assets.getFont("myriad-20"), assets.getColor("info-dark-brown"));
            statusDrawable = assets.getDrawable("chat/chat_user_info");
        }
    }

    protected abstract void buildLayout(boolean own);

    public abstract void setMessage(ChatMessage message);

    /**
     * The point, in this row's coordinates, that the user info tooltip points at.
     */
    public abstract Vector2 getAnchorPoint();

    public ChatMessage getMessage() {
        return message;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public long getTime() {
        return message.senderId;
    }

    public void setListener(ListenerCallback listener) {
        this.rowListener = listener;
    }

    /**
     * True while the row is not on a stage, e.g. when its list is not the one shown.
     */
    public boolean isHidden() {
        return getStage() == null;
    }

    public void setHighlighted(boolean highlighted) {
        setColor(highlighted ? HIGHLIGHT : Color.WHITE);
    }

    /**
     * Writes the message's age into the time label and lays the row out again.
     */
    @Override
    public void refresh() {
        timeLabel.setText(Localization.formatTimeAgo(message.date.getTime()));
        invalidateHierarchy();
    }
}
