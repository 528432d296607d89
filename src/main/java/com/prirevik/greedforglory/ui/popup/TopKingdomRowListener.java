/*
 * Receives the KingdomSummary of a TopKingdomRow whose button fired a change event.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.battlelog.KingdomSummary;

public interface TopKingdomRowListener {
   void onKingdomSelected(KingdomSummary kingdom);
}
