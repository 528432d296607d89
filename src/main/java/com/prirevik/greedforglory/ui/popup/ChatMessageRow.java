/*
 * Chat row showing a sender's avatar frame with a side flag next to a speech bubble. The bubble
 * holds the name, time, an optional subtitle, an optional status icon and wrapped message text.
 * buildLayout creates these widgets and setMessage fills them, so setMessage relies on buildLayout
 * having run on this instance. The row itself takes touches and passes clicks to
 * ChatRowClickListener, while its inner table ignores them. getAnchorPoint reports where the
 * status icon sits within the row.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.battlelog.ChatMessage;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

public class ChatMessageRow extends ChatRowBase {
	protected FlagPanel avatar;
	protected Label nameLabel;
	protected Label subtitleLabel;
	protected Label messageLabel;
	private Table bubbleContent;

	public ChatMessageRow(FallbackSkin assets, ChatMessage message, boolean halfWidth, boolean more) {
		super(assets, message, halfWidth, more);
	}

	@Override
	public void setMessage(ChatMessage message) {
		messageLabel.setText(message.text);

		// Choosing the name: a non-empty name, or any negative sender id, shows senderName as
		// given, even if empty. An empty name with a positive id shows the localized NO_NAME. An
		// id of 0 with an empty name leaves the label unchanged.
		if (message.senderName.length() > 0 || message.senderId < 0) {
			nameLabel.setText(message.senderName);
		} else if (message.senderId > 0) {
			nameLabel.setText(Localization.getGenericString("NO_NAME"));
		}

		if (message.subtitle.length() > 0) {
			subtitleLabel.setText(message.subtitle);
		} else {
			subtitleLabel.setVisible(false);
			// Ignoring the cell, not just hiding the label, removes the subtitle row from the
			// table's size, so the message moves up.
			bubbleContent.getCell(subtitleLabel).ignore();
		}

		avatar.setFlag(message.side, true);
		frame.setLoadout(message.appearance);
		
		refresh();
	}

	@Override
	protected void buildLayout(boolean halfWidth) {
		Table root = new Table().padBottom(DisplayScale.scaleDp(2));

		frame = new AvatarFrame(assets);
		avatar = new FlagPanel(assets, null, true);
		frame.setOverlay(avatar);

		// Half-width rows use the compact name style, and their status icon is never added to the
		// bubble table.
		nameLabel = new Label(" ", halfWidth ? compactNameStyle : nameStyle);
		subtitleLabel = new Label(" ", subtitleStyle);
		statusImage = new Image(statusDrawable);
		timeLabel = new Label(" ", timeStyle);
		messageLabel = new Label(" ", messageStyle);
		messageLabel.setWrap(true);
		messageLabel.setAlignment(Align.left);

		bubble = new Image(assets.getDrawable("chat/chat_bubble"));

		if (halfWidth) {
			statusImage.setVisible(false);
		}

		root.add(frame).top().width(avatarSize).height(avatarSize);

		bubbleContent = new Table().padLeft(DisplayScale.scaleDp(12)).padRight(DisplayScale.scaleDp(7)).padBottom(DisplayScale.scaleDp(5));
		bubbleContent.add(nameLabel).expandX().left();
		bubbleContent.add(timeLabel).right();
		if (!halfWidth) bubbleContent.add(statusImage).padLeft(DisplayScale.scaleDp(5)).right().padTop(DisplayScale.scaleDp(5));
		bubbleContent.row();
		bubbleContent.add(subtitleLabel).expandX().left();
		bubbleContent.row();
		// The message spans both columns and is fixed at 80% of the bubble image's preferred
		// width, which gives the wrapping label a width to break lines against.
		bubbleContent.add(messageLabel).colspan(2).width(bubble.getPrefWidth() * .8f).top().expandX().fillX().left();
		bubbleContent.row();
		// This empty expanding cell takes the leftover height, which keeps the text rows at the
		// top of the bubble.
		bubbleContent.add().expandY();

		Stack bubbleStack = new Stack();
		bubbleStack.add(bubble);

		bubbleStack.add(bubbleContent);

		root.add(bubbleStack).expand().fill().padRight(DisplayScale.scaleDp(5));

		// With the inner table non-touchable, hits fall through to the row itself, which carries
		// the click listener.
		root.setTouchable(Touchable.disabled);

		setTouchable(Touchable.enabled);

		addListener(new ChatRowClickListener(this));

		add(root);
	}

	@Override
    public Vector2 getAnchorPoint() {
		Vector2 out = new Vector2();
		// Converts the status icon's local origin, its lower-left corner, into this row's
		// coordinates.
		statusImage.localToAscendantCoordinates(this, out);
		return out;
    }
}
