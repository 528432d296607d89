/*
 * Callback for donating: tryAddTroop reports whether one troop was accepted, and clear is called
 * when the popup is dismissed.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.battlelog.UnitType;

public interface TroopDonateListener {
   void clear();

   boolean tryAddTroop(UnitType unitType);
}
