/*
 * Builds one row of a kingdom member list as a Stack: a full-size button sits behind a table of
 * labels and icons that ignores touches. The constructor lays out a position number, a rank-change
 * badge, an avatar with a flag overlay, the name and role, builder markers, and two alternative
 * column groups. The regular group holds troops donated, troops received and glory; the prizes
 * group holds gold, iron and diamonds, and showTab swaps between the two. Label styles and icons
 * are static and loaded lazily from the first skin used, so every row shares them. The setters
 * update single widgets in place after the row is built. Clicks reach the select listener through
 * ClickSelectListener.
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
import com.badlogic.gdx.utils.Scaling;

import java.text.DecimalFormat;

import com.prirevik.greedforglory.battlelog.Appearance;
import com.prirevik.greedforglory.battlelog.BattleSide;
import com.prirevik.greedforglory.battlelog.KingdomInfo;
import com.prirevik.greedforglory.battlelog.PlayerRow;
import com.prirevik.greedforglory.battlelog.MemberType;
import com.prirevik.greedforglory.dc.avatar.ResultCallback;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.scene.cache.FallbackSkin;

public class KingdomListItem extends Stack {
   /**
    * The static styles and drawables are filled once by loadStyles or the constructor and then
    * reused by every later instance, even one built with a different skin.
    */
   private static Label.LabelStyle gloryLabelStyle;
   private static Drawable builderNeededIcon;
   private static Label.LabelStyle greenLabelStyle;
   private static Label.LabelStyle numberLabelStyle;
   private static Drawable userInfoIcon;
   private static Label.LabelStyle roleLabelStyle;
   private static Label.LabelStyle headerLabelStyle;
   private static Button.ButtonStyle greenButtonStyle;
   private static Button.ButtonStyle brownButtonStyle;
   private static Label.LabelStyle nameLabelStyle;
   private static Label.LabelStyle blueValueStyle;
   private static Button.ButtonStyle brown2ButtonStyle;
   private static Drawable builderIcon;
   private static Label.LabelStyle redLabelStyle;
   private static Label.LabelStyle valueStyle;
   private static Drawable dividerIcon;
   private static Label.LabelStyle valueLabelStyle;
   private Label receivedLabel;
   private Table mainTable;
   private Button actionButton;
   private RankTrendWidget rankBadge;
   private Skin skin;
   private Image builderImage;
   private Label gloryLabel;
   private Label donatedLabel;
   private Label diamondLabel;
   private Label levelLabel;
   private Label ironLabel;
   private Label nameLabel;
   private AvatarFrame troopSlot;
   private Image builderNeededImage;
   private Table prizesTable;
   /**
    * Read by ClickSelectListener and passed to the select callback; set by the constructor and by
    * update.
    */
   boolean isFull;
   private Table infoTable;
   private Label roleLabel;
   private Image userInfoImage;
   private Table regularTable;
   /**
    * One shared formatter with the default locale's pattern, used for every number this class
    * shows.
    */
   private static final DecimalFormat numberFormat = new DecimalFormat();
   private Label goldLabel;
   private PlayerRow kingdom;
   /**
    * Compared with each row's playerId to show the builder icon; a value of 0 is the only case
    * that allows the builder-needed icon.
    */
   private long viewerKingdomId;
   ResultCallback<KingdomListItem> selectListener;

   /**
    * The position sets the shown number and, for rows that are not full, which of the two brown
    * button styles is used; kingdom must have a non-null rankDelta and playerId, because both are
    * unboxed.
    */
   public KingdomListItem(FallbackSkin skin, KingdomInfo kingdomInfo, PlayerRow kingdom, int position, boolean isFull, long viewerKingdomId) {
      this.isFull = false;
      this.skin = skin;
      this.kingdom = kingdom;
      this.isFull = isFull;
      this.viewerKingdomId = viewerKingdomId;
      // Must run before any widget below is created, because the labels and images read the static
      // styles it fills.
      this.loadStyles();
      if (dividerIcon == null) {
         dividerIcon = skin.getDrawable("kingdom/kingdom_list_divider");
      }

      this.goldLabel = new Label(" ", valueStyle);
      this.ironLabel = new Label(" ", valueStyle);
      this.diamondLabel = new Label(" ", blueValueStyle);
      Table goldPrize = new Table();
      Stack goldStack = new Stack();
      Table goldContent = new Table();
      goldPrize.add(new Label(Localization.getGenericString("PRIZE_HEADER_GOLD"), headerLabelStyle));
      goldPrize.row();
      goldPrize.add(goldStack);
      goldStack.add(new Image(skin.getDrawable("kingdom/prize_gold_bg")));
      goldStack.add(goldContent);
      Drawable coinIcon = skin.getDrawable("common/icon_coin_small");
      // A negative left pad of half the icon's width pulls the coin over the left edge of its
      // background; for example, a 24-wide icon gets padLeft -12.
      goldContent.add(new Image(coinIcon)).padLeft(coinIcon.getMinWidth() / -2.0F);
      goldContent.add(this.goldLabel).expand();
      Table ironPrize = new Table();
      Stack ironStack = new Stack();
      Table ironContent = new Table();
      ironPrize.add(new Label(Localization.getGenericString("PRIZE_HEADER_IRON"), headerLabelStyle));
      ironPrize.row();
      ironPrize.add(ironStack);
      ironStack.add(new Image(skin.getDrawable("kingdom/prize_iron_bg")));
      ironStack.add(ironContent);
      Drawable ironIcon = skin.getDrawable("common/icon_iron_small");
      ironContent.add(new Image(ironIcon)).padLeft(ironIcon.getMinWidth() / -2.0F);
      ironContent.add(this.ironLabel).expand();
      Table diamondPrize = new Table();
      Stack diamondStack = new Stack();
      Table diamondContent = new Table();
      diamondPrize.add(new Label(Localization.getGenericString("PRIZE_HEADER_DIAMOND"), headerLabelStyle));
      diamondPrize.row();
      diamondPrize.add(diamondStack);
      diamondStack.add(new Image(skin.getDrawable("kingdom/prize_diamond_bg")));
      diamondStack.add(diamondContent);
      Drawable diamondIcon = skin.getDrawable("common/icon_diamond_small");
      diamondContent.add(new Image(diamondIcon)).padLeft(diamondIcon.getMinWidth() / -2.0F);
      diamondContent.add(this.diamondLabel).expand();
      this.mainTable = new Table();
      // The position is shown as plain text; update can later replace it with "--".
      this.levelLabel = new Label(Integer.toString(position), numberLabelStyle);
      this.mainTable.add(this.levelLabel).padLeft(DisplayScale.scale(10.0F)).padRight(DisplayScale.scale(10.0F));
      this.rankBadge = new RankTrendWidget(skin, kingdom.rankDelta);
      // A rank delta of 0 hides the badge but keeps its cell; setStars uses the same rule.
      if (kingdom.rankDelta.intValue() == 0) {
         this.rankBadge.setVisible(false);
      }

      this.mainTable.add(this.rankBadge).padRight(DisplayScale.scale(5.0F));
      Image divider = new Image(dividerIcon);
      divider.setScaling(Scaling.none);
      // With Scaling.none and fillY, the divider cell stretches to the row height while the image
      // keeps its natural size.
      this.mainTable.add(divider).padRight(DisplayScale.scale(5.0F)).fillY();
      this.infoTable = new Table();
      this.troopSlot = new AvatarFrame(skin);
      // The avatar gets a flag panel built from the kingdom info's primary side and the row's
      // appearance loadout, sized 40 by 40 dp.
      this.troopSlot.setOverlay(new FlagPanel(skin, kingdomInfo.primarySide, true));
      this.troopSlot.setLoadout(kingdom.display);
      this.troopSlot.setWidth(DisplayScale.scaleDp(40.0F));
      this.troopSlot.setHeight(DisplayScale.scaleDp(40.0F));
      this.mainTable.add(this.troopSlot);
      this.nameLabel = new Label(kingdom.name, nameLabelStyle);
      this.infoTable.add(this.nameLabel).left();
      this.userInfoImage = new Image(userInfoIcon);
      // The top pad is 20% of the name's preferred height, so the icon sits a little lower than
      // the name; a 30-high name gives a pad of 6.
      this.infoTable.add(this.userInfoImage).left().expandX().padLeft(7.0F).padTop(this.nameLabel.getPrefHeight() * 0.2F);
      // The info icon is visible only while the row is not full.
      this.userInfoImage.setVisible(!this.isFull);
      // The localization key is built from the enum constant's name, giving "KINGDOM_ROLE_"
      // followed by that name; the label is hidden for plain MEMBER.
      this.roleLabel = new Label(Localization.getGenericString("KINGDOM_ROLE_" + kingdom.kingdomRole.name()), roleLabelStyle);
      this.infoTable.row();
      this.infoTable.add(this.roleLabel).left().colspan(2);
      this.roleLabel.setVisible(kingdom.kingdomRole != MemberType.MEMBER);
      this.mainTable.add(this.infoTable).expand().fillY().left();
      Stack builderStack = new Stack();
      this.builderImage = new Image(builderIcon);
      this.builderImage.setScaling(Scaling.fit);
      builderStack.add(this.builderImage);
      this.builderNeededImage = new Image(builderNeededIcon);
      builderStack.add(this.builderNeededImage);
      this.mainTable.add(builderStack).right().padRight(DisplayScale.scale(10.0F));
      // Both builder images share one Stack cell. The builder icon shows when this row's playerId
      // equals viewerKingdomId; the builder-needed icon shows only when the row needs a builder
      // and viewerKingdomId is 0.
      this.builderImage.setVisible(kingdom.playerId.longValue() == viewerKingdomId);
      this.builderNeededImage.setVisible(kingdom.builderNeeded && viewerKingdomId == 0L);
      Image secondDivider = new Image(dividerIcon);
      secondDivider.setScaling(Scaling.none);
      this.mainTable.add(secondDivider).padRight(DisplayScale.scale(5.0F)).fillY();
      this.regularTable = new Table();
      this.prizesTable = new Table();
      this.mainTable.add(this.regularTable);
      // The prizes cell starts ignored and hidden, so it takes no layout space until
      // showTab(PRIZES) turns it on and ignores the regular cell instead.
      this.mainTable.add(this.prizesTable).ignore();
      this.prizesTable.setVisible(false);
      this.prizesTable.add(goldPrize).expandX().padLeft(DisplayScale.scaleDp(10.0F)).padRight(DisplayScale.scaleDp(10.0F));
      this.prizesTable.add(ironPrize).expandX().padLeft(DisplayScale.scaleDp(10.0F)).padRight(DisplayScale.scaleDp(10.0F));
      this.prizesTable.add(diamondPrize).expandX().padLeft(DisplayScale.scaleDp(10.0F)).padRight(DisplayScale.scaleDp(10.0F));
      // Donated and received counts use the same tan box and header layout; the formatter adds
      // grouping, so 12345 shows as 12,345 in an English locale.
      this.donatedLabel = new Label(numberFormat.format(kingdom.troopsDonated), valueLabelStyle);
      Table donatedColumn = new Table();
      Stack donatedStack = new Stack();
      donatedStack.add(new Image(skin.getDrawable("kingdom/kingdom_list_box_tan")));
      Table donatedContent = new Table();
      donatedContent.add(this.donatedLabel).expand();
      donatedStack.add(donatedContent);
      donatedColumn.add(new Label(Localization.getGenericString("TROOPS_DONATED"), headerLabelStyle));
      donatedColumn.row();
      donatedColumn.add(donatedStack);
      this.regularTable.add(donatedColumn).padRight(DisplayScale.scale(5.0F)).padBottom(DisplayScale.scale(4.0F));
      this.receivedLabel = new Label(numberFormat.format(kingdom.troopsReceived), valueLabelStyle);
      Table receivedColumn = new Table();
      Stack receivedStack = new Stack();
      receivedStack.add(new Image(skin.getDrawable("kingdom/kingdom_list_box_tan")));
      Table receivedContent = new Table();
      receivedContent.add(this.receivedLabel).expand();
      receivedStack.add(receivedContent);
      receivedColumn.add(new Label(Localization.getGenericString("TROOPS_RECEIVED"), headerLabelStyle));
      receivedColumn.row();
      receivedColumn.add(receivedStack);
      this.regularTable.add(receivedColumn).padBottom(DisplayScale.scale(4.0F));
      Image thirdDivider = new Image(dividerIcon);
      thirdDivider.setScaling(Scaling.none);
      this.regularTable.add(thirdDivider).padRight(DisplayScale.scale(5.0F)).padLeft(DisplayScale.scale(5.0F)).fillY();
      // Sized with a wide placeholder value so the glory box fits large numbers
      this.gloryLabel = new Label(numberFormat.format(599999L), gloryLabelStyle);
      Table gloryColumn = new Table();
      Stack gloryStack = new Stack();
      Table gloryBackground = new Table();
      Image gloryBox = new Image(skin.getDrawable("kingdom/kingdom_list_box_glory"));
      gloryBox.setScaling(Scaling.fillX);
      // The box's minimum width is the placeholder text's preferred width plus 20 dp, measured
      // before the real glory is set, so the width does not change with the kingdom's actual
      // value.
      gloryBackground.add(gloryBox).minWidth(this.gloryLabel.getPrefWidth() + DisplayScale.scaleDp(20.0F));
      gloryStack.add(gloryBackground);
      Table gloryContent = new Table();
      // The left pad is 15% of the box image's preferred width, which moves the number right of
      // the box's left edge.
      gloryContent.add(this.gloryLabel).padLeft(gloryBox.getPrefWidth() * 0.15F).expand();
      gloryStack.add(gloryContent);
      gloryColumn.add(new Label(Localization.getGenericString("GLORY_UNIT"), headerLabelStyle));
      gloryColumn.row();
      gloryColumn.add(gloryStack);
      // The real glory value replaces the placeholder only after the box has been sized from it.
      this.gloryLabel.setText(numberFormat.format(kingdom.glory));
      this.regularTable.add(gloryColumn).padRight(DisplayScale.scale(10.0F)).padBottom(DisplayScale.scale(4.0F));
      // A full row gets a disabled green button. Other rows alternate by position parity: even
      // positions such as 2 get brown2 and odd ones such as 3 get brown, which stripes the list.
      if (isFull) {
         this.actionButton = new Button(greenButtonStyle);
         this.actionButton.setDisabled(true);
      } else {
         if (position % 2 == 0) {
            this.actionButton = new Button(brown2ButtonStyle);
         } else {
            this.actionButton = new Button(brownButtonStyle);
         }

         this.actionButton.setDisabled(false);
      }

      // The listener is attached whether or not the button is disabled; the callback receives
      // isFull so the receiver can tell the two cases apart.
      this.actionButton.addListener(new ClickSelectListener(this));
      // The button is added first so it draws underneath, and it fills the whole Stack; because
      // the main table ignores touches, a touch anywhere on the row reaches the button.
      this.add(this.actionButton);
      this.add(this.mainTable);
      this.mainTable.setTouchable(Touchable.disabled);
   }

   /**
    * Each style is created only while its static field is still null, so only the first instance's
    * skin is read; roleLabelStyle and headerLabelStyle use the same font and color but are
    * separate objects.
    */
   private void loadStyles() {
      if (brownButtonStyle == null) {
         brownButtonStyle = new Button.ButtonStyle(this.skin.getDrawable("kingdom/button_brown"), this.skin.getDrawable("kingdom/button_brown_down"), null);
      }

      if (brown2ButtonStyle == null) {
         brown2ButtonStyle = new Button.ButtonStyle(this.skin.getDrawable("kingdom/button_brown2"), this.skin.getDrawable("kingdom/button_brown2_down"), null);
      }

      if (greenButtonStyle == null) {
         greenButtonStyle = new Button.ButtonStyle(this.skin.getDrawable("kingdom/button_green"), this.skin.getDrawable("kingdom/button_green_down"), null);
      }

      if (numberLabelStyle == null) {
         numberLabelStyle = new Label.LabelStyle(this.skin.getFont("pb-shadow-34"), this.skin.getColor("white"));
      }

      if (greenLabelStyle == null) {
         greenLabelStyle = new Label.LabelStyle(this.skin.getFont("pb-shadow-20"), this.skin.getColor("rank-green"));
      }

      if (redLabelStyle == null) {
         redLabelStyle = new Label.LabelStyle(this.skin.getFont("pb-shadow-20"), this.skin.getColor("rank-red"));
      }

      if (nameLabelStyle == null) {
         nameLabelStyle = new Label.LabelStyle(this.skin.getFont("pb-shadow-30"), this.skin.getColor("white"));
      }

      if (roleLabelStyle == null) {
         roleLabelStyle = new Label.LabelStyle(this.skin.getFont("myriad-20"), this.skin.getColor("info-dark-brown"));
      }

      if (headerLabelStyle == null) {
         headerLabelStyle = new Label.LabelStyle(this.skin.getFont("myriad-20"), this.skin.getColor("info-dark-brown"));
      }

      if (valueLabelStyle == null) {
         valueLabelStyle = new Label.LabelStyle(this.skin.getFont("pb-shadow-24"), this.skin.getColor("white"));
      }

      if (gloryLabelStyle == null) {
         gloryLabelStyle = new Label.LabelStyle(this.skin.getFont("pb-shadow-24"), this.skin.getColor("chat-tan"));
      }

      if (userInfoIcon == null) {
         userInfoIcon = this.skin.getDrawable("chat/chat_user_info");
      }

      if (builderIcon == null) {
         builderIcon = this.skin.getDrawable("kingdom/icon_kingdom_builder");
      }

      if (builderNeededIcon == null) {
         builderNeededIcon = this.skin.getDrawable("kingdom/icon_kingdom_builder_needed");
      }

      if (valueStyle == null) {
         valueStyle = new Label.LabelStyle(this.skin.getFont("pb-shadow-24"), this.skin.getColor("white"));
      }

      if (blueValueStyle == null) {
         blueValueStyle = new Label.LabelStyle(this.skin.getFont("pb-shadow-24"), this.skin.getColor("diamond-blue"));
      }

   }

   public PlayerRow getKingdom() {
      return this.kingdom;
   }

   /**
    * Converts the info icon's bottom-right point from its parent table's coordinates to stage
    * coordinates; the result is meaningful only after layout has positioned the icon.
    */
   public Vector2 getInfoAnchor() {
      return this.userInfoImage.getParent().localToStageCoordinates(new Vector2(this.userInfoImage.getX() + this.userInfoImage.getPrefWidth(), this.userInfoImage.getY()));
   }

   public void setSelectListener(ResultCallback<KingdomListItem> selectListener) {
      this.selectListener = selectListener;
   }

   /**
    * isFull is stored before the branch, so the next click reports it even for a placeholder row.
    */
   public void update(int position, boolean isFull) {
      this.isFull = isFull;
      // -2000 marks a placeholder row that cannot be selected
      if (position == -2000) {
         // The placeholder branch leaves the button style alone. A later call with a real position
         // does not re-enable touch or restore the listener, so setTouchable and setSelectListener
         // must be called again.
         this.levelLabel.setText("--");
         this.setTouchable(Touchable.disabled);
         this.userInfoImage.setVisible(false);
         this.selectListener = null;
      } else {
         this.userInfoImage.setVisible(!isFull);
         this.levelLabel.setText(Integer.toString(position));
         if (isFull) {
            this.actionButton.setStyle(greenButtonStyle);
            this.actionButton.setDisabled(true);
         } else {
            // This is the same parity rule as the constructor, so a row that moves from position 3
            // to 4 switches from brown to brown2.
            this.actionButton.setStyle(position % 2 == 0 ? brown2ButtonStyle : brownButtonStyle);
            this.actionButton.setDisabled(false);
         }
      }

   }

   public void setGloryText(int glory) {
      this.gloryLabel.setText(numberFormat.format(glory));
   }

   public void setStars(int rank) {
      // A rank of 0 hides the badge, but the badge still receives the value.
      this.rankBadge.setVisible(rank != 0);
      this.rankBadge.setRank(rank);
   }

   public void setKingdomName(String name) {
      this.nameLabel.setText(name);
   }

   public void setTroopData(Appearance appearance) {
      this.troopSlot.setLoadout(appearance);
   }

   /**
    * A new FlagPanel is created on every call and replaces the avatar's current overlay.
    */
   public void setTroopSlotData(BattleSide flag) {
      FlagPanel flagWidget = new FlagPanel(this.skin, flag, true);
      this.troopSlot.setOverlay(flagWidget);
   }

   /**
    * Only the two builder icons are recomputed from the new row; the name, role, counts and glory
    * keep their old text until their own setters are called.
    */
   public void setKingdom(PlayerRow kingdom) {
      this.kingdom = kingdom;
      this.builderImage.setVisible(this.kingdom.playerId.longValue() == this.viewerKingdomId);
      this.builderNeededImage.setVisible(this.kingdom.builderNeeded && this.viewerKingdomId == 0L);
   }

   public void setDonated(int donated, int received) {
      this.donatedLabel.setText(numberFormat.format(donated));
      this.receivedLabel.setText(numberFormat.format(received));
   }

   /**
    * Visibility and text update together, so switching a member to a role such as an officer shows
    * the label again.
    */
   public void setRole(MemberType role) {
      this.roleLabel.setVisible(role != MemberType.MEMBER);
      this.roleLabel.setText(Localization.getGenericString("KINGDOM_ROLE_" + role.name()));
   }

   public Appearance getTroopData() {
      return this.troopSlot.getLoadout();
   }

   /**
    * Returns the avatar frame's selection, which is the side given by the latest overlay or by
    * what the frame itself tracks.
    */
   public BattleSide getTroopSlot() {
      return this.troopSlot.getSelection();
   }

   public void setPrizes(int gold, int iron, int diamonds) {
      this.goldLabel.setText(numberFormat.format(gold));
      this.ironLabel.setText(numberFormat.format(iron));
      this.diamondLabel.setText(numberFormat.format(diamonds));
   }

   /**
    * Each case flips both the cell ignore flags and the table visibility; changing only visibility
    * would leave the hidden table's space reserved in the layout.
    */
   public void showTab(KingdomListTab tab) {
      switch(tab) {
      case PRIZES:
         this.mainTable.getCell(this.prizesTable).ignore(Boolean.valueOf(false));
         this.mainTable.getCell(this.regularTable).ignore(Boolean.valueOf(true));
         this.prizesTable.setVisible(true);
         this.regularTable.setVisible(false);
         break;
      case REGULAR:
         this.mainTable.getCell(this.prizesTable).ignore(Boolean.valueOf(true));
         this.mainTable.getCell(this.regularTable).ignore(Boolean.valueOf(false));
         this.prizesTable.setVisible(false);
         this.regularTable.setVisible(true);
         break;
      default:
         break;
      }

   }
}
