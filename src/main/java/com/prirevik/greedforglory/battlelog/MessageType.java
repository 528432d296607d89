package com.prirevik.greedforglory.battlelog;

/**
 * Kinds of chat line. Readers map an unknown ordinal to NORMAL.
 */
public enum MessageType {
    NORMAL,
    REPLAY,
    TROOP_REQUEST,
    JOIN_KINGDOM,
    LEAVE_KINGDOM
}
