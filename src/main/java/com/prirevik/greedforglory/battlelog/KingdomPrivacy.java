package com.prirevik.greedforglory.battlelog;

/**
 * Who may join a kingdom, in the order the policy buttons cycle. Readers map an unknown ordinal to PRIVATE.
 */
public enum KingdomPrivacy {
    ANYONE,
    INVITE,
    PRIVATE
}
