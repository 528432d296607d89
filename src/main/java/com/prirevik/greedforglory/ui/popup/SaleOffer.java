package com.prirevik.greedforglory.ui.popup;

/**
 * The kind of offer to use for the popup.
 */
public enum SaleOffer {
    /**
     * The DIAMOND or BONUS_BUILDER prefix selects the art; the 24 or 48 suffix selects the timing
     * text.
     */
    DIAMOND_24,
    DIAMOND_48,
    BONUS_BUILDER_24,
    BONUS_BUILDER_48
}
