// Stand-in for the GCM client library's registrar (the library is not served): keeps the
// registration id and the "registered on server" flag in the library's own preferences, and answers
// a register call as the GCM service does.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

    private GCMRegistrar() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
    }

    /**
     * Hands the app's GCMIntentService a registration intent carrying an id made on the device.
     */
    public static void register(Context context, String... senderIds) {
        Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION");
        registration.setClassName(context, context.getPackageName() + ".GCMIntentService");
        registration.putExtra("registration_id", UUID.randomUUID().toString());
        context.startService(registration);
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString("regId", "");
    }

    static void setRegistrationId(Context context, String regId) {
        prefs(context).edit().putString("regId", regId).commit();
    }

    public static boolean isRegisteredOnServer(Context context) {
        return prefs(context).getBoolean("onServer", false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        prefs(context).edit().putBoolean("onServer", flag).commit();
    }
}
