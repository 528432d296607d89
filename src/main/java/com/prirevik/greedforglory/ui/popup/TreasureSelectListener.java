/*
 * Callback receiving the action type of the treasure card that was tapped.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.battlelog.ActionType;

public interface TreasureSelectListener {
    void onSelect(ActionType type);
}
