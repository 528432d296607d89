package com.prirevik.standin.desktop;

import com.prirevik.greedforglory.battlelog.Platform;
import com.prirevik.greedforglory.dc.support.UserSession;

/**
 * Desktop stand-in for the phone's user session: the device is this machine and its user, on a
 * wired network, with a window of the given size; what only a phone has (phone number, carrier,
 * push registration) is empty.
 */
public class DesktopSession implements UserSession {
    private final int width;
    private final int height;
    private final long start = System.nanoTime();

    public DesktopSession(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String getVersionName() {
        return "1.0";
    }

    @Override
    public Platform getPlatform() {
        return Platform.ANDROID;
    }

    @Override
    public String getBuildFingerprint() {
        return System.getProperty("os.name") + "/" + System.getProperty("os.version");
    }

    @Override
    public int getSdkVersion() {
        return 0;
    }

    @Override
    public String getPhoneNumber() {
        return "";
    }

    @Override
    public String getAndroidId() {
        return getDeviceId();
    }

    @Override
    public String getCarrierName() {
        return "";
    }

    @Override
    public String getNetworkType() {
        return "ethernet";
    }

    @Override
    public String getMacAddress() {
        return "";
    }

    @Override
    public String getSsid() {
        return "";
    }

    @Override
    public boolean isDataConnected() {
        return true;
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public String getDeviceId() {
        return "desktop-" + System.getProperty("user.name");
    }

    @Override
    public String getInstallReferrer() {
        return "";
    }

    @Override
    public String getModel() {
        return "desktop";
    }

    @Override
    public String getAccountEmail() {
        return System.getProperty("user.name") + "@localhost";
    }

    @Override
    public String getGcmRegId() {
        return "";
    }

    @Override
    public int getVersionCode() {
        return 1;
    }

    @Override
    public int getScreenLayout() {
        return 0;
    }

    @Override
    public String getPackageName() {
        return "com.prirevik.greedforglory.client";
    }

    @Override
    public String getDeviceKey() {
        return getDeviceId();
    }

    @Override
    public String getOsVersion() {
        return System.getProperty("os.version");
    }

    @Override
    public int getStreamVolume() {
        return 0;
    }

    @Override
    public long getElapsedRealtime() {
        return (System.nanoTime() - this.start) / 1000000L;
    }

    @Override
    public String getOsName() {
        return System.getProperty("os.name");
    }

    @Override
    public String getManufacturer() {
        return System.getProperty("java.vendor");
    }

    @Override
    public String getBrand() {
        return "desktop";
    }

    @Override
    public String getGpuRenderer() {
        return "";
    }

    @Override
    public String getGpuVendor() {
        return "";
    }

    @Override
    public String getGlVersion() {
        return "";
    }

    @Override
    public int getScreenWidth() {
        return this.width;
    }

    @Override
    public int getScreenHeight() {
        return this.height;
    }

    @Override
    public boolean isTablet() {
        return false;
    }
}
