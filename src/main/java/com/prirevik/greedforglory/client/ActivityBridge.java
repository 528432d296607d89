/*
 * Keeps an Android Activity for subclasses, which must take status text through onStatus.
 */
package com.prirevik.greedforglory.client;

import android.app.Activity;

public abstract class ActivityBridge {
    protected Activity activity;

    public abstract void onStatus(String str);

    public ActivityBridge(Activity activity) {
        this.activity = activity;
    }
}
