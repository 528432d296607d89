/*
 * Builds one row of a top-kingdoms ranking as a Stack, with a rank-coloured button underneath and
 * a table on top that ignores touches. The table holds the rank and trend badge, the flag with an
 * optional war icon, the name, a hidden league-move widget, the member count and the glory. The
 * constructor builds everything from a KingdomSummary and shortens the name to fit the screen
 * width; the public setters later update single parts. Styles are static and are created from the
 * first row's skin. Pressing the button reports the row's kingdom through
 * KingdomItemChangeListener to the TopKingdomRowListener set with setListener.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.battlelog.BattleSide;
import com.prirevik.greedforglory.battlelog.KingdomLeague;
import com.prirevik.greedforglory.battlelog.KingdomSummary;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

import java.text.DecimalFormat;

public class TopKingdomRow extends Stack {
   /**
    * These static styles and the divider are created once, from the first row's skin, and are
    * shared by every later row.
    */
   private static Button.ButtonStyle brownStyle;
   private static Button.ButtonStyle brown2Style;
   private static Button.ButtonStyle goldStyle;
   private static Button.ButtonStyle silverStyle;
   private static Button.ButtonStyle bronzeStyle;
   private static Label.LabelStyle nameStyle;
   private static Label.LabelStyle smallLabelStyle;
   private static Label.LabelStyle headerStyle;
   private static Label.LabelStyle gloryStyle;
   private static Label.LabelStyle memberStyle;
   private static Label.LabelStyle rankStyle;
   private static Drawable dividerDrawable;
   private Label rankLabel;
   private RankTrendWidget badge;
   private FlagPanel emblem;
   private Image warIcon;
   private Label nameLabel;
   private Label gloryLabel;
   private Label memberLabel;
   private LeagueMoveIndicator costWidget;
   /**
    * kingdom and listener are package-private so KingdomItemChangeListener can read them when the
    * button fires.
    */
   KingdomSummary kingdom;
   TopKingdomRowListener listener;
   private Skin skin;
   private Button button;
   private static final DecimalFormat numberFormat = new DecimalFormat();

   /**
    * Ranks 1, 2 and 3 get gold, silver and bronze. Any other rank alternates by parity, e.g. 6
    * uses brown2Style and 7 uses brownStyle. This is the same choice the constructor makes, so a
    * row given a new rank is recoloured to match.
    */
   public void setRank(int rank) {
      this.rankLabel.setText(Integer.toString(rank));
      switch(rank) {
      case 1:
         this.button.setStyle(goldStyle);
         break;
      case 2:
         this.button.setStyle(silverStyle);
         break;
      case 3:
         this.button.setStyle(bronzeStyle);
         break;
      default:
         this.button.setStyle(rank % 2 == 0?brown2Style:brownStyle);
      }

   }

   public void setEmblem(BattleSide side) {
      this.emblem.setFlag(side, true);
   }

   public void setName(String name) {
      this.nameLabel.setText(name);
   }

   public void setGlory(int glory) {
      this.gloryLabel.setText(numberFormat.format(glory));
   }

   /**
    * Shows the count over a fixed denominator of 50, e.g. 12 becomes "12/50".
    */
   public void setMemberCount(int members) {
      this.memberLabel.setText(members + "/" + 50);
   }

   public void setKingdom(KingdomSummary kingdom) {
      this.kingdom = kingdom;
   }

   /**
    * Zero hides the trend badge; any other value is passed to the badge and makes it visible.
    */
   public void setBadgeCount(int badgeCount) {
      if(badgeCount == 0) {
         this.badge.setVisible(false);
      } else {
         this.badge.setRank(badgeCount);
         this.badge.setVisible(true);
      }

   }

   /**
    * Passes both leagues to the widget but leaves its visibility as it is; the constructor starts
    * it hidden.
    */
   public void setCost(KingdomLeague cost, KingdomLeague league) {
      this.costWidget.setLeagueChange(cost, league);
   }

   /**
    * Shows or hides the war icon over the flag, overriding the warId check made in the
    * constructor.
    */
   public void setWarIconVisible(boolean yes) {
      if(yes) {
         this.warIcon.setVisible(true);
      } else {
         this.warIcon.setVisible(false);
      }

   }

   public TopKingdomRow(Skin skin, KingdomSummary kingdom, int rank) {
      this(skin, kingdom, rank, (KingdomLeague)null);
   }

   public TopKingdomRow(Skin skin, KingdomSummary kingdom, int rank, KingdomLeague currentLeague) {
      this.skin = skin;
      this.kingdom = kingdom;
      // The styles and the divider must exist before the labels and the width calculation below
      // use them.
      this.initStyles();
      if(dividerDrawable == null) {
         dividerDrawable = skin.getDrawable("kingdom/kingdom_list_divider");
      }

      Table table = new Table();
      this.rankLabel = new Label(Integer.toString(rank), rankStyle);
      this.badge = new RankTrendWidget(skin, kingdom.rankTrend);
      // A zero trend hides the badge.
      if(kingdom.rankTrend.intValue() == 0) {
         this.badge.setVisible(false);
      }

      Stack emblemStack = new Stack();
      this.emblem = new FlagPanel(skin, kingdom.flag, true);
      Table warTable = new Table();
      this.warIcon = new Image(skin.getDrawable("war/war_icon"));
      // Negative left padding of a quarter of the icon's width pulls it left, so it overlaps the
      // flag's bottom-left corner in the shared stack.
      warTable.add(this.warIcon).padLeft(this.warIcon.getWidth() / -4.0F).expand().left().bottom();
      emblemStack.add(this.emblem);
      emblemStack.add(warTable);
      // A warId of 0 or less hides the war icon.
      if(kingdom.warId <= 0L) {
         this.warIcon.setVisible(false);
      }

      this.nameLabel = new Label(kingdom.name, nameStyle);
      Table nameTable = new Table();
      nameTable.add(this.nameLabel);
      this.memberLabel = new Label(kingdom.memberCount + "/" + 50, memberStyle);
      Table memberInfoTable = new Table();
      Stack memberStack = new Stack();
      memberStack.add(new Image(skin.getDrawable("kingdom/kingdom_list_box_black")));
      Table memberTable = new Table();
      memberTable.add(this.memberLabel).expand();
      memberStack.add(memberTable);
      memberInfoTable.add(new Label(Localization.getGenericString("KINGDOM_VIEW_MEMBERS"), headerStyle));
      memberInfoTable.row();
      memberInfoTable.add(memberStack);
      // The starting text 599999 sets the glory box's minimum width, so every row's box gets the
      // same width before the real glory is filled in below.
      this.gloryLabel = new Label(numberFormat.format(599999L), gloryStyle);
      Table gloryInfoTable = new Table();
      Stack gloryStack = new Stack();
      Table uiTable = new Table();
      Image gloryBox = new Image(skin.getDrawable("kingdom/kingdom_list_box_glory"));
      gloryBox.setScaling(Scaling.fillX);
      uiTable.add(gloryBox).minWidth(this.gloryLabel.getPrefWidth() + DisplayScale.scaleDp(20.0F));
      gloryStack.add(uiTable);
      Table gloryTable = new Table();
      gloryTable.add(this.gloryLabel).padLeft(gloryBox.getPrefWidth() * 0.15F).expand();
      gloryStack.add(gloryTable);
      gloryInfoTable.add(new Label(Localization.getGenericString("GLORY_UNIT"), headerStyle));
      gloryInfoTable.row();
      gloryInfoTable.add(gloryStack);
      this.gloryLabel.setText(numberFormat.format(kingdom.glory));
      // This is the space left for the name: the screen width minus the preferred widths of the
      // rank label, badge, flag, member block and glory block, three divider widths (one for each
      // divider added below) and 100 scaled units of padding. On a narrow screen it can be
      // negative, and the loop then shortens the name to nothing.
      float width = Gdx.graphics.getWidth() - this.rankLabel.getPrefWidth() - this.badge.getPrefWidth() - dividerDrawable.getMinWidth() * 3.0F - this.emblem.getPrefWidth() - memberInfoTable.getPrefWidth() - gloryInfoTable.getPrefWidth() - DisplayScale.scale(100.0F);

      // Shorten the name one character at a time until it fits the remaining row width
      for(int x = 0; x <= kingdom.name.length() && this.nameLabel.getPrefWidth() > width; ++x) {
         // Each pass cuts the current text to its first length - x characters. Pass 0 keeps the
         // full name, and each later pass drops one more character from the end. For example, a
         // 12-character name that first fits at 9 characters is cut on passes 1, 2 and 3, and the
         // loop stops at the next check. No ellipsis is added.
         this.nameLabel.setText(this.nameLabel.getText().subSequence(0, kingdom.name.length() - x));
      }

      // When no current league is given, as with the three-argument constructor,
      // KingdomLeague.COPPER is passed as the second league.
      if(currentLeague == null) {
         this.costWidget = new LeagueMoveIndicator(skin, kingdom.league, KingdomLeague.COPPER);
      } else {
         this.costWidget = new LeagueMoveIndicator(skin, kingdom.league, currentLeague);
      }

      // The league-move widget starts hidden; setCost updates its content but not its visibility.
      this.costWidget.setVisible(false);
      Table rankBadgeTable = new Table();
      rankBadgeTable.add(this.rankLabel).padRight(DisplayScale.scale(5.0F)).expandX();
      rankBadgeTable.add(this.badge).expandX();
      table.add(rankBadgeTable).padRight(DisplayScale.scale(5.0F)).padLeft(DisplayScale.scale(10.0F));
      table.add(new Image(dividerDrawable)).padRight(DisplayScale.scale(10.0F)).fillY();
      table.add(emblemStack).padRight(DisplayScale.scale(7.0F));
      table.add(nameTable).expandX().left();
      table.add(this.costWidget);
      table.add(new Image(dividerDrawable)).padRight(DisplayScale.scale(10.0F)).padLeft(DisplayScale.scale(10.0F)).fillY();
      table.add(memberInfoTable).padRight(DisplayScale.scale(5.0F)).padBottom(DisplayScale.scale(4.0F));
      table.add(new Image(dividerDrawable)).padRight(DisplayScale.scale(10.0F)).padLeft(DisplayScale.scale(10.0F)).fillY();
      table.add(gloryInfoTable).padRight(DisplayScale.scale(5.0F)).padBottom(DisplayScale.scale(4.0F));
      // Uses the same colour rule as setRank: gold, silver or bronze for ranks 1 to 3, otherwise
      // brown alternating by parity.
      switch(rank) {
      case 1:
         this.button = new Button(goldStyle);
         break;
      case 2:
         this.button = new Button(silverStyle);
         break;
      case 3:
         this.button = new Button(bronzeStyle);
         break;
      default:
         if(rank % 2 == 0) {
            this.button = new Button(brown2Style);
         } else {
            this.button = new Button(brownStyle);
         }
      }

      // A ChangeListener, so selection follows the Button's change event rather than a raw touch.
      this.button.addListener(new KingdomItemChangeListener(this));
      this.add(this.button);
      // The table goes over the button, and with touch disabled it lets hits reach the button
      // underneath.
      this.add(table);
      table.setTouchable(Touchable.disabled);
   }

   public void setListener(TopKingdomRowListener rowListener) {
      this.listener = rowListener;
   }

   /**
    * Each style is built only while its field is null. smallLabelStyle gets the same font and
    * colour as headerStyle.
    */
   private void initStyles() {
      if(brownStyle == null) {
         brownStyle = new Button.ButtonStyle(this.skin.getDrawable("kingdom/button_brown"), this.skin.getDrawable("kingdom/button_brown_down"), (Drawable)null);
      }

      if(brown2Style == null) {
         brown2Style = new Button.ButtonStyle(this.skin.getDrawable("kingdom/button_brown2"), this.skin.getDrawable("kingdom/button_brown2_down"), (Drawable)null);
      }

      if(goldStyle == null) {
         goldStyle = new Button.ButtonStyle(this.skin.getDrawable("kingdom/button_gold"), this.skin.getDrawable("kingdom/button_gold_down"), (Drawable)null);
      }

      if(silverStyle == null) {
         silverStyle = new Button.ButtonStyle(this.skin.getDrawable("kingdom/button_silver"), this.skin.getDrawable("kingdom/button_silver_down"), (Drawable)null);
      }

      if(bronzeStyle == null) {
         bronzeStyle = new Button.ButtonStyle(this.skin.getDrawable("kingdom/button_bronze"), this.skin.getDrawable("kingdom/button_bronze_down"), (Drawable)null);
      }

      if(rankStyle == null) {
         rankStyle = new Label.LabelStyle(this.skin.getFont("pb-shadow-34"), this.skin.getColor("white"));
      }

      if(nameStyle == null) {
         nameStyle = new Label.LabelStyle(this.skin.getFont("myriad-30"), this.skin.getColor("info-dark-brown"));
      }

      if(smallLabelStyle == null) {
         smallLabelStyle = new Label.LabelStyle(this.skin.getFont("myriad-20"), this.skin.getColor("info-dark-brown"));
      }

      if(headerStyle == null) {
         headerStyle = new Label.LabelStyle(this.skin.getFont("myriad-20"), this.skin.getColor("info-dark-brown"));
      }

      if(memberStyle == null) {
         memberStyle = new Label.LabelStyle(this.skin.getFont("pb-shadow-30"), this.skin.getColor("white"));
      }

      if(gloryStyle == null) {
         gloryStyle = new Label.LabelStyle(this.skin.getFont("pb-shadow-30"), this.skin.getColor("chat-tan"));
      }

   }
}
