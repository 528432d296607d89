/*
 * Base class for inbox message entries, drawn as a scene2d Stack. The constructor copies the
 * message's read flag and builds the shared static styles if they are not loaded yet; each
 * subclass then builds its header and detail tables and calls layoutContent. The read flag decides
 * which tables are shown. dismiss flips the flag once, lays the entry out again, asks the parent
 * to relayout and notifies the close listener. refresh rewrites the time label from the message
 * date, so a subclass must create timeLabel before refresh is called.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.dc.game.economy.KingdomPackets;
import com.prirevik.greedforglory.battlelog.InboxMessage;
import com.prirevik.greedforglory.dc.support.Localization;

public abstract class InboxPopup extends Stack implements Refreshable {

    /**
     * These styles and drawables are static and shared by every instance. The first popup
     * constructed fills them from its own assets, and later popups reuse them even when given
     * another skin.
     */
    protected static Label.LabelStyle    titleStyle;
    protected static Label.LabelStyle    bodyStyle;
    protected static Label.LabelStyle    smallBodyStyle;
    protected static Label.LabelStyle    headerStyle;
    protected static TextButton.TextButtonStyle buttonStyle;
    protected static Label.LabelStyle    rewardStyle;
    protected static Drawable    breakDrawable;
    protected static Label.LabelStyle    subtextStyle;
    protected static Label.LabelStyle    whiteStyle;
    protected static Label.LabelStyle    whiteShadowStyle;
    protected static Label.LabelStyle    redStyle;
    protected static Drawable  closeIcon;
    protected        InboxMessage        message;
    protected        FallbackSkin        assets;
    protected        float               width;
    /**
     * Local copy of message.read taken at construction. dismiss changes only this copy, and each
     * layoutContent override shows the collapsed form when it is true.
     */
    protected        boolean             read;
    protected        long                noticeId;
    protected        Image               icon;
    protected        Image               closeImage;
    protected        Label               timeLabel;
    protected        boolean             closeable  = true;

    /**
     * Protected so the package's click listeners can forward taps to it. It may stay null, and
     * those listeners check for that.
     */
    protected        InboxPopupTapListener tapListener;
    private InboxPopupCloseListener closeListener;

    public InboxPopup(FallbackSkin assets, InboxMessage message, float width) {
        this.message = message;
        this.assets = assets;
        this.width = width;
        read = message.read;

        // loadStyles runs here, before the subclass constructor body, so subclass buildContent can
        // already use the static styles.
        loadStyles();
    }

    public InboxMessage getMessage() {
        return message;
    }

    public void layoutContent() {
    }

    /**
     * Acts only while the entry is unread, so a second call, or a call on a message that arrived
     * already read, does nothing. With deleteOnServer true, the message id goes out through
     * sendKingdomAbandon before the local change.
     */
    public void dismiss(boolean deleteOnServer) {
        if (!read) {
            read = true;
            if (deleteOnServer) {
                KingdomPackets.sendKingdomAbandon(this.message.id);
            }
            // Must come after read is set, so that the subclass switches to its header-only form.
            layoutContent();
            ((FriendsCallback) getParent()).layout();
            this.invalidate();
            this.validate();
            // Marks the ancestors for re-measuring so they pick up the new, shorter preferred
            // size.
            invalidateHierarchy();
            // The close listener is optional and is called last, after the layout has settled.
            if (closeListener != null) {
                closeListener.onClosed(this);
            }
        }
    }

    @SuppressWarnings("boxing")
    private void loadStyles() {
        // Each null check makes a load happen at most once per process. Every font, color and
        // drawable name must exist in the skin.
        if (closeIcon == null) {
            closeIcon = this.assets.getDrawable("chat/chat_icon_close");
        }

        if (titleStyle == null) {
            titleStyle = new Label.LabelStyle(assets.getFont("pb-shadow-24"), assets.getColor("light-orange"));
        }

        if (bodyStyle == null) {
            bodyStyle = new Label.LabelStyle(assets.getFont("myriad-20"), assets.getColor("info-dark-brown"));
        }

        if (smallBodyStyle == null) {
            smallBodyStyle = new Label.LabelStyle(assets.getFont("myriad-16"), assets.getColor("info-dark-brown"));
        }

        if (headerStyle == null) {
            headerStyle = new Label.LabelStyle(assets.getFont("myriad-30"), assets.getColor("info-dark-brown"));
        }

        // The constructor takes up, down, checked and font. Checked and font are passed as null,
        // and the font and its color are set on the next lines.
        if (buttonStyle == null) {
            buttonStyle = new TextButton.TextButtonStyle(assets.getDrawable("kingdom/kingdom_banner_button"),
                    assets.getDrawable("kingdom/kingdom_banner_button_down"), null, null);
            buttonStyle.font = assets.getFont("pb-shadow-24");
            buttonStyle.fontColor = assets.getColor("white");
        }

        if (rewardStyle == null) {
            rewardStyle = new Label.LabelStyle(assets.getFont("myriad-30"), assets.getColor("info-dark-brown"));
        }

        if (breakDrawable == null) {
            breakDrawable = this.assets.getDrawable("chat/chat_bg_break");
        }

        if (subtextStyle == null) {
            subtextStyle = new Label.LabelStyle(assets.getFont("myriad-20"), assets.getColor("info-light-brown"));
        }

        if (whiteStyle == null) {
            whiteStyle = new Label.LabelStyle(assets.getFont("pb-shadow-24"), assets.getColor("white"));
        }

        if (whiteShadowStyle == null) {
            whiteShadowStyle = new Label.LabelStyle(assets.getFont("pb-shadow-24"), assets.getColor("white"));
        }

        if (redStyle == null) {
            redStyle = new Label.LabelStyle(this.assets.getFont("pb-shadow-24"), this.assets.getColor("soft-red"));
        }
    }

    public void setCloseListener(InboxPopupCloseListener tapListener) {
        this.closeListener = tapListener;
    }

    public void setTapListener(InboxPopupTapListener tapListener) {
        this.tapListener = tapListener;
    }

    public abstract Vector2 getTapPoint();

    @Override
    public void refresh() {
        // Needs timeLabel to exist already. It passes the message date's epoch milliseconds to
        // Localization for relative time text.
        timeLabel.setText(Localization.formatTimeAgo(message.date.getTime()));
    }

}
