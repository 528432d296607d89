package com.prirevik.greedforglory.ui.popup;

/**
 * An interface for responding to user actions on a diamond offer
 * card.
 */
public interface OfferActionListener {

    /**
     * Performs the action for an offer when its card is activated.
     */
    void perform();
}
