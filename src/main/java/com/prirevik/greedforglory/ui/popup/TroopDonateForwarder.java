/*
 * Wraps another TroopDonateListener so that a successful donation also updates the owning panel.
 * The delegate decides whether the troop is accepted. Only on true does the panel's donated count
 * go up by one, each donate widget re-apply its remaining value and the troop's icon in the header
 * row gain one. clear is passed straight through.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.greedforglory.battlelog.UnitType;

class TroopDonateForwarder implements TroopDonateListener {
   final TroopDonatePanel owner;
   final TroopDonateListener delegate;

   TroopDonateForwarder(TroopDonatePanel owner, TroopDonateListener delegate) {
      this.owner = owner;
      this.delegate = delegate;
   }

   @Override
   public boolean tryAddTroop(UnitType newTroop) {
      // The delegate is asked first; a false result leaves the panel untouched and is returned
      // unchanged.
      boolean result = this.delegate.tryAddTroop(newTroop);
      if(result) {
         this.owner.setDonatedCount(this.owner.donatedCount +1);

         for(Actor child : this.owner.troopTable.getChildren()) {
            if(child instanceof TroopDonateWidget) {
               TroopDonateWidget widget = (TroopDonateWidget)child;
               widget.setRemaining(widget.getRemaining());
            }
         }

         if(this.owner.troopIcons != null) {
            this.owner.troopIcons.addTroop(newTroop);
         }
      }

      return result;
   }

   @Override
   public void clear() {
      this.delegate.clear();
   }
}
