package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.battlelog.KingdomSummary;

/**
 * A listener for kingdom list rows that receives
 * the kingdom of the selected row.
 *
 */
public interface KingdomSearchSelectListener {

    /**
     * Called on each press of a row, with the summary that row was built from.
     */
    public void onKingdomSelected(KingdomSummary aKingdom);
}
