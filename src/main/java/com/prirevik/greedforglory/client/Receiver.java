/*
 * Handles the Android install referrer broadcast. It decodes the referrer, pulls out the four utm
 * fields, and stores them in the cbPrefs preferences as one escaped, pipe-separated string. When
 * the source is "referral", it also keeps the campaign as a referral code. The intent is then
 * passed to three other receivers, and a running game is told the stored referrer.
 * getInstallReferrer and getReferralCode read these values back later.
 */
package com.prirevik.greedforglory.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.c.h;
import com.prirevik.greedforglory.dc.support.PrefKey;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class Receiver extends BroadcastReceiver {
    private static final String defaultSource = null;
    private static final String logTag = Receiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        Log.i(logTag, "action: '" + intent.getAction() + "' referrer string: '" + referrer + "'");
        if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction()) && referrer != null) {
            try {
                // A decoding failure is printed and leaves the raw string, which is still parsed.
                referrer = URLDecoder.decode(referrer, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
            Log.i(logTag, "decoded referrer string: " + referrer);
            Map<String, String> referrerMap = parseReferrer(referrer);
            Log.i(logTag, "referrer map size: " + referrerMap.size());
            for (Map.Entry<String, String> entry : referrerMap.entrySet()) {
                Log.i(logTag, "referrer map key: '" + entry.getKey() + "' value: '" + entry.getValue() + "'");
            }
            String source = referrerMap.get("utm_source");
            String medium = referrerMap.get("utm_medium");
            String term = referrerMap.get("utm_term");
            String campaign = referrerMap.get("utm_campaign");
            if (defaultSource != null) {
                source = source == null ? defaultSource : defaultSource + ":" + source;
            }
            // Nothing is stored when all four fields are missing, so any earlier referrer stays
            // untouched.
            if (source != null || medium != null || term != null || campaign != null) {
                SharedPreferences.Editor editor = context.getSharedPreferences("cbPrefs", 0).edit();
                String param1 = escapeValue(source);
                String param2 = escapeValue(medium);
                String param3 = escapeValue(term);
                String param4 = escapeValue(campaign);
                // The order is campaign|source|medium|term; for example, a source of "ads" alone
                // gives "none|ads|none|none".
                String installRef = param4 + "|" + param1 + "|" + param2 + "|" + param3;
                Log.i(logTag, "installRef: '" + installRef + "'");
                editor.putString(PrefKey.INSTALL_REFERRER.name(), installRef);
                if (param1.equals("referral")) {
                    editor.putString(PrefKey.REFERRAL_CODE.name(), param4);
                }
                // commit writes synchronously, so the value is already stored when trackReferral
                // reads it back below.
                editor.commit();
            }
            // The same intent goes on to three other receivers whether or not any fields were
            // stored.
            new com.google.a.a.a.l().onReceive(context, intent);
            new h().onReceive(context, intent);
            new com.b.a.p().onReceive(context, intent);
            Application app = Gdx.app;
            if (app != null) {
                ((CityBuilder) app.getApplicationListener()).trackReferral(getInstallReferrer(app.getPreferences("cbPrefs")));
            }
        }
    }

    /**
     * Backslashes are doubled before pipes become \p, so the backslash added for a pipe is not
     * doubled again; "a|b" becomes "a\pb". Null or empty values become "none".
     */
    private String escapeValue(String value) {
        if (value == null) {
            return "none";
        }
        value = value.replace("\\", "\\\\").replace("|", "\\p");
        if (value.length() == 0) {
            return "none";
        }
        return value;
    }

    /**
     * Splits on & and then on =, and stops at the first field that is not exactly key=value. So
     * "utm_source=x&bad&utm_medium=y" keeps only utm_source, and a repeated key that is reached
     * overwrites the earlier value.
     */
    static Map<String, String> parseReferrer(String referrer) {
        String[] referrerFields = referrer.split("&");
        Map<String, String> referrerMap = new HashMap();
        for (String field : referrerFields) {
            String[] kv = field.split("=");
            if (kv.length != 2) {
                break;
            }
            referrerMap.put(kv[0], kv[1]);
        }
        return referrerMap;
    }

    /**
     * Returns the stored referrer, or else a default built from defaultSource, which is an empty
     * string while defaultSource is null.
     */
    public static String getInstallReferrer(Preferences prefs) {
        String defaultReferrer = "";
        if (defaultSource != null) {
            defaultReferrer = ("none|" + defaultSource + "|") + "none|none";
        }
        return prefs.getString(PrefKey.INSTALL_REFERRER.name(), defaultReferrer);
    }

    public static String getReferralCode(Preferences prefs) {
        return prefs.getString(PrefKey.REFERRAL_CODE.name(), "");
    }
}
