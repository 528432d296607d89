package com.prirevik.greedforglory.ui.popup;

/**
 * Told when a chat row is tapped.
 */
public interface ListenerCallback {
    void onRowClicked(ChatRowBase row);
}
