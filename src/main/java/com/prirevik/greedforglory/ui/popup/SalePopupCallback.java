package com.prirevik.greedforglory.ui.popup;

/**
 * Callback for the sale popup.
 */
public interface SalePopupCallback {

    /**
     * Called when the continue button is pressed.
     */
    void onConfirm();
    
    /**
     * Called from close(), but not after a confirm.
     */
    void onClose();
}
