package com.prirevik.greedforglory.ui.popup;

/**
 * Checking a troop request's toggle opens the donate popup for it; unchecking closes it.
 */
class RequestRowHandler implements TroopRequestRowListener {
    final ChatPanel panel;

    RequestRowHandler(ChatPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onRowSelected(TroopRequestRow row) {
        panel.hideTooltip();
        panel.hidePopup();
        panel.showRequestPopup(row);
    }

    @Override
    public void onRowDeselected(TroopRequestRow row) {
        if (panel.openRequest == row) {
            panel.hidePopup();
        }
    }
}
