/*
 * Names the ten kinds of inbox message; declaration order fixes each constant's ordinal.
 */
package com.prirevik.greedforglory.battlelog;

public enum InboxMessageType {
   NEW_REFERRAL,
   KINGDOM_INVITE,
   JOIN_REQUEST,
   TOURNAMENT_REWARD,
   KINGDOM_WAR_END_WIN,
   KINGDOM_PROMOTION,
   KINGDOM_DEMOTION,
   TROOPS_SENT,
   KINGDOM_WAR_END_LOSE,
   NEW_REFERRAL_NO_REWARD
}
