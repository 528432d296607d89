/*
 * The two battle modes that BattleTabScreen offers as tabs and opens as screens.
 */
package com.prirevik.greedforglory.dc.avatar;

public enum BattleMode
{
    MULTIPLAYER, 
    SINGLEPLAYER;
}
