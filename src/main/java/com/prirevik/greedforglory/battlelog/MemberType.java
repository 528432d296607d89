package com.prirevik.greedforglory.battlelog;

/**
 * A player's role in a kingdom. Readers map an unknown ordinal to MEMBER.
 */
public enum MemberType {
    MEMBER,
    RULER
}
