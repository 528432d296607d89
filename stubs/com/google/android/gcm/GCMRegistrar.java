// Stand-in for the GCM client library's registrar (the library is not served): keeps the
// registration id and the "registered on server" flag in the library's own preferences.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

public final class GCMRegistrar {

    private GCMRegistrar() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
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
