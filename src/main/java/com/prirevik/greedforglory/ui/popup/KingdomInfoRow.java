/*
 * Builds one row of a kingdom list as a Stack, with a full-size button underneath and a table on
 * top that ignores touches. The table holds the rank and rank-change badge, an avatar with a flag
 * overlay, the name and kingdom-name labels, and a glory box. The constructor does all the layout
 * from a PlayerRow, and the setters later rewrite single labels, visibility or the button style
 * without rebuilding anything. Button and label styles are static and are created on the first
 * construction, so every row shares them. A click on a row that is not the viewer's own goes
 * through KingdomInfoRowClickListener to the ResultCallback set with setListener.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.dc.avatar.ResultCallback;
import com.prirevik.greedforglory.battlelog.BattleSide;
import com.prirevik.greedforglory.battlelog.PlayerRow;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

import java.text.DecimalFormat;

public class KingdomInfoRow extends Stack {
   /**
    * These static drawables and styles are filled once, by initStyles or the constructor, from the
    * first row's skin. All later rows reuse them, whatever skin those rows are given.
    */
   private static Drawable dividerDrawable;
   private static Drawable userInfoDrawable;
   private static Button.ButtonStyle brownStyle;
   private static Button.ButtonStyle brown2Style;
   private static Button.ButtonStyle greenButtonStyle;
   private static Label.LabelStyle titleStyle;
   private static Label.LabelStyle greenLabelStyle;
   private static Label.LabelStyle redLabelStyle;
   private static Label.LabelStyle nameStyle;
   private static Label.LabelStyle detailStyle;
   private static Label.LabelStyle headerStyle;
   private static Label.LabelStyle gloryStyle;
   private FallbackSkin skin;
   private Table rowTable;
   private Table infoTable;
   private AvatarFrame avatar;
   private FlagPanel emblem;
   private Label nameLabel;
   private Label detailLabel;
   private Button actionButton;
   private Image statusIcon;
   private Label gloryLabel;
   private Label levelLabel;
   private RankTrendWidget badge;
   private PlayerRow kingdom;
   /**
    * Package-private so KingdomInfoRowClickListener can read it at click time. It stays null until
    * setListener is called, and until then clicks do nothing.
    */
   ResultCallback<KingdomInfoRow> listener;
   /**
    * Uses a default-locale DecimalFormat, so numbers get that locale's grouping, e.g. 599999 shows
    * as 599,999 in an English locale.
    */
   private static final DecimalFormat numberFormat = new DecimalFormat();

   public KingdomInfoRow(FallbackSkin skin, PlayerRow kingdom, int rank, boolean yourKingdom) {
      this.skin = skin;
      this.kingdom = kingdom;
      // Must run before any label or button below reads the static styles.
      this.initStyles();
      if(dividerDrawable == null) {
         dividerDrawable = skin.getDrawable("kingdom/kingdom_list_divider");
      }

      this.rowTable = new Table();
      this.avatar = new AvatarFrame(skin);
      // The starting text is the formatted 599999, and its preferred width sets the glory box's
      // minimum width below. The kingdom's real glory replaces this text afterwards, so every
      // row's box gets the same width whatever its own value.
      this.gloryLabel = new Label(numberFormat.format(599999L), gloryStyle);
      Table gloryInfoTable = new Table();
      Stack gloryStack = new Stack();
      Table uiTable = new Table();
      Image gloryBox = new Image(skin.getDrawable("kingdom/kingdom_list_box_glory"));
      gloryBox.setScaling(Scaling.fillX);
      uiTable.add(gloryBox).minWidth(this.gloryLabel.getPrefWidth() + DisplayScale.scaleDp(20.0F));
      gloryStack.add(uiTable);
      Table gloryTable = new Table();
      // Left padding of 15% of the box image's width moves the number right of the box's left
      // edge.
      gloryTable.add(this.gloryLabel).padLeft(gloryBox.getPrefWidth() * 0.15F).expand();
      gloryStack.add(gloryTable);
      gloryInfoTable.add(new Label(Localization.getGenericString("GLORY_UNIT"), headerStyle));
      gloryInfoTable.row();
      gloryInfoTable.add(gloryStack);
      this.gloryLabel.setText(numberFormat.format(kingdom.glory));
      this.badge = new RankTrendWidget(skin, kingdom.rankDelta);
      // A zero rank change hides the badge; any other delta keeps the widget built from it
      // visible.
      if(kingdom.rankDelta.intValue() == 0) {
         this.badge.setVisible(false);
      }

      this.levelLabel = new Label(Integer.toString(rank), titleStyle);
      Table labelTable = new Table();
      labelTable.add(this.levelLabel).padRight(DisplayScale.scale(10.0F)).expandX();
      labelTable.add(this.badge).expandX();
      this.rowTable.add(labelTable).padLeft(DisplayScale.scale(10.0F)).padRight(DisplayScale.scale(10.0F));
      this.rowTable.add(new Image(dividerDrawable)).padRight(DisplayScale.scale(10.0F)).fillY();
      this.emblem = new FlagPanel(skin, kingdom.flag, true);
      // A kingdomId of 0 hides the flag; the same test further down hides the kingdom-name label.
      this.emblem.setVisible(kingdom.kingdomId.longValue() != 0L);
      this.avatar.setOverlay(this.emblem);
      this.avatar.setLoadout(kingdom.display);
      this.infoTable = new Table();
      this.nameLabel = new Label(kingdom.name, nameStyle);
      this.infoTable.add(this.nameLabel).left();
      this.statusIcon = new Image(userInfoDrawable);
      // Top padding of a fifth of the name's height lowers the icon against the taller name text.
      this.infoTable.add(this.statusIcon).left().expandX().padLeft(7.0F).padTop(this.nameLabel.getPrefHeight() * 0.2F);
      // The icon shows only on other players' rows.
      this.statusIcon.setVisible(!yourKingdom);
      this.detailLabel = new Label(kingdom.kingdomName, detailStyle);
      this.infoTable.row();
      this.infoTable.add(this.detailLabel).left();
      if(kingdom.kingdomId.longValue() == 0L) {
         this.detailLabel.setVisible(false);
      }

      // The avatar is a square whose side is the info table's preferred height, i.e. the name line
      // plus the kingdom-name line. The info table must therefore be filled before this call.
      this.rowTable.add(this.avatar).padRight(DisplayScale.scale(10.0F)).width(this.infoTable.getPrefHeight()).height(this.infoTable.getPrefHeight());
      this.rowTable.add(this.infoTable).expand().fillY().left();
      this.rowTable.add(new Image(dividerDrawable)).padRight(DisplayScale.scale(10.0F)).padLeft(DisplayScale.scale(10.0F)).fillY();
      this.rowTable.add(gloryInfoTable).padRight(DisplayScale.scale(10.0F)).padBottom(DisplayScale.scale(4.0F));
      // The viewer's own row gets a green, disabled button with no click listener. Other rows get
      // an enabled brown button whose shade alternates with rank parity, e.g. rank 4 uses
      // brown2Style and rank 5 uses brownStyle.
      if(yourKingdom) {
         this.actionButton = new Button(greenButtonStyle);
         this.actionButton.setDisabled(true);
      } else {
         if(rank % 2 == 0) {
            this.actionButton = new Button(brown2Style);
         } else {
            this.actionButton = new Button(brownStyle);
         }

         this.actionButton.setDisabled(false);
         this.actionButton.addListener(new KingdomInfoRowClickListener(this));
      }

      // The button is added first so it sits underneath. rowTable is drawn over it, and with touch
      // disabled, hits fall through to the button.
      this.add(this.actionButton);
      this.add(this.rowTable);
      this.rowTable.setTouchable(Touchable.disabled);
   }

   /**
    * Replaces the rank number and reapplies the own/other styling. The viewer gets the green style
    * and a hidden icon; others get the parity-based brown style and a visible icon.
    */
   public void setLevelAndState(int level, boolean yourKingdom) {
      this.levelLabel.setText(Integer.toString(level));
      if(yourKingdom) {
         this.actionButton.setStyle(greenButtonStyle);
         this.statusIcon.setVisible(false);
      } else {
         this.actionButton.setStyle(level % 2 == 0?brown2Style:brownStyle);
         this.statusIcon.setVisible(true);
      }

   }

   public void setName(String name) {
      this.nameLabel.setText(name);
   }

   /**
    * An activeMillis of 0 hides both the flag and the kingdom-name label. Any other value sets the
    * flag and text, then shows both.
    */
   public void setEmblemInfo(BattleSide flag, String detail, long activeMillis) {
      if(activeMillis == 0L) {
         this.emblem.setVisible(false);
         this.detailLabel.setVisible(false);
      } else {
         this.emblem.setFlag(flag, true);
         this.detailLabel.setText(detail);
         this.detailLabel.setVisible(true);
         this.emblem.setVisible(true);
      }

   }

   public void setGlory(int glory) {
      this.gloryLabel.setText(numberFormat.format(glory));
   }

   /**
    * Zero hides the rank-change badge; any other value is passed to the badge and makes it
    * visible.
    */
   public void setWarCount(int warCount) {
      if(warCount == 0) {
         this.badge.setVisible(false);
      } else {
         this.badge.setRank(warCount);
         this.badge.setVisible(true);
      }

   }

   /**
    * Replaces the stored PlayerRow and refreshes only the avatar loadout. The name, glory and rank
    * labels keep their text until their own setters are called.
    */
   public void setKingdom(PlayerRow kingdom) {
      this.kingdom = kingdom;
      this.avatar.setLoadout(kingdom.display);
   }

   public void setListener(ResultCallback<KingdomInfoRow> listener) {
      this.listener = listener;
   }

   /**
    * Each style is built only while its static field is null, so the skin of the first row decides
    * the look of every row.
    */
   private void initStyles() {
      if(brownStyle == null) {
         brownStyle = new Button.ButtonStyle(this.skin.getDrawable("kingdom/button_brown"), this.skin.getDrawable("kingdom/button_brown_down"), (Drawable)null);
      }

      if(brown2Style == null) {
         brown2Style = new Button.ButtonStyle(this.skin.getDrawable("kingdom/button_brown2"), this.skin.getDrawable("kingdom/button_brown2_down"), (Drawable)null);
      }

      if(greenButtonStyle == null) {
         greenButtonStyle = new Button.ButtonStyle(this.skin.getDrawable("kingdom/button_green"), this.skin.getDrawable("kingdom/button_green_down"), (Drawable)null);
      }

      if(titleStyle == null) {
         titleStyle = new Label.LabelStyle(this.skin.getFont("pb-shadow-34"), this.skin.getColor("white"));
      }

      if(greenLabelStyle == null) {
         greenLabelStyle = new Label.LabelStyle(this.skin.getFont("pb-shadow-20"), this.skin.getColor("rank-green"));
      }

      if(redLabelStyle == null) {
         redLabelStyle = new Label.LabelStyle(this.skin.getFont("pb-shadow-20"), this.skin.getColor("rank-red"));
      }

      if(nameStyle == null) {
         nameStyle = new Label.LabelStyle(this.skin.getFont("pb-shadow-30"), this.skin.getColor("white"));
      }

      if(detailStyle == null) {
         detailStyle = new Label.LabelStyle(this.skin.getFont("myriad-16"), this.skin.getColor("info-dark-brown"));
      }

      if(headerStyle == null) {
         headerStyle = new Label.LabelStyle(this.skin.getFont("myriad-20"), this.skin.getColor("info-dark-brown"));
      }

      if(gloryStyle == null) {
         gloryStyle = new Label.LabelStyle(this.skin.getFont("pb-shadow-30"), this.skin.getColor("chat-tan"));
      }

      if(userInfoDrawable == null) {
         userInfoDrawable = this.skin.getDrawable("chat/chat_user_info");
      }

   }

   public PlayerRow getKingdom() {
      return this.kingdom;
   }

   /**
    * Returns a point in this row's coordinates at the status icon's right edge. x adds the offsets
    * of rowTable, infoTable and the icon, plus the icon's preferred width. y is the icon's own y
    * within infoTable plus half its preferred height, which gives its vertical middle. The values
    * are only meaningful after layout has set these positions.
    */
   public Vector2 getIconPosition() {
      return new Vector2(this.rowTable.getX() + this.infoTable.getX() + this.statusIcon.getX() + this.statusIcon.getPrefWidth(), this.statusIcon.getY() + this.statusIcon.getPrefHeight() / 2.0F);
   }
}
