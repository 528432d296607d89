/*
 * Sends status messages to the Android clipboard through the activity held by ActivityBridge.
 */
package com.prirevik.greedforglory.client;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;

public class ClipboardBridge extends ActivityBridge {
    public ClipboardBridge(Activity activity2) {
        super(activity2);
    }

    /**
     * Each status message replaces the clipboard text.
     */
    @Override
    public void onStatus(String message) {
        ((ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(message);
    }
}
