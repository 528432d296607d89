// Stand-in for Google Analytics v2's tracker singleton (the SDK is not available): b() is the
// shared tracker and c(String) sends a page view, which is recorded in the log.
package com.google.a.a.a;

import android.util.Log;

public class p {
    private static final p tracker = new p();

    public static p b() {
        return tracker;
    }

    public void c(String view) {
        Log.i("Analytics", "view: " + view);
    }
}
