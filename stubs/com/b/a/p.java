// Stand-in for an unknown SDK's install-referrer receiver (the SDK is not available): it keeps the
// referrer of the install broadcast that the game's Receiver hands on, in its own preferences.
package com.b.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class p extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.getSharedPreferences("com.b.a.p", Context.MODE_PRIVATE).edit()
                .putString("referrer", intent.getStringExtra("referrer")).commit();
    }
}
