/*
 * Checks that ClipboardBridge.onStatus puts the given text on the system clipboard of the activity
 * it wraps. It reads the first item of the primary clip back through the activity's
 * ClipboardManager.
 */
package com.prirevik.greedforglory.client;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClipboardBridgeTest {

    @Test
    public void statusTextIsCopiedToTheClipboard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ClipboardBridge(activity).onStatus("http://invite.example/r/ABC123");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://invite.example/r/ABC123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
