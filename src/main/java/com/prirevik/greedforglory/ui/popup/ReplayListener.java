/*
 * Callback through which a replay chat row reports that it was picked.
 */
package com.prirevik.greedforglory.ui.popup;

public interface ReplayListener {
    public void onReplaySelected(ReplayBubble bubble);
}
