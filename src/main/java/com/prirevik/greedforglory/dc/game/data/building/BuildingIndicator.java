/*
 * Public enumeration of twelve indicator kinds, with NONE first, so its ordinal is zero.
 */
package com.prirevik.greedforglory.dc.game.data.building;

public enum BuildingIndicator {
  NONE, NORMAL, FULL, TRAIN, RESEARCH, ARMY_FULL, EXCLAMATION, KINGDOM_BUILDER_NORMAL, KINGDOM_BUILDER_DISABLED, REFILL, VIP_DIAMONDS, JOIN_KINGDOM,
}
