/*
 * Renders one war member as a stack: two chain images at the top corners, a clickable action
 * button behind, and an untouchable row on top holding rank, divider, flagged avatar, name and
 * hearts. Styles and drawables live in static fields filled lazily by loadStyles from the first
 * skin seen, so all rows share them. A click on the button goes through WarMemberRowClickListener
 * to the callback set by setListener, which receives the row and its locked flag. Setters change
 * individual widgets or fields in place rather than rebuilding the row.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class WarMemberRow extends Stack {
   /**
    * Static and loaded once, like the styles below; later rows reuse the first skin's divider.
    */
   private static Drawable dividerDrawable;
   private static Drawable chatUserInfoDrawable;
   private static Button.ButtonStyle brownButtonStyle;
   private static Button.ButtonStyle brownAltButtonStyle;
   private static Button.ButtonStyle greenButtonStyle;
   private static Label.LabelStyle largeWhiteStyle;
   private static Label.LabelStyle rankGreenStyle;
   private static Label.LabelStyle rankRedStyle;
   private static Label.LabelStyle whiteStyle;
   private static Label.LabelStyle infoStyle;
   private static Label.LabelStyle infoAltStyle;
   private static Label.LabelStyle mediumWhiteStyle;
   private static Label.LabelStyle chatTanStyle;
   private static Drawable builderIconDrawable;
   private static Drawable builderNeededDrawable;
   private Skin skin;
   private com.prirevik.greedforglory.battlelog.PlayerWarSummary kingdom;
   private boolean leftAligned;
   /**
    * Read directly by WarMemberRowClickListener; null means clicks do nothing.
    */
   com.prirevik.greedforglory.dc.avatar.ResultCallback<WarMemberRow> listener;
   /**
    * Passed to the listener on click and set again by setRank.
    */
   boolean locked = false;
   private Table rowTable;
   private Label rankLabel;
   private AvatarFrame avatar;
   private Table nameTable;
   private Label nameLabel;
   private HeartsBar heartsBar;
   private Button actionButton;

   public WarMemberRow(
      com.prirevik.scene.cache.FallbackSkin skin,
      com.prirevik.greedforglory.battlelog.PlayerWarSummary kingdom,
      int rank,
      boolean locked,
      com.prirevik.greedforglory.battlelog.KingdomWarSummary kingdomSummary,
      boolean leftAligned
   ) {
      this.skin = skin;
      this.kingdom = kingdom;
      this.locked = locked;
      this.leftAligned = leftAligned;
      // Must run before the labels and buttons below, which read the static styles it fills.
      this.loadStyles();
      if (dividerDrawable == null) {
         dividerDrawable = skin.getDrawable("kingdom/kingdom_list_divider");
      }

      this.rowTable = new Table();
      this.rankLabel = new Label(String.valueOf(rank), whiteStyle);
      this.rowTable
         .add(this.rankLabel)
         .padLeft(
            com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp(5.0F)
         )
         .padRight(
            com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp(2.0F)
         );
      this.rowTable
         .add(new Image(dividerDrawable))
         .padRight(
            com.prirevik.greedforglory.dc.support.DisplayScale.scale(2.0F)
         )
         .fillY();
      float avatarSize = com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp(25.0F);
      Table avatarTable = new Table();
      // The kingdom summary supplies the flag and the player summary supplies the avatar's
      // loadout.
      FlagPanel flag = new FlagPanel(skin, kingdomSummary.flag, true);
      this.avatar = new AvatarFrame(skin);
      this.avatar.setLoadout(kingdom.display);
      this.avatar.setOverlay(flag);
      this.avatar.setWidth(avatarSize);
      this.avatar.setHeight(avatarSize);
      avatarTable.add(this.avatar);
      this.rowTable
         .add(avatarTable)
         .padRight(
            com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp(2.0F)
         );
      this.nameTable = new Table();
      String displayName = kingdom.name;
      // Null, empty or a single space shows the localized NO_NAME text; setName applies the same
      // rule.
      if (kingdom.name == null || kingdom.name.length() == 0 || kingdom.name.equals(" ")) {
         displayName = com.prirevik.greedforglory.dc.support.Localization.getGenericString("NO_NAME");
      }

      this.nameLabel = new Label(displayName, whiteStyle);
      this.nameTable.add(this.nameLabel).left();
      this.nameTable.row();
      this.heartsBar = new HeartsBar(skin);
      // lives and startingLives are unboxed, so both must be non-null or this throws
      // NullPointerException.
      this.heartsBar.setHearts(kingdom.lives.intValue(), kingdom.startingLives.intValue());
      this.nameTable
         .add(this.heartsBar)
         .expandX()
         .left()
         .padRight(
            com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp(5.0F)
         );
      this.rowTable.add(this.nameTable).expand().fillY().left();
      // Locked rows get the green style and a disabled button; the click listener is attached
      // either way.
      if (locked) {
         this.actionButton = new Button(greenButtonStyle);
         this.actionButton.setDisabled(true);
      } else {
         // alternate row colors
         if (rank % 2 == 0) {
            this.actionButton = new Button(brownAltButtonStyle);
         } else {
            this.actionButton = new Button(brownButtonStyle);
         }

         this.actionButton.setDisabled(false);
      }

      this.actionButton.addListener(new WarMemberRowClickListener(this));
      Table rightChainTable = new Table();
      Image chain = new Image(skin.getDrawable("war/war_summary_chainbg1"));
      // A top pad of -0.9 times the chain's height lifts it so 90% sits above the row; a 40-pixel
      // chain gets -36 and overlaps by 4.
      rightChainTable.add(chain)
         .expand()
         .top()
         .right()
         .padRight(
            com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp(10.0F)
         )
         .padTop(chain.getPrefHeight() * -0.9F);
      // Stack order sets draw and hit order: chains first, then the button, then the row table on
      // top.
      this.add(rightChainTable);
      Table leftChainTable = new Table();
      chain = new Image(skin.getDrawable("war/war_summary_chainbg1"));
      leftChainTable.add(chain)
         .expand()
         .top()
         .left()
         .padLeft(
            com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp(10.0F)
         )
         .padTop(chain.getPrefHeight() * -0.9F);
      this.add(leftChainTable);
      this.add(this.actionButton);
      this.add(this.rowTable);
      // The top row table ignores touch so clicks anywhere on the row fall through to the action
      // button beneath it.
      this.rowTable.setTouchable(Touchable.disabled);
   }

   /**
    * Each style is created only while its static field is null, so the first skin passed to any
    * row fixes the look of every later row.
    */
   private void loadStyles() {
      if (brownButtonStyle == null) {
         brownButtonStyle = new Button.ButtonStyle(
            this.skin.getDrawable("kingdom/button_brown"),
            this.skin.getDrawable("kingdom/button_brown_down"),
            null
         );
      }

      if (brownAltButtonStyle == null) {
         brownAltButtonStyle = new Button.ButtonStyle(
            this.skin.getDrawable("kingdom/button_brown2"),
            this.skin.getDrawable("kingdom/button_brown2_down"),
            null
         );
      }

      if (greenButtonStyle == null) {
         greenButtonStyle = new Button.ButtonStyle(
            this.skin.getDrawable("kingdom/button_green"),
            this.skin.getDrawable("kingdom/button_green_down"),
            null
         );
      }

      if (largeWhiteStyle == null) {
         largeWhiteStyle = new Label.LabelStyle(
            this.skin.getFont("pb-shadow-34"),
            this.skin.getColor("white")
         );
      }

      if (rankGreenStyle == null) {
         rankGreenStyle = new Label.LabelStyle(
            this.skin.getFont("pb-shadow-20"),
            this.skin.getColor("rank-green")
         );
      }

      if (rankRedStyle == null) {
         rankRedStyle = new Label.LabelStyle(
            this.skin.getFont("pb-shadow-20"),
            this.skin.getColor("rank-red")
         );
      }

      if (whiteStyle == null) {
         whiteStyle = new Label.LabelStyle(
            this.skin.getFont("pb-shadow-20"),
            this.skin.getColor("white")
         );
      }

      if (infoStyle == null) {
         infoStyle = new Label.LabelStyle(
            this.skin.getFont("myriad-20"),
            this.skin.getColor("info-dark-brown")
         );
      }

      if (infoAltStyle == null) {
         infoAltStyle = new Label.LabelStyle(
            this.skin.getFont("myriad-20"),
            this.skin.getColor("info-dark-brown")
         );
      }

      if (mediumWhiteStyle == null) {
         mediumWhiteStyle = new Label.LabelStyle(
            this.skin.getFont("pb-shadow-24"),
            this.skin.getColor("white")
         );
      }

      if (chatTanStyle == null) {
         chatTanStyle = new Label.LabelStyle(
            this.skin.getFont("pb-shadow-30"),
            this.skin.getColor("chat-tan")
         );
      }

      if (chatUserInfoDrawable == null) {
         chatUserInfoDrawable = this.skin.getDrawable("chat/chat_user_info");
      }

      if (builderIconDrawable == null) {
         builderIconDrawable = this.skin.getDrawable("kingdom/icon_kingdom_builder");
      }

      if (builderNeededDrawable == null) {
         builderNeededDrawable = this.skin.getDrawable("kingdom/icon_kingdom_builder_needed");
      }
   }

   public com.prirevik.greedforglory.battlelog.PlayerWarSummary getKingdom() {
      return this.kingdom;
   }

   // Stage position of the name label's left edge when left aligned, else its right edge.
   public Vector2 getNameScreenPosition() {
      // Uses the label's preferred width, not its laid-out width, for the right edge, and converts
      // from the label's parent into stage coordinates.
      return !this.leftAligned
         ? this.nameLabel
            .getParent()
            .localToStageCoordinates(
               new Vector2(this.nameLabel.getX() + this.nameLabel.getPrefWidth(), this.nameLabel.getY())
            )
         : this.nameLabel
            .getParent()
            .localToStageCoordinates(new Vector2(this.nameLabel.getX(), this.nameLabel.getY()));
   }

   public void setListener(
      com.prirevik.greedforglory.dc.avatar.ResultCallback<WarMemberRow> listener
   ) {
      this.listener = listener;
   }

   /**
    * Stores the locked flag first in every case, then restyles the button by the same locked and
    * parity rules as the constructor.
    */
   public void setRank(int rank, boolean locked) {
      this.locked = locked;
      // A rank of -2000 makes the whole row untouchable and drops the listener, leaving the button
      // style and disabled state as they were.
      if (rank == -2000) {
         this.setTouchable(Touchable.disabled);
         this.listener = null;
      } else if (locked) {
         this.actionButton.setStyle(greenButtonStyle);
         this.actionButton.setDisabled(true);
      } else {
         if (rank % 2 == 0) {
            this.actionButton.setStyle(brownAltButtonStyle);
         } else {
            this.actionButton.setStyle(brownButtonStyle);
         }

         this.actionButton.setDisabled(false);
      }
   }

   /**
    * If hearts exceed the maximum, the maximum is raised to match: hearts 5, max 3 shows 5 of 5.
    */
   public void setRange(int hearts, int maxHearts) {
      int clampedMax = maxHearts;
      if (maxHearts < hearts) {
         clampedMax = hearts;
      }

      this.heartsBar.setHearts(hearts, clampedMax);
   }

   public void setName(String name) {
      String displayName = name;
      if (name == null || name.length() == 0 || name.equals(" ")) {
         displayName = com.prirevik.greedforglory.dc.support.Localization.getGenericString("NO_NAME");
      }

      this.nameLabel.setText(displayName);
   }

   /**
    * Changes only the text; the button style still follows the rank last given to setRank or the
    * constructor.
    */
   public void setRankText(int rank) {
      this.rankLabel.setText(String.valueOf(rank));
   }

   /**
    * Swaps the returned summary only; labels, hearts and avatar keep showing the old data until
    * their own setters run.
    */
   public void setKingdom(com.prirevik.greedforglory.battlelog.PlayerWarSummary kingdom) {
      this.kingdom = kingdom;
   }

   public void setItem(com.prirevik.greedforglory.battlelog.Appearance appearance) {
      // Forwards to the avatar frame, which getItem and getItemSlot read back from.
      this.avatar.setLoadout(appearance);
   }

   public com.prirevik.greedforglory.battlelog.Appearance getItem() {
      return this.avatar.getLoadout();
   }

   public com.prirevik.greedforglory.battlelog.BattleSide getItemSlot() {
      return this.avatar.getSelection();
   }
}
