/*
 * Callback that BattleTabScreen invokes when the user picks a battle mode tab.
 */
package com.prirevik.greedforglory.dc.avatar;

public interface ModeListener
{
    void onModeChanged(BattleMode battleMode);
}
