/*
 * Gathers Android device, network and app details and serves them through the UserSession getters.
 * The constructor fills the app fields and a device key. collectConnectivity must run afterwards
 * to fill the account, telephony, Wi-Fi, build, referral and push registration fields; until it
 * does, their getters return null, false or 0. Most getters hand back stored values, while volume,
 * clock, GL strings and screen size are read fresh on each call through the kept context.
 */
package com.prirevik.greedforglory.client;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Patterns;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL10;
import com.google.android.gcm.GCMRegistrar;
import com.prirevik.greedforglory.battlelog.Platform;
import com.prirevik.greedforglory.dc.support.UserSession;

import java.util.regex.Pattern;

public class GameSettings implements UserSession {
    private String accountEmail;
    private String androidId;
    private String buildFingerprint;
    private String carrierName;
    private boolean connected;
    private String deviceId;
    private String deviceKey;
    private int versionCode;
    private boolean dataConnected;
    private String gcmRegId;
    private String macAddress;
    private String model;
    private String networkType;
    private String osVersion;
    private String packageName;
    /**
     * Fixed to ANDROID; nothing here changes it.
     */
    private Platform platform = Platform.ANDROID;
    private String phoneNumber;
    private String installReferrer;
    private String referralCode;
    private int screenLayout;
    private int sdkVersion;
    private String ssid;
    private String versionName;
    private Context context;

    public GameSettings(Context context) {
        this.context = context;
        this.deviceKey = resolveDeviceKey(context);
        // packageName must be set before the two version reads, because both look the package up
        // through getPackageName(). With a null name the lookup throws, and they fall back to 0
        // and the empty string.
        this.packageName = context.getPackageName();
        this.versionCode = readVersionCode(context);
        this.versionName = readVersionName(context);
    }

    /**
     * Refreshes the connectivity-derived fields from the current device state, so calling it again
     * updates them. ssid and macAddress keep their old values when no Wi-Fi info is returned.
     */
    public void collectConnectivity(Context context) {
        // An account name counts only if it looks like an email address; see findAccountEmail.
        this.accountEmail = findAccountEmail(context);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Connected below reflects Wi-Fi only.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            this.ssid = wifiInfo.getSSID();
            this.macAddress = wifiInfo.getMacAddress();
        }
        // Telephony codes 1 to 3 (GPRS, EDGE, UMTS) all become "GPRS", and 0 becomes "UNKNOWN".
        // Any other code is kept as a number, so LTE's 13 yields "OTHER:13".
        switch (telephonyManager.getNetworkType()) {
            case 0:
                this.networkType = "UNKNOWN";
                break;
            case 1:
            case 2:
            case 3:
                this.networkType = "GPRS";
                break;
            default:
                this.networkType = "OTHER:" + telephonyManager.getNetworkType();
                break;
        }
        String typeUnfilteredDeviceId;
        try {
            typeUnfilteredDeviceId = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            // From Android 10 on, apps may not read the device id at all.
            typeUnfilteredDeviceId = null;
        }
        this.sdkVersion = Build.VERSION.SDK_INT;
        this.androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        // Where the device id cannot be read, the Android id is handed in its place.
        this.deviceId = typeUnfilteredDeviceId == null ? this.androidId : typeUnfilteredDeviceId.replace("\\W", "");
        this.phoneNumber = telephonyManager.getLine1Number();
        this.connected = activeNetworkInfo.isConnected();
        boolean z = false;
        // 2 is TelephonyManager's connected data state; suspended, connecting or disconnected
        // states leave dataConnected false.
        if (telephonyManager.getDataState() == 2) {
            z = true;
        }
        this.dataConnected = z;
        this.carrierName = telephonyManager.getNetworkOperatorName();
        // Build ID and product joined by a comma, e.g. an ID of ABC123 and a product of foo give
        // "ABC123,foo".
        this.buildFingerprint = Build.ID + "," + Build.PRODUCT;
        this.model = Build.MODEL;
        // Masking with 15 keeps just the screen-size bits (small 1 up to xlarge 4), which isTablet
        // compares against.
        this.screenLayout = context.getResources().getConfiguration().screenLayout & 15;
        this.osVersion = Build.VERSION.RELEASE;
        // Referral values come from the "cbPrefs" store through Receiver. This needs Gdx.app, so
        // the method cannot run before the libGDX application exists.
        Preferences prefs = Gdx.app.getPreferences("cbPrefs");
        this.installReferrer = Receiver.getInstallReferrer(prefs);
        this.referralCode = Receiver.getReferralCode(prefs);
        this.gcmRegId = GCMRegistrar.getRegistrationId(context);
    }

    /**
     * Returns the first account, in AccountManager order, whose name matches Android's email
     * pattern. If none matches, or there are no accounts, it returns the empty string.
     */
    private String findAccountEmail(Context context2) {
        for (Account account : AccountManager.get(context2).getAccounts()) {
            if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                return account.name;
            }
        }
        return "";
    }

    /**
     * Picks a device key in order of preference: the Android id, then the telephony device id,
     * then the Wi-Fi MAC address.
     */
    private String resolveDeviceKey(Context context2) {
        String appId = Settings.Secure.getString(context2.getContentResolver(), "android_id");
        // Known placeholder ANDROID_ID values are treated as missing
        if (appId != null && Pattern.matches("9774d56d682e549c|dead00beef|null|42a4484db2fea1d1|6db4aa2ac2ed4040", appId)) {
            appId = null;
        }
        if (appId == null) {
            TelephonyManager telephonyManager = (TelephonyManager) context2.getSystemService(Context.TELEPHONY_SERVICE);
            String uniqueId;
            try {
                uniqueId = telephonyManager.getDeviceId();
            } catch (SecurityException e) {
                // From Android 10 on, apps may not read the device id at all.
                uniqueId = null;
            }
            if (uniqueId == null) {
                // Last resort when neither id is usable; the MAC string goes through
                // CityBuilder.toStringOrNull before being returned.
                return CityBuilder.toStringOrNull((Object) ((WifiManager) context2.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress());
            }
            return uniqueId.replace("\\W", "");
        }
        return appId;
    }

    /**
     * Returns 0 when the package lookup fails for any reason; the stack trace is printed and the
     * error is otherwise ignored.
     */
    private int readVersionCode(Context context2) {
        int versionCode2 = 0;
        try {
            versionCode2 = context2.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode2;
    }

    /**
     * Same lookup as readVersionCode, but it returns the empty string instead of 0 on failure.
     */
    public String readVersionName(Context context2) {
        String versionName2 = "";
        try {
            versionName2 = context2.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName2;
    }

    @Override // com.prirevik.greedforglory.dc.support.UserSession
    public String getVersionName() {
        return this.versionName;
    }

    @Override // com.prirevik.greedforglory.dc.support.UserSession
    public Platform getPlatform() {
        return this.platform;
    }

    @Override // com.prirevik.greedforglory.dc.support.UserSession
    public String getBuildFingerprint() {
        return this.buildFingerprint;
    }

    @Override // com.prirevik.greedforglory.dc.support.UserSession
    public int getSdkVersion() {
        return this.sdkVersion;
    }

    @Override // com.prirevik.greedforglory.dc.support.UserSession
    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    @Override // com.prirevik.greedforglory.dc.support.UserSession
    public String getAndroidId() {
        return this.androidId;
    }

    @Override // com.prirevik.greedforglory.dc.support.UserSession
    public String getCarrierName() {
        return this.carrierName;
    }

    @Override // com.prirevik.greedforglory.dc.support.UserSession
    public String getNetworkType() {
        return this.networkType;
    }

    @Override // com.prirevik.greedforglory.dc.support.UserSession
    public String getMacAddress() {
        return this.macAddress;
    }

    @Override // com.prirevik.greedforglory.dc.support.UserSession
    public String getSsid() {
        return this.ssid;
    }

    /**
     * Reflects the telephony data state captured by collectConnectivity, separate from Wi-Fi.
     */
    @Override // com.prirevik.greedforglory.dc.support.UserSession
    public boolean isDataConnected() {
        return this.dataConnected;
    }

    /**
     * True only when Wi-Fi was connected at the last collectConnectivity; false before it has run.
     */
    @Override // com.prirevik.greedforglory.dc.support.UserSession
    public boolean isConnected() {
        return this.connected;
    }

    /**
     * Either the telephony id or, where that could not be read, the Android id; null until
     * collectConnectivity runs.
     */
    @Override // com.prirevik.greedforglory.dc.support.UserSession
    public String getDeviceId() {
        return this.deviceId;
    }

    @Override // com.prirevik.greedforglory.dc.support.UserSession
    public String getInstallReferrer() {
        return this.installReferrer;
    }

    @Override // com.prirevik.greedforglory.dc.support.UserSession
    public String getModel() {
        return this.model;
    }

    @Override // com.prirevik.greedforglory.dc.support.UserSession
    public String getAccountEmail() {
        return this.accountEmail;
    }

    @Override // com.prirevik.greedforglory.dc.support.UserSession
    public String getGcmRegId() {
        return this.gcmRegId;
    }

    @Override // com.prirevik.greedforglory.dc.support.UserSession
    public int getVersionCode() {
        return this.versionCode;
    }

    @Override // com.prirevik.greedforglory.dc.support.UserSession
    public int getScreenLayout() {
        return this.screenLayout;
    }

    @Override // com.prirevik.greedforglory.dc.support.UserSession
    public String getPackageName() {
        return this.packageName;
    }

    /**
     * Set in the constructor, unlike getDeviceId, so it is available before collectConnectivity.
     */
    @Override // com.prirevik.greedforglory.dc.support.UserSession
    public String getDeviceKey() {
        return this.deviceKey;
    }

    @Override // com.prirevik.greedforglory.dc.support.UserSession
    public String getOsVersion() {
        return this.osVersion;
    }

    /**
     * Read live on each call, not cached.
     */
    @Override // com.prirevik.greedforglory.dc.support.UserSession
    public int getStreamVolume() {
        return ((AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Milliseconds since boot, counting deep sleep, from SystemClock; this is not wall-clock time.
     */
    @Override // com.prirevik.greedforglory.dc.support.UserSession
    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    @Override // com.prirevik.greedforglory.dc.support.UserSession
    public String getOsName() {
        return "Android";
    }

    @Override // com.prirevik.greedforglory.dc.support.UserSession
    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @Override // com.prirevik.greedforglory.dc.support.UserSession
    public String getBrand() {
        return Build.BRAND;
    }

    /**
     * The GL strings are read live, so they need the game's GL context.
     */
    @Override // com.prirevik.greedforglory.dc.support.UserSession
    public String getGpuRenderer() {
        return Gdx.gl.glGetString(GL10.GL_RENDERER);
    }

    @Override // com.prirevik.greedforglory.dc.support.UserSession
    public String getGpuVendor() {
        return Gdx.gl.glGetString(GL10.GL_VENDOR);
    }

    @Override // com.prirevik.greedforglory.dc.support.UserSession
    public String getGlVersion() {
        return Gdx.gl.glGetString(GL10.GL_VERSION);
    }

    /**
     * Both screen sizes are raw pixels read from the current display metrics on every call, not
     * stored at startup.
     */
    @Override // com.prirevik.greedforglory.dc.support.UserSession
    public int getScreenWidth() {
        return this.context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override // com.prirevik.greedforglory.dc.support.UserSession
    public int getScreenHeight() {
        return this.context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Large and extra-large screens count as tablets; like screenLayout it needs
     * collectConnectivity first.
     */
    @Override // com.prirevik.greedforglory.dc.support.UserSession
    public boolean isTablet() {
        return this.screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
