package com.prirevik.greedforglory.ui.popup;

/**
 * The actions that the user info panel offers on a player.
 */
public enum UserAction {
    VISIT,
    INVITE_TO_KINGDOM,
    VIEW_KINGDOM,
    BLOCK,
    UNBLOCK,
    KICK_FROM_KINGDOM,
    SHARE_REPLAY
}
