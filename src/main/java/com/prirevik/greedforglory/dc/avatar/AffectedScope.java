/*
 * Decides whether a scope covers a target: NONE never does, ALL always does, and CASTLE_ONLY does
 * only when the player state's a value equals the target id.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.battlelog.PlayerState;

public enum AffectedScope {
    NONE,
    ALL,
    CASTLE_ONLY;

    public boolean appliesTo(PlayerState playerState, long targetId) {
        switch (this) {
            case NONE:
                return false;
            case ALL:
                return true;
            case CASTLE_ONLY:
                // longValue() is called directly on a, so a null a throws NullPointerException.
                return playerState.a.longValue() == targetId;
            default:
                return false;
        }
    }
}
