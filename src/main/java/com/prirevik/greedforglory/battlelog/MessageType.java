package com.prirevik.greedforglory.battlelog;

/**
 * Kinds of chat line. Readers map an unknown ordinal to NORMAL.
 */
public enum MessageType {
    NORMAL
}
