/*
 * Kingdom tab ids; names double as button names and TAB_ label keys.
 */
package com.prirevik.greedforglory.dc.avatar;

public enum KingdomTab {
    JOIN_KINGDOM,
    EDIT_KINGDOM,
    TOP_KINGDOMS,
    TOP_PLAYERS,
    SEARCH_KINGDOMS,
    MY_KINGDOM,
    CHOOSE_FLAG, KINGDOM_LEAGUES,
    ;
}
