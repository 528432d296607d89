/*
 * Names the player value that a PlayerData modifier message refers to; some setters share one
 * constant.
 */
package com.prirevik.greedforglory.dc.game.entity;

public enum PlayerStat
{
    DIAMONDS,  GOLD,  IRON,  LEVEL,  EXP,  GLORY,  NAME,  SHIELD_END_TIME,  DISPLAY,
    KINGDOM,  KINGDOM_FLAG,  LANGUAGE,  KINGDOM_WAR,  KINGDOM_WAR_HORSES,  KINGDOM_WAR_SHIELD,  KINGDOM_WAR_LIVES;
}
