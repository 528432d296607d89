package com.prirevik.greedforglory.ui.popup;

/**
 * An interface for responding to user selections on a VIP card.
 */
public interface VipSelectionListener {

    /**
     * Responds to a selection
     * 
     * @param option The selected option.
     */
    void onSelect(VipOption option);
}
