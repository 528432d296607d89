package com.prirevik.standin.desktop;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.client.DownloadCallback;
import com.prirevik.greedforglory.client.FriendsCallbackHost;
import com.prirevik.greedforglory.client.PlatformBridge;
import com.prirevik.greedforglory.client.ShareHost;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Desktop stand-in for the phone's activity: events and toasts go to the log, there are no device
 * accounts or other apps, links are logged instead of opened, a reload ends the program, the
 * player's code goes to the clipboard, and downloads are fetched into the temp directory.
 */
public class DesktopHost implements FriendsCallbackHost, PlatformBridge, ShareHost {
    CityBuilder game;

    @Override
    public void reportEvent(String event) {
        System.out.println("event: " + event);
    }

    @Override
    public void sendMessage(String message) {
        reload(message);
    }

    @Override
    public void reload(String reason) {
        System.out.println("reload asked (" + reason + "): start the program again");
        Gdx.app.exit();
    }

    @Override
    public List<String> getAccounts() {
        return new ArrayList<>();
    }

    @Override
    public void refreshAccounts() {
        System.out.println("no device accounts on the desktop");
    }

    @Override
    public boolean isPackageInstalled(String packageName) {
        return false;
    }

    @Override
    public boolean launchPackage(String packageName, boolean fromUser) {
        return false;
    }

    @Override
    public boolean isReady() {
        return this.game != null;
    }

    @Override
    public void onPlayerLoaded(String accountKey) {
        System.out.println("player loaded: " + accountKey);
    }

    @Override
    public void onPlayerUpdated(String accountKey) {
        System.out.println("player updated: " + accountKey);
    }

    @Override
    public void onFriendsRequested(String accountKey) {
        Gdx.app.getClipboard().setContents(accountKey);
    }

    @Override
    public void showToast(String message, int durationMs) {
        System.out.println("toast: " + message);
    }

    @Override
    public void openUrl(String url) {
        System.out.println("open in a browser: " + url);
    }

    @Override
    public void download(final String url, final DownloadCallback callback) {
        final int cut = url.lastIndexOf('/') + 1;
        new Thread(() -> {
            String site = url.substring(0, cut);
            String fileName = url.substring(cut);
            File file = new File(System.getProperty("java.io.tmpdir"), fileName);
            try (InputStream in = new URL(url).openStream()) {
                long size = Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                callback.onProgress(site, fileName, 100, size, size);
                callback.onFileDone(site, fileName, file.getPath());
            } catch (IOException e) {
                callback.onFailed(site, fileName);
            }
        }, "download").start();
    }
}
