/*
 * Renders a chat row for a troop request. It has an avatar frame, a header with the sender name, a
 * fixed request text, the time and a status image, then the message text and the donate progress
 * badge. setMessage refreshes the labels and picks the badge status from the message. addTroop
 * changes the message in place for one donation and reports whether the request is complete. Row
 * clicks reach the row listener through TroopRequestClickListener, and badge toggles reach the
 * TroopRequestRowListener through TroopRequestCheckListener.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.battlelog.ChatMessage;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

/**
 * Chat row for a troop request. Only rows from other players show the donate status badge and
 * statusImage.
 */
public class TroopRequestRow extends ChatMessageRow {
   /**
    * Receives select and deselect from the badge toggle; it has to be set with setListener before
    * the toggle changes.
    */
   TroopRequestRowListener listener;
   /**
    * Built for every row, even when it is left out of the layout, because setMessage and both
    * listeners use it.
    */
   DonateProgressBar       statusBadge;

   public TroopRequestRow(FallbackSkin skin, ChatMessage message, boolean selfRow, boolean showProfile) {
      super(skin, message, selfRow, showProfile);
   }

   public void setListener(TroopRequestRowListener listener) {
      this.listener = listener;
   }

   @Override
   public void setMessage(ChatMessage chatMessage) {
      this.nameLabel.setText(chatMessage.senderName);
      this.frame.setAlignment(chatMessage.alignment);
      this.messageLabel.setText(chatMessage.text);
      this.refresh();
      // Badge progress is filled space over capacity.
      this.statusBadge.setProgress(chatMessage.filledSpace.intValue(), chatMessage.capacity.intValue());
      // The request counts as complete at 5 or more donations or once filled space reaches
      // capacity. For example, 5 donations with 10 of 20 space shows THANKS, as do 2 donations
      // with 20 of 20.
      if(chatMessage.donationCount.intValue() >= 5 || chatMessage.filledSpace.intValue() >= chatMessage.capacity.intValue()) {
         this.statusBadge.setStatus(DonateStatus.THANKS, 0, 0);
      } else if(chatMessage.donationCount.intValue() == 0) {
         this.statusBadge.setStatus(DonateStatus.REQUESTING_TROOPS, 0, 0);
      } else {
         // Otherwise it shows the donations so far out of 5, for example 3 of 5.
         this.statusBadge.setStatus(DonateStatus.TROOPS_DONATED, chatMessage.donationCount.intValue(), 5);
      }

   }

   @Override
   protected void buildLayout(boolean selfRow) {
      // The compact name style is used for the player's own rows.
      this.nameLabel = new Label(" ", selfRow?compactNameStyle:nameStyle);
      this.statusBadge = new DonateProgressBar(this.assets);
      this.frame = new AvatarFrame(this.assets);
      this.avatar = new FlagPanel(this.assets, null, true);
      this.frame.setOverlay(this.avatar);
      this.statusImage = new Image(statusDrawable);
      this.timeLabel = new Label(" ", timeStyle);
      this.messageLabel = new Label(this.message.text, messageStyle);
      this.messageLabel.setWrap(true);
      this.messageLabel.setAlignment(Align.left);
      this.bubble = new Image(this.assets.getDrawable("chat/chat_bubble"));
      this.bubble.setVisible(false);
      Table containerTable = new Table().padBottom(DisplayScale.scaleDp(5.0F)).padTop(DisplayScale.scaleDp(5.0F));
      this.add(containerTable);
      containerTable.add(this.frame).width(avatarSize).height(avatarSize).top();
      Table textColumn = new Table();
      containerTable.add(textColumn).expandX().fillX().left().padLeft(DisplayScale.scaleDp(5.0F));
      Table headerRow = new Table();
      headerRow.add(this.nameLabel).padLeft(DisplayScale.scaleDp(5.0F));
      headerRow.add(new Label(Localization.getGenericString("REQUEST_TROOPS_MESSAGE"), messageStyle)).expandX().left().padLeft(DisplayScale.scaleDp(5.0F));
      headerRow.add(this.timeLabel).padRight(DisplayScale.scaleDp(5.0F));
      headerRow.add(this.statusImage);
      textColumn.add(headerRow).expandX().fillX();
      this.layout();
      headerRow.layout();
      this.invalidate();
      textColumn.row();
      // The message label's width is fixed at 80% of the bubble image's preferred width; the
      // bubble itself is hidden.
      textColumn.add(this.messageLabel).expandX().left().width(this.bubble.getPrefWidth() * 0.8F);
      if(!selfRow) {
         textColumn.row();
         textColumn.add(this.statusBadge).expandX().fillX();
      }

      this.statusImage.setVisible(!selfRow);
      // The row is made touchable so that it receives the click listener's events.
      this.setTouchable(Touchable.enabled);
      this.addListener(new TroopRequestClickListener(this));
      // Badge toggles reach the listener field through TroopRequestCheckListener.
      this.statusBadge.getToggleButton().addListener(new TroopRequestCheckListener(this));
   }

   @Override
   public Vector2 getAnchorPoint() {
      // Top-right corner of the statusImage, from its position and preferred size.
      return new Vector2(this.statusImage.getX() + this.statusImage.getPrefWidth(), this.statusImage.getY() + this.statusImage.getPrefHeight());
   }

   /**
    * Changes the shared message by one more donation and the troop's housing space, then redraws.
    * Returns true once the request is complete by the same rule as setMessage. With capacity 20,
    * filled 18 and a troop of space 2, it returns true.
    */
   public boolean addTroop(UnitType troop) {
      ChatMessage chatMessage = this.message;
      chatMessage.donationCount = Integer.valueOf(chatMessage.donationCount.intValue() + 1);
      ChatMessage chatMessage1 = this.message;
      chatMessage1.filledSpace = Integer.valueOf(chatMessage1.filledSpace.intValue() + UnitStats.getHousingSpace(troop));
      this.setMessage(this.message);
      return this.message.donationCount.intValue() >= 5 || this.message.filledSpace.intValue() >= this.message.capacity.intValue();
   }

   public void uncheckStatus() {
      // Unchecking fires a change event under libGDX's default programmatic change events, so the
      // check listener reports onRowDeselected.
      this.statusBadge.getToggleButton().setChecked(false);
   }
}
