package com.prirevik.greedforglory.client;

import java.util.List;

/**
 * Host side of the device: its accounts, installed packages, toasts, and the player's account key.
 */
public interface PlatformBridge {
    List<String> getAccounts();

    void refreshAccounts();

    boolean isPackageInstalled(String packageName);

    boolean launchPackage(String packageName, boolean fromUser);

    boolean isReady();

    void onPlayerLoaded(String accountKey);

    void onPlayerUpdated(String accountKey);

    void onFriendsRequested(String accountKey);

    void showToast(String message, int durationMs);
}
