// Stand-in for Google Analytics v2 campaign-tracking receiver (the SDK is not available): it keeps the
// referrer of the install broadcast that the game's Receiver hands on, in its own preferences.
package com.google.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class l extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.getSharedPreferences("com.google.a.a.a.l", Context.MODE_PRIVATE).edit()
                .putString("referrer", intent.getStringExtra("referrer")).commit();
    }
}
