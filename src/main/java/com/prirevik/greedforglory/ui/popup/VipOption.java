package com.prirevik.greedforglory.ui.popup;

/**
 * Enum of VIP options.
 */
public enum VipOption {

    /**
     * Each name also builds a localization key, so a new or renamed option needs a matching
     * "_TITLE" string.
     */
    VIEW_VIP_OPTIONS

}
