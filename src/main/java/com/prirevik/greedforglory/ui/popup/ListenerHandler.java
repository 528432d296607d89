package com.prirevik.greedforglory.ui.popup;

/**
 * A tap on a chat row shows the user info tooltip at the row.
 */
class ListenerHandler implements ListenerCallback {
    final ChatPanel panel;

    ListenerHandler(ChatPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onRowClicked(ChatRowBase row) {
        panel.hidePopup();
        panel.selectedMessage = row;
        panel.updateMessageTooltip();
    }
}
