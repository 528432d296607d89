/*
 * Receives a KingdomListRow's close request together with that row's LevelStatus.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.battlelog.LevelStatus;

public interface RowCloseHandler {
    public void onRowClose(KingdomListRow row, LevelStatus kingdom);
}
