/*
 * Shows one battle from the war log as two halves split by a replay icon: the left half shows the
 * defender when playerId is the defender, otherwise the attacker. update builds the widgets on the
 * first distinct record, then fills names, roles, avatars, flags, scores and icons, and tints the
 * defender's half red when hearts were lost. Both divide buttons behind the content share a
 * WarSummaryChangeListener that calls openBattle, which sends a view request over the connection
 * and pushes a camera transition to a replay screen. Widget fields stay null until the first
 * update builds the layout.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Scaling;

public class WarSummaryRow extends Stack {
   private com.prirevik.greedforglory.client.CityBuilder cityBuilder;
   private com.prirevik.scene.cache.FallbackSkin skin;
   private int rank;
   private Label attackerNameLabel;
   private Label rightNameLabel;
   private Label rightScoreLabel;
   private Label leftRoleLabel;
   private Label rightRoleLabel;
   private Label leftScoreLabel;
   private Image leftHeartIcon;
   private Image rightHeartIcon;
   private Table leftIconTable;
   private Table rightIconTable;
   private AvatarFrame leftAvatar;
   private AvatarFrame rightAvatar;
   private Button leftDivideButton;
   private Button rightDivideButton;
   /**
    * Package-visible; holds the listener currently attached to both divide buttons so update can
    * remove it.
    */
   ChangeListener changeListener;
   private com.prirevik.greedforglory.battlelog.BattleRecord warEntry;
   /**
    * Guards buildLayout so the widgets are created once and afterwards only updated.
    */
   private boolean initialized = false;

   /**
    * The constructor only stores its arguments; no widgets exist until the first update.
    */
   public WarSummaryRow(com.prirevik.greedforglory.client.CityBuilder cityBuilder, com.prirevik.scene.cache.FallbackSkin skin, int rank) {
      this.cityBuilder = cityBuilder;
      this.skin = skin;
      this.rank = rank;
   }

   @Override
   public String toString() {
      return String.valueOf(this.rank);
   }

   public void update(com.prirevik.greedforglory.battlelog.BattleRecord record, long playerId, long otherPlayerId) {
      // Compares by reference: passing the same record object again does nothing, while an equal
      // but new object reruns the whole update.
      if (this.warEntry != record) {
         this.warEntry = record;
         if (!this.initialized) {
            this.buildLayout();
            this.initialized = true;
         }

         // The old listener comes off both buttons before a new one bound to this record goes on,
         // so a click opens only the current record's battle.
         this.rightDivideButton.removeListener(this.changeListener);
         this.leftDivideButton.removeListener(this.changeListener);
         this.changeListener = new WarSummaryChangeListener(this, record);
         this.rightDivideButton.addListener(this.changeListener);
         this.leftDivideButton.addListener(this.changeListener);
         // Fresh loss and neutral styles are made on each update; losses use soft red, zero or
         // gains use tan.
         Label.LabelStyle lossStyle = new Label.LabelStyle(this.skin.getFont("pb-shadow-30"),
            this.skin.getColor("soft-red"));
         Label.LabelStyle neutralStyle = new Label.LabelStyle(this.skin.getFont("pb-shadow-30"), this.skin.getColor("tan"));
         // The viewing player's side is always shown on the left.
         if (record.defenderId == playerId) {
            this.attackerNameLabel.setText(record.defenderName);
            this.leftAvatar.setLoadout(record.defenderAppearance);
            FlagPanel flag = new FlagPanel(this.skin, record.defenderSide, true);
            this.leftAvatar.setOverlay(flag);
            this.leftRoleLabel
               .setText(
                  com.prirevik.greedforglory.dc.support.Localization.getGenericString(
                     "DEFENDER"
                  )
               );
            // Hearts lost are shown negated in red, e.g. 3 becomes "-3"; zero or less shows "0" in
            // tan. heartsLost is unboxed and must be non-null.
            if (record.heartsLost.intValue() > 0) {
               this.leftScoreLabel.setText(String.valueOf(record.heartsLost.intValue() * -1));
               this.leftScoreLabel.setStyle(lossStyle);
            } else {
               this.leftScoreLabel.setText("0");
               this.leftScoreLabel.setStyle(neutralStyle);
            }

            this.leftHeartIcon.setDrawable(this.skin.getDrawable("war/war_heart"));
            // The heart icon's cell is sized to the drawable's preferred size, replacing the 30dp
            // set in buildLayout.
            this.leftIconTable
               .getCell(this.leftHeartIcon)
               .width(this.leftHeartIcon.getPrefWidth())
               .height(this.leftHeartIcon.getPrefHeight());
            this.rightAvatar.setLoadout(record.attackerAppearance);
            flag = new FlagPanel(this.skin, record.attackerSide, true);
            this.rightAvatar.setOverlay(flag);
            this.rightNameLabel.setText(record.attackerName);
            this.rightRoleLabel
               .setText(
                  com.prirevik.greedforglory.dc.support.Localization.getGenericString(
                     "ATTACKER"
                  )
               );
            // Honor below zero is red, zero or more is tan.
            Label.LabelStyle honorStyle = lossStyle;
            if (record.honorChange >= 0) {
               honorStyle = neutralStyle;
            }

            String honorText = String.valueOf(record.honorChange);
            String signedHonorText = honorText;
            // Only positive changes get a plus sign: 12 shows "+12", 0 shows "0", -5 shows "-5".
            if (record.honorChange > 0) {
               signedHonorText = "+" + honorText;
            }

            this.rightScoreLabel.setText(signedHonorText);
            this.rightScoreLabel.setStyle(honorStyle);
            this.rightHeartIcon
               .setDrawable(this.skin.getDrawable("common/icon_honor"));
            // The honor icon's cell is fixed at 25dp square.
            this.rightIconTable
               .getCell(this.rightHeartIcon)
               .width(
                  com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp(25.0F)
               )
               .height(
                  com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp(25.0F)
               );
            // The defender's left half turns red when hearts were lost, otherwise brown; the
            // attacker's right half is always brown here.
            String leftUp = "war/button_divide_left_brown";
            String leftDown = "war/button_divide_left_brown_down";
            if (record.heartsLost.intValue() > 0) {
               leftUp = "war/button_divide_left_red";
               leftDown = "war/button_divide_left_red_down";
            }

            // Drawables are written into the buttons' existing style objects instead of setting a
            // new style.
            this.leftDivideButton.getStyle().up = this.skin.getDrawable(leftUp);
            this.leftDivideButton.getStyle().down = this.skin.getDrawable(leftDown);
            this.rightDivideButton.getStyle().up = this.skin.getDrawable("war/button_divide_right_brown");
            this.rightDivideButton.getStyle().down = this.skin.getDrawable("war/button_divide_right_brown_down");
         } else {
            // Otherwise the viewer is treated as the attacker: the left half shows the attacker
            // and honor change, the right half the defender and hearts lost.
            this.attackerNameLabel.setText(record.attackerName);
            this.leftAvatar.setLoadout(record.attackerAppearance);
            FlagPanel flag = new FlagPanel(this.skin, record.attackerSide, true);
            this.leftAvatar.setOverlay(flag);
            this.leftRoleLabel
               .setText(
                  com.prirevik.greedforglory.dc.support.Localization.getGenericString(
                     "ATTACKER"
                  )
               );
            Label.LabelStyle honorStyle = lossStyle;
            if (record.honorChange >= 0) {
               honorStyle = neutralStyle;
            }

            String honorText = String.valueOf(record.honorChange);
            String signedHonorText = honorText;
            if (record.honorChange > 0) {
               signedHonorText = "+" + honorText;
            }

            this.leftScoreLabel.setText(signedHonorText);
            this.leftScoreLabel.setStyle(honorStyle);
            this.leftHeartIcon
               .setDrawable(this.skin.getDrawable("common/icon_honor"));
            this.leftIconTable
               .getCell(this.leftHeartIcon)
               .width(
                  com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp(25.0F)
               )
               .height(
                  com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp(25.0F)
               );
            // The defender's hearts-lost score goes on the right, with the same sign and colour
            // rules as the defender-view case.
            this.rightAvatar.setLoadout(record.defenderAppearance);
            flag = new FlagPanel(this.skin, record.defenderSide, true);
            this.rightAvatar.setOverlay(flag);
            this.rightNameLabel.setText(record.defenderName);
            this.rightRoleLabel
               .setText(
                  com.prirevik.greedforglory.dc.support.Localization.getGenericString(
                     "DEFENDER"
                  )
               );
            if (record.heartsLost.intValue() > 0) {
               this.rightScoreLabel.setText(String.valueOf(record.heartsLost.intValue() * -1));
               this.rightScoreLabel.setStyle(lossStyle);
            } else {
               this.rightScoreLabel.setText("0");
               this.rightScoreLabel.setStyle(neutralStyle);
            }

            this.rightHeartIcon.setDrawable(this.skin.getDrawable("war/war_heart"));
            this.rightIconTable
               .getCell(this.rightHeartIcon)
               .width(this.rightHeartIcon.getPrefWidth())
               .height(this.rightHeartIcon.getPrefHeight());
            // Mirror of the defender case: here the right half turns red on lost hearts.
            String rightUp = "war/button_divide_right_brown";
            String rightDown = "war/button_divide_right_brown_down";
            if (record.heartsLost.intValue() > 0) {
               rightUp = "war/button_divide_right_red";
               rightDown = "war/button_divide_right_red_down";
            }

            // The left half is reset to brown since the attacker side never turns red.
            this.leftDivideButton.getStyle().up = this.skin.getDrawable("war/button_divide_left_brown");
            this.leftDivideButton.getStyle().down = this.skin.getDrawable("war/button_divide_left_brown_down");
            this.rightDivideButton.getStyle().up = this.skin.getDrawable(rightUp);
            this.rightDivideButton.getStyle().down = this.skin.getDrawable(rightDown);
         }
      }
   }

   private void buildLayout() {
      // Removes any existing children first so the layout is never added twice.
      this.clearChildren();
      Label.LabelStyle nameStyle = new Label.LabelStyle(this.skin.getFont("pb-shadow-24"), this.skin.getColor("white"));
      Label.LabelStyle lossStyle = new Label.LabelStyle(this.skin.getFont("pb-shadow-30"), this.skin.getColor("soft-red"));
      Label.LabelStyle neutralStyle = new Label.LabelStyle(this.skin.getFont("pb-shadow-30"), this.skin.getColor("tan"));
      Label.LabelStyle roleStyle = new Label.LabelStyle(this.skin.getFont("myriad-24"), this.skin.getColor("black"));
      Table rootTable = new Table();
      // The content table sits on top of the buttons but ignores touch, so clicks reach the divide
      // buttons beneath.
      rootTable.setTouchable(Touchable.disabled);
      Table buttonTable = new Table();
      // Initial left drawables are red and right brown; update replaces the up and down drawables
      // on both sides. The down drawable also serves as the checked drawable.
      this.leftDivideButton = new Button(
         this.skin.getDrawable("war/button_divide_left_red"),
         this.skin.getDrawable("war/button_divide_left_red_down"),
         this.skin.getDrawable("war/button_divide_left_red_down")
      );
      this.rightDivideButton = new Button(
         this.skin.getDrawable("war/button_divide_right_brown"),
         this.skin.getDrawable("war/button_divide_right_brown_down"),
         this.skin.getDrawable("war/button_divide_right_brown_down")
      );
      // Both buttons expand and fill equally, splitting the row's full area between them.
      buttonTable.add(this.leftDivideButton).expand().fill();
      buttonTable.add(this.rightDivideButton).expand().fill();
      this.add(buttonTable);
      this.leftIconTable = new Table();
      this.leftHeartIcon = new Image();
      this.leftHeartIcon.setScaling(Scaling.fit);
      // Starts at 30dp square; update resizes this cell depending on which icon it shows.
      this.leftIconTable
         .add(this.leftHeartIcon)
         .width(
            com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp(30.0F)
         )
         .height(
            com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp(30.0F)
         );
      // Score labels start with placeholder text and styles; update sets both.
      this.leftScoreLabel = new Label("0", lossStyle);
      Table leftNameTable = new Table();
      // Despite its name this label holds whichever name sits on the left, the defender's when the
      // viewer defended.
      this.attackerNameLabel = new Label("", nameStyle);
      this.leftRoleLabel = new Label("", roleStyle);
      leftNameTable.add(this.attackerNameLabel).right().expandX();
      leftNameTable.row();
      leftNameTable.add(this.leftRoleLabel).right().expandX();
      // Avatars get only a flag overlay with a null side here; loadouts and real flags arrive in
      // update.
      this.leftAvatar = new AvatarFrame(this.skin);
      FlagPanel flag = new FlagPanel(this.skin, null, true);
      this.leftAvatar.setOverlay(flag);
      Image replayIcon = new Image(this.skin.getDrawable("war/icon_replay"));
      this.rightAvatar = new AvatarFrame(this.skin);
      flag = new FlagPanel(this.skin, null, true);
      this.rightAvatar.setOverlay(flag);
      Table rightNameTable = new Table();
      this.rightNameLabel = new Label("", nameStyle);
      this.rightRoleLabel = new Label("", roleStyle);
      rightNameTable.add(this.rightNameLabel).left().expandX();
      rightNameTable.row();
      rightNameTable.add(this.rightRoleLabel).left().expandX();
      this.rightScoreLabel = new Label("", neutralStyle);
      this.rightIconTable = new Table();
      this.rightHeartIcon = new Image();
      this.rightHeartIcon.setScaling(Scaling.fit);
      this.rightIconTable
         .add(this.rightHeartIcon)
         .width(
            com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp(30.0F)
         )
         .height(
            com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp(30.0F)
         );
      Table leftTable = new Table();
      leftTable.add(this.leftIconTable)
         .padLeft(
            com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp(10.0F)
         );
      leftTable.add(this.leftScoreLabel)
         .padLeft(
            com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp(5.0F)
         )
         .expand()
         .left();
      // Left half from outside in: icon, score (expanding to push the rest right), right-aligned
      // names, avatar, then the replay icon.
      leftTable.add(leftNameTable)
         .padRight(
            com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp(10.0F)
         );
      leftTable.add(this.leftAvatar)
         .width(
            com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp(50.0F)
         )
         .height(
            com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp(50.0F)
         )
         .padRight(
            com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp(10.0F)
         );
      // The replay icon straddles the boundary between both halves.
      leftTable.add(replayIcon).padRight(replayIcon.getPrefWidth() / -2.0F);
      Table rightTable = new Table();
      // Half the replay icon's width plus 10dp keeps the right avatar clear of the part of the
      // icon that overhangs into this half.
      rightTable.add(this.rightAvatar)
         .width(
            com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp(50.0F)
         )
         .height(
            com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp(50.0F)
         )
         .padRight(
            com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp(10.0F)
         )
         .padLeft(
            replayIcon.getPrefWidth() / 2.0F
               + com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp(10.0F)
         );
      // The right half mirrors the left: avatar, left-aligned names, score expanding toward the
      // right, then the icon at the far edge.
      rightTable.add(rightNameTable)
         .padRight(
            com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp(10.0F)
         );
      rightTable.add(this.rightScoreLabel)
         .padRight(
            com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp(10.0F)
         )
         .expand()
         .right();
      rightTable.add(this.rightIconTable)
         .padRight(
            com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp(10.0F)
         );
      // Each half is half the screen width less 20dp; with a 1080-pixel screen and scaleDp(20) of
      // 40 that is 520. The left half aligns right and the right half left, so they meet in the
      // middle.
      rootTable.add(leftTable)
         .expandY()
         .fillY()
         .width(
            (
                  Gdx.graphics.getWidth()
                     - com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp(20.0F)
               )
               / 2.0F
         )
         .right();
      rootTable.add(rightTable)
         .expandY()
         .fillY()
         .width(
            (
                  Gdx.graphics.getWidth()
                     - com.prirevik.greedforglory.dc.support.DisplayScale.scaleDp(20.0F)
               )
               / 2.0F
         )
         .left();
      this.add(rootTable);
   }

   /**
    * Sends a ViewBattleMessage for the record's battleId, prepares the game screen for battle,
    * then pushes a transition from the current screen to a new ReplayScreen.
    */
   final void openBattle(com.prirevik.greedforglory.battlelog.BattleRecord record) {
      com.prirevik.greedforglory.battlelog.ViewBattleMessage message = new com.prirevik.greedforglory.battlelog.ViewBattleMessage();
      message.battleId = record.battleId;
      this.cityBuilder.getConnection().send(message);
      this.cityBuilder.getGameScreen().prepareForBattle();
      com.prirevik.greedforglory.dc.avatar.ReplayScreen replayScreen = new com.prirevik.greedforglory.dc.avatar.ReplayScreen(this.cityBuilder);
      // The current screen is cast to BaseScreen, so openBattle must be called while a BaseScreen
      // is showing or it throws ClassCastException.
      com.prirevik.greedforglory.dc.avatar.CameraTransitionScreen transition = new com.prirevik.greedforglory.dc.avatar.CameraTransitionScreen(
         this.cityBuilder, (com.prirevik.greedforglory.dc.avatar.BaseScreen)this.cityBuilder.getScreen(), replayScreen, true
      );
      this.cityBuilder.pushScreen(transition, true);
   }
}
