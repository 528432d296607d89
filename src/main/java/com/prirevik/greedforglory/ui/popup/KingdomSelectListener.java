/*
 * Callback that receives the summary of the kingdom whose row was clicked in the browser.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.battlelog.KingdomSummary;

public interface KingdomSelectListener {
    public void onKingdomSelected(KingdomSummary summary);
}
