/*
 * Builds one friend list row as a stack: a full-size button underneath and an untouchable content
 * table on top. A tap anywhere on the row therefore reaches the button and the listeners added
 * through addClickListener. The content shows the avatar with a group flag behind it, a title with
 * an info image and the group name, and on the right the display name and last-active time. Label
 * styles, the info background and the button style are static, created from the first row's skin
 * and shared by every later row.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.client.SocialHost;
import com.prirevik.greedforglory.battlelog.EventEntry;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

/**
 * A row showing a friend's avatar, name and last activity.
 */
public class FriendRow extends Stack {

    private FallbackSkin assets;
    private Button button;
    private AvatarFrame avatarPanel;
    private Label titleLabel;
    private Image infoImage;

    private static LabelStyle nameStyle, titleStyle, timeStyle, statusStyle;
    private static Drawable infoBackground;
    private static ButtonStyle buttonStyle;

    public FriendRow(FallbackSkin assets, EventEntry friend, SocialHost session) {
        this.assets = assets;
        loadStyles();
        button = new Button(buttonStyle);
        this.add(button);
        infoImage = new Image(infoBackground);
        Table content = new Table().pad(0, DisplayScale.scale(10), 0, DisplayScale.scale(10));
        // Disabled so touches fall through to the button beneath it in the stack.
        content.setTouchable(Touchable.disabled);

        FlagPanel flagWidget = new FlagPanel(assets, friend.groupFlag, true);
        // A groupId of 0 means no group, so the flag and group name are hidden.
        flagWidget.setVisible(friend.groupId.longValue() != 0);

        Label statusLabel = new Label(friend.groupName, statusStyle);
        // Even when hidden, the label keeps its row in the table layout. The info column's height,
        // and with it the avatar's size, is the same with or without a group.
        statusLabel.setVisible(friend.groupId.longValue() != 0);
        statusLabel.setAlignment(Align.left);
        if (friend.groupId.longValue() == 0) {
            statusLabel.setText(" ");
        }
        avatarPanel = new AvatarFrame(assets);
        // Loadout before overlay: the first setOverlay always rebuilds because no flag is stored
        // yet, which places the flag behind the avatar.
        avatarPanel.setLoadout(friend.appearance);
        avatarPanel.setOverlay(flagWidget);
        titleLabel = new Label(friend.title, titleStyle);
        titleLabel.setAlignment(Align.left);
        Table infoStack = new Table();
        infoStack.add(titleLabel);
        infoStack.add(infoImage).expandX().left().padLeft(DisplayScale.scaleDp(3));
        infoStack.row();
        infoStack.add(statusLabel).colspan(2).expandX().left();
        Label nameLabel = new Label(session.getDisplayName(friend.userId), nameStyle);
        nameLabel.setAlignment(Align.right);
        Label activeLabel = new Label(Localization.formatString("FRIEND_LAST_ACTIVE", new Object[]{Localization.formatTimeAgo(friend.lastActive.getTime())}), timeStyle);
        activeLabel.setAlignment(Align.right);

        Table nameInfo = new Table();
        nameInfo.add(nameLabel).right();
        nameInfo.row();
        nameInfo.add(activeLabel).right();

        // The avatar is sized as a square matching the height of the info column.
        content.add(avatarPanel).width(infoStack.getPrefHeight()).height(infoStack.getPrefHeight());
        content.add(infoStack).expandX().fillX();
        content.add(nameInfo);
        this.add(content);
    }

    private void loadStyles() {
        if (nameStyle == null) {
            nameStyle = new LabelStyle(assets.getFont("myriad-24"), assets.getColor("info-dark-brown"));
        }
        if (titleStyle == null) {
            titleStyle = new LabelStyle(assets.getFont("pb-shadow-24"), assets.getColor("white"));
        }
        if (timeStyle == null) {
            timeStyle = new LabelStyle(assets.getFont("myriad-16"), assets.getColor("info-dark-brown"));
        }
        if (statusStyle == null) {
            statusStyle = new LabelStyle(assets.getFont("myriad-20"), assets.getColor("info-dark-brown"));
        }
        if (infoBackground == null) {
            infoBackground = assets.getDrawable("chat/chat_user_info");
        }
        if (buttonStyle == null) {
            buttonStyle = new ButtonStyle(assets.getDrawable("kingdom/button_brown"), assets.getDrawable("kingdom/button_brown_down"), null);
        }

    }

    public void addClickListener(EventListener listener) {
        button.addListener(listener);
    }

    /**
     * Top-right corner of the info image in the info table's coordinates, from its position plus
     * its preferred size. It is only meaningful after layout, and a new vector is returned on each
     * call.
     */
    public Vector2 getInfoCorner() {
        return new Vector2(infoImage.getX() + infoImage.getPrefWidth(), infoImage.getY() + infoImage.getPrefHeight());
    }
}
