/*
 * Builds a play-menu entry: a grey button carrying an avatar icon and a "NEW" notification badge,
 * stacked over a name bar whose background stretches to fit the name. setItem and setName call
 * rebuild, which clears all children and recreates the whole layout, so nameLabel and newBadge
 * point at the newest actors after each call. The badge shows unless the current string of new
 * item types matches the one last stored as viewed in the notification preferences.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.dc.game.items.ItemStats;

public class PlayEntryWidget extends Stack {
   /**
    * Reassigned on each rebuild; setBadgeVisible only touches the current instance, and the next
    * rebuild recomputes visibility from preferences.
    */
   private Table newBadge;
   private Label nameLabel;
   private com.prirevik.greedforglory.battlelog.Appearance item;
   private com.prirevik.greedforglory.battlelog.BattleSide slotItem;
   private String name;
   private com.prirevik.scene.cache.FallbackSkin skin;
   com.prirevik.greedforglory.client.CityBuilder cityBuilder;

   public PlayEntryWidget(
      com.prirevik.greedforglory.client.CityBuilder cityBuilder, com.prirevik.scene.cache.FallbackSkin skin
   ) {
      this.skin = skin;
      this.cityBuilder = cityBuilder;
      // Builds immediately so nameLabel and newBadge exist before any setter runs.
      this.rebuild();
   }

   public void setItem(com.prirevik.greedforglory.battlelog.Appearance item) {
      this.item = item;
      this.rebuild();
   }

   public void setName(String name) {
      // The name is stored and the layout rebuilt only when a label already exists and its text
      // does not equal the new name.
      if (this.nameLabel != null && !this.nameLabel.getText().equals(name)) {
         this.name = name;
         this.rebuild();
      }
   }

   public void setBadgeVisible(boolean visible) {
      if (this.newBadge != null) {
         this.newBadge.setVisible(visible);
      }
   }

   public void rebuild() {
      boolean showBadge = true;
      this.clear();
      // Null, empty or a single space falls back to the localized NO_NAME text, which is then kept
      // in the name field.
      if (this.name == null || this.name.length() == 0 || this.name.equals(" ")) {
         this.name = com.prirevik.greedforglory.dc.support.Localization.getGenericString("NO_NAME");
      }

      Table rootTable = new Table();
      Stack buttonStack = new Stack();
      ImageButton button = new ImageButton(
         this.skin.getDrawable("play/button_grey_small"), this.skin.getDrawable("play/button_grey_small_down")
      );
      button.addListener(new PlayEntryClickListener(this));
      buttonStack.add(button);
      // The icon is 10 pixels smaller than the button's preferred height, e.g. a 60-pixel button
      // gives a 50-pixel icon.
      float iconSize = button.getPrefHeight() - 10.0F;
      Table iconTable = new Table();
      // Without a slotItem a plain, untouchable AvatarView is shown; otherwise an AvatarFrame with
      // the slotItem's flag as overlay.
      if (this.slotItem == null) {
         AvatarView slot = new AvatarView(this.skin, this.item, false);
         slot.setTouchable(Touchable.disabled);
         iconTable.add(slot).width(iconSize).height(iconSize);
      } else {
         FlagPanel flag = new FlagPanel(this.skin, this.slotItem, true);
         AvatarFrame frame = new AvatarFrame(this.skin);
         frame.setLoadout(this.item);
         frame.setOverlay(flag);
         frame.setWidth(iconSize);
         frame.setHeight(iconSize);
         iconTable.add(frame);
      }

      buttonStack.add(iconTable);
      this.newBadge = new Table();
      this.newBadge.setTouchable(Touchable.disabled);
      Label.LabelStyle badgeStyle = new Label.LabelStyle(this.skin.getFont("myriad-24"), this.skin.getColor("white"));
      Label badgeLabel = new Label(com.prirevik.greedforglory.dc.support.Localization.getGenericString("NEW"), badgeStyle);
      LabeledImageStack badgeStack = new LabeledImageStack(
         this.skin,
         badgeLabel,
         this.skin.getDrawable("play/notification"),
         com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp(10.0F)
      );
      // Negative pads push the badge half its width past the right edge and a quarter of its
      // height above the top.
      this.newBadge.add(badgeStack).expand().top().right().padRight(-badgeStack.getPrefWidth() / 2.0F).padTop(-badgeStack.getPrefHeight() / 4.0F);
      // The badge stays hidden once the current set of new items has been viewed.
      Preferences prefs = Gdx.app.getPreferences("notification_prefs");
      String lastViewed = prefs.getString("lastNewItemsViewedKey", "");
      String newItemTypes = ItemStats.getNewItemTypesString();
      Table badge = this.newBadge;
      if (newItemTypes.equals(lastViewed)) {
         showBadge = false;
      }

      badge.setVisible(showBadge);
      buttonStack.add(this.newBadge);
      Stack nameStack = new Stack();
      Table nameTable = new Table();
      this.nameLabel = new Label(this.name, this.skin, "resource-current");
      // A left pad of 20 plus iconSize keeps the name clear of the icon sitting over the bar.
      nameTable.add(this.nameLabel).expandX().left().padLeft(20.0F + iconSize);
      Table backgroundTable = new Table();
      Image background = new Image(
         this.skin.getDrawable("play/bar_bg_nobevel"), Scaling.stretch
      );
      // The bar is 30 pixels wider than the name label, so its length follows the current name.
      backgroundTable.add(background)
         .width(this.nameLabel.getPrefWidth() + 30.0F)
         .padLeft(iconSize);
      nameStack.add(backgroundTable);
      nameStack.add(nameTable);
      rootTable.add(buttonStack).expandX().left();
      this.add(nameStack);
      this.add(rootTable);
   }
}
