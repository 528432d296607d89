package com.prirevik.greedforglory.ui.popup;

/**
 * Receives true after a panel opens and false after it closes.
 */
public interface PanelStateListener {

    /**
     * Notify the listener that a panel has changed state.
     * @param open whether the panel is now open
     */
    void onStateChanged(boolean open);
}
