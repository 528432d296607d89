/*
 * Lays out donated-troop icons in one left-to-right line and keeps one TroopCountIcon per troop
 * type in a map. addDonation adds a donation's count and addTroop adds one. Both create the icon
 * on first use, attach it if it has no parent and invalidate, so that layout places each icon as a
 * 40 dp square with 3 dp gaps. clearIcons empties both the children and the map together.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.scene.cache.FallbackSkin;
import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.support.DisplayScale;

import java.util.HashMap;
import java.util.Map;

public class TroopIconRow extends WidgetGroup {
   /**
    * The field is static, so all rows share it; each constructor sets it to 3 dp again.
    */
   public static float iconSpacing = 0.0F;
   private Map<UnitType, TroopCountIcon> icons = new HashMap();
   private FallbackSkin skin;

   public TroopIconRow(FallbackSkin skin) {
      iconSpacing = DisplayScale.scaleDp(3.0F);
      this.skin = skin;
   }

   public void clearIcons() {
      this.clearChildren();
      this.icons.clear();
   }

   @Override
   public float getPrefWidth() {
      float width = 0.0F;

      for(Actor child : this.getChildren()) {
         width += child.getWidth();
      }

      // Sum of the child widths plus one spacing per child: three 40 dp icons give 120 + 3 × 3 =
      // 129 dp.
      return width + iconSpacing * (float)this.getChildren().size;
   }

   @Override
   public float getPrefHeight() {
      return DisplayScale.scaleDp(40.0F);
   }

   public void addDonation(BattleUnit unit) {
      TroopCountIcon icon = this.icons.get(unit.unitType);
      if(icon == null) {
         icon = new TroopCountIcon(this.skin, unit.unitType);
         // A new icon takes the donation's count in place of its initial 1.
         icon.setCount(unit.count);
         this.icons.put(unit.unitType, icon);
      } else {
         icon.addCount(unit.count.intValue());
      }

      // Attaches only an icon without a parent, so an icon already in the row is never added
      // twice.
      if(!icon.hasParent()) {
         this.addActor(icon);
      }

      this.invalidate();
   }

   public void addTroop(UnitType unitType) {
      TroopCountIcon icon = this.icons.get(unitType);
      // A new icon already shows 1x, so only an existing icon is incremented.
      if(icon == null) {
         icon = new TroopCountIcon(this.skin, unitType);
         this.icons.put(unitType, icon);
      } else {
         icon.increment();
      }

      if(!icon.hasParent()) {
         this.addActor(icon);
      }

      this.invalidate();
   }

   @Override
   public void layout() {
      float nextX = 0.0F;

      for(Actor child : this.getChildren()) {
         if(child instanceof TroopCountIcon) {
            TroopCountIcon icon = (TroopCountIcon)child;
            icon.setSize(DisplayScale.scaleDp(40.0F), DisplayScale.scaleDp(40.0F));
            icon.setPosition(nextX, 0.0F);
            // Each icon is 40 dp wide, so the x positions run 0, 43, 86 dp and so on.
            nextX += icon.getWidth() + DisplayScale.scaleDp(3.0F);
         }
      }

   }
}
