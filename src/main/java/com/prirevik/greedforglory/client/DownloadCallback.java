/*
 * Receives the outcome of a download started through ShareHost.download: a failure with its error,
 * a finished file with its path, or progress as a percentage and as byte counts.
 */
package com.prirevik.greedforglory.client;

public interface DownloadCallback {
    void onFailed(String url, String error);

    void onFileDone(String url, String fileName, String path);

    void onProgress(String url, String fileName, int percent, long bytesDone, long bytesTotal);
}
