/*
 * Builds the card for training one unit type: a train button showing the unit icon, an info button
 * on its top-right corner, and either a cost strip with level bars (when unlocked) or a
 * barracks-level requirement (when locked). Holding the train button is handled by
 * TrainClickListener, which asks the given TrainValidator, using the unit's housing space as the
 * cost per step. setTraining swaps the button's up image, and addInfoListener attaches callers'
 * handlers to the info button.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.UiAssetPaths;

import java.text.DecimalFormat;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

public class UnitTrainCard extends Stack {
   private Skin skin;
   private UnitType unit;
   /**
    * The style belongs to this card rather than being static, because setTraining rewrites its up
    * drawable and a shared style would change every card.
    */
   private Button.ButtonStyle trainStyle;
   private Button trainButton;
   private Button infoButton;

   public UnitTrainCard(Skin skin, UnitType unit, boolean hasBarracks,
		   boolean unlocked, int barracksLevel, int amount, int maxAmount,
		   TrainValidator validator) {
      this.skin = skin;
      this.unit = unit;
      this.trainStyle = new Button.ButtonStyle(skin.getDrawable("popup/button_train_unit"), skin.getDrawable("popup/button_train_unit_training"), null);
      
      // Locked cards are disabled, so they draw this unlock image.
      this.trainStyle.disabled = skin.getDrawable("popup/button_train_unit_unlock");
      this.trainButton = new Button(this.trainStyle);
      if(!unlocked) {
         this.trainButton.setDisabled(true);
      }

      Stack stack = new Stack();
      Table table = new Table();
      table.add(stack);
      this.add(table);
      stack.add(this.trainButton);
      this.trainButton.addListener(new TrainClickListener(this, validator, unit, UnitStats.getHousingSpace(unit)));
      String unitIconPath = UiAssetPaths.troopTrainIconPath(unit);
      if(!unlocked) {
         // Locked units use the same icon path with a "_locked" suffix.
         unitIconPath = unitIconPath + "_locked";
      }

      Image unitImage = new Image(skin.getDrawable(unitIconPath));
      // The icon sits over the button in the stack; disabling its touch lets presses reach the
      // button.
      unitImage.setTouchable(Touchable.disabled);
      stack.add(unitImage);
      Table actionsTable = new Table();
      this.infoButton = new Button(skin, "build_building_info");
      // Negative padding of a fifth of the info button's size pushes it past the card's top-right
      // corner.
      actionsTable.add(this.infoButton).top().right().expand().padRight(-this.infoButton.getMinWidth() / 5.0F).padTop(-this.infoButton.getMinHeight() / 5.0F);
      stack.add(actionsTable);
      Table costBg = new Table();
      costBg.setTouchable(Touchable.disabled);
      Label troopCostLabel;
      if(unlocked) {
         troopCostLabel = new Label((new DecimalFormat()).format(amount), skin, "train-cost");
         actionsTable.row();
         costBg.add(new Image(skin, "common/icon_iron_large")).bottom().left();
         costBg.add(troopCostLabel).left().expandX().fillX();
         if(hasBarracks) {
            // The background turns red when hasBarracks is false; the amount is still shown next
            // to the iron icon.
            costBg.setBackground(skin.getDrawable("popup/button_train_bg"));
         } else {
            costBg.setBackground(skin.getDrawable("popup/button_train_bg_red"));
         }

         actionsTable.add(costBg).fillX().expandX();
      } else {
         actionsTable.row();
         // Locked cards show the required barracks level instead of a cost, as a wrapped, centred
         // label 60% of the button's width.
         troopCostLabel = new Label(Localization.formatString("LEVEL_BARRACKS_REQ", new Object[]{Integer.valueOf(barracksLevel)}), skin, "building-level-req");
         troopCostLabel.setWrap(true);
         troopCostLabel.setAlignment(Align.center, Align.center);
         troopCostLabel.setTouchable(Touchable.disabled);
         actionsTable.add(troopCostLabel).bottom().padBottom(10.0F).width(this.trainButton.getMinWidth() * 0.6F).expandY();
      }

      if(unlocked) {
         Table levelTable = new Table();
         Table levelUiTable = new Table();
         levelTable.add(levelUiTable).expand().left().top();
         Drawable emptyLevelDrawable = skin.getDrawable("popup/level_bar_large");
         levelTable.padLeft(10.0F);

         // Adds maxAmount - 1 empty bar images, e.g. 4 for a maxAmount of 5, and none when
         // maxAmount is 1 or less. amount does not change how many are drawn.
         for(int i = 1; i < maxAmount; ++i) {
            levelUiTable.add(new Image(emptyLevelDrawable)).top().left().padLeft(2.0F);
         }

         stack.add(levelTable);
      }

   }

   /**
    * Changes the style object the button already holds, so the new up image shows on the next draw
    * without a call to setStyle. With true, the up and down images are the same.
    */
   public void setTraining(boolean yes) {
      if(yes) {
         this.trainStyle.up = this.skin.getDrawable("popup/button_train_unit_training");
      } else {
         this.trainStyle.up = this.skin.getDrawable("popup/button_train_unit");
      }

   }

   public UnitType getUnit() {
      return this.unit;
   }

   /**
    * The info button is otherwise inert, so its behaviour comes entirely from listeners added
    * here.
    */
   public void addInfoListener(EventListener listener) {
      this.infoButton.addListener(listener);
   }
}
