package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.battlelog.BattleRecord;

/**
 * Receives the action picked on the user info panel, with the player's id, the battle log id and
 * the replay it was shown for (null when it was not shown for a battle).
 */
public interface UserActionCallback {
    void onAction(UserAction action, long targetId, long logId, BattleRecord replay);
}
