package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.battlelog.KingdomInfo2;

public interface RowCloseHandler {
    /**
     * Called with the row whose close button was pressed and that row's kingdom.
     */
    public void onRowClose(KingdomListRow row, KingdomInfo2 kingdom);
}
