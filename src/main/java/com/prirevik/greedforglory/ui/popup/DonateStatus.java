package com.prirevik.greedforglory.ui.popup;

/**
 * The states of a troop request row's status badge.
 */
public enum DonateStatus {
    REQUESTING_TROOPS,
    TROOPS_DONATED,
    THANKS
}
