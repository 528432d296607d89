package com.prirevik.greedforglory.client;

/**
 * Host side of the web: opens a link in the device's browser or store, and downloads a file,
 * reporting to the callback.
 */
public interface ShareHost {
    void download(String url, DownloadCallback callback);

    void openUrl(String url);
}
