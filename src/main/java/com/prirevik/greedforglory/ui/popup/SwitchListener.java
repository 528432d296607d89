package com.prirevik.greedforglory.ui.popup;

/**
 * Gets the switch's new state after each flip.
 */
public interface SwitchListener {
    
    /**
     * Notify the listener of changes to the switch state
     * @param isOn whether the switch is turned on
     */
    void onToggled(boolean isOn);
    
}
