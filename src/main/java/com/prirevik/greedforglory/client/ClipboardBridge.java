package com.prirevik.greedforglory.client;

import android.app.Activity;
import android.text.ClipboardManager;

public class ClipboardBridge extends ActivityBridge {
    public ClipboardBridge(Activity activity2) {
        super(activity2);
    }

    /**
     * Each status message replaces the clipboard text; "clipboard" is the clipboard service name.
     */
    @Override
    public void onStatus(String message) {
        ((ClipboardManager) this.activity.getSystemService("clipboard")).setText(message);
    }
}
