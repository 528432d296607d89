/*
 * Notified by TroopRequestCheckListener when a row's status badge toggle is checked or unchecked.
 */
package com.prirevik.greedforglory.ui.popup;

public interface TroopRequestRowListener {
   void onRowSelected(TroopRequestRow row);

   void onRowDeselected(TroopRequestRow row);
}
