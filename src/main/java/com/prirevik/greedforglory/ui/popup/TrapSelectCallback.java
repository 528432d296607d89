package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.battlelog.TrapType;

/**
 * Callback for when a trap is selected.
 */
public interface TrapSelectCallback {

    /**
     * Called with the trap type that was selected.
     */
    void onTrapSelected(TrapType selectedTrap);
}
