/*
 * Shows one troop type's queue icon with a count label such as "3x" stacked over it. The count
 * starts at 1, and increment, addCount and setCount all go through setCount, so the field and the
 * label text always match.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.support.UiAssetPaths;

class TroopCountIcon extends Stack {
   /**
    * Starts at 1 because a new icon stands for one troop; TroopIconRow.addDonation replaces it at
    * once with the donation's count.
    */
   private int count = 1;
   private Label countLabel;

   public TroopCountIcon(FallbackSkin skin, UnitType unitType) {
      this.add(new Image(skin.getDrawable(UiAssetPaths.troopQueueIconPath(unitType))));
      this.countLabel = new Label(this.count + "x", new LabelStyle(skin.getFont("pb-shadow-12"), skin.getColor("white")));
      Table cover = new Table();
      // expand().bottom() pushes the label to the bottom of a cell that fills the icon's area.
      cover.add(this.countLabel).expand().bottom();
      this.add(cover);
   }

   public void increment() {
      this.setCount(this.count +1);
   }

   public void addCount(int amount) {
      this.setCount(this.count + amount);
   }

   public void setCount(int count) {
      this.count = count;
      this.countLabel.setText(count + "x");
   }
}
