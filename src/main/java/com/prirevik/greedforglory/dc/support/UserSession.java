package com.prirevik.greedforglory.dc.support;

import com.prirevik.greedforglory.battlelog.Platform;

/**
 * The device, network and build details that the host hands the game. The game reads several of
 * them under other names; those delegate to the host's getters.
 */
public interface UserSession {
    String getVersionName();

    Platform getPlatform();

    String getBuildFingerprint();

    int getSdkVersion();

    String getPhoneNumber();

    String getAndroidId();

    String getCarrierName();

    String getNetworkType();

    String getMacAddress();

    String getSsid();

    boolean isDataConnected();

    boolean isConnected();

    String getDeviceId();

    String getInstallReferrer();

    String getModel();

    String getAccountEmail();

    String getGcmRegId();

    int getVersionCode();

    int getScreenLayout();

    String getPackageName();

    String getDeviceKey();

    String getOsVersion();

    int getStreamVolume();

    long getElapsedRealtime();

    String getOsName();

    String getManufacturer();

    String getBrand();

    String getGpuRenderer();

    String getGpuVendor();

    String getGlVersion();

    int getScreenWidth();

    int getScreenHeight();

    boolean isTablet();

    default String getAccountName() {
        return getAccountEmail();
    }

    default String getAppVersion() {
        return getVersionName();
    }

    default String getVersion() {
        return getVersionName();
    }

    default String getCarrier() {
        return getCarrierName();
    }

    default String getDeviceModel() {
        return getModel();
    }

    default String getInstallSource() {
        return getInstallReferrer();
    }

    default String getUserId() {
        return getDeviceKey();
    }

    default int getVolume() {
        return getStreamVolume();
    }

    /**
     * The reference time of the game clock: it must not jump when the wall clock is set.
     */
    default long getLatency() {
        return getElapsedRealtime();
    }
}
