package com.prirevik.greedforglory.dc.support;

import com.prirevik.greedforglory.battlelog.Platform;

/**
 * What the game knows about the device, the install and the account it runs under; the host
 * platform supplies it.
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
}
