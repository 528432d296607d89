/*
 * Callback run when a clickable ResultBonusWidget is clicked.
 */
package com.prirevik.greedforglory.ui.popup;

public interface BonusClickHandler {
    public void onActivated();
}
