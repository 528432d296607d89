/*
 * Receives the action chosen on a battle log row together with that row's record.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.battlelog.BattleRecord;

public interface BattleLogListener {
    void onAction(BattleLogAction action, BattleRecord record);
}
