/*
 * Turns the PROGRESS and FAILURE broadcasts sent by AssetDownloader into calls on a
 * DownloadCallback, reading the extras by the keys the sender used. A progress broadcast always
 * reaches onProgress. When its percent is 100, it also reaches onFileDone with the file's path in
 * the Assets folder, since the sender only reports 100 once the file is in place.
 */
package com.prirevik.greedforglory.dc.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prirevik.greedforglory.client.DownloadCallback;

public class DownloadReceiver extends BroadcastReceiver {

    private DownloadCallback listener;

    public DownloadReceiver(DownloadCallback listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("com.prirevik.greedforglory.dc.intent.action.PROGRESS")) {
            int percent = intent.getIntExtra("percent", 0);
            int bytesFileSize = intent.getIntExtra("bytesFileSize", 0);
            int bytesDownloaded = intent.getIntExtra("bytesDownloaded", 0);

            String site = intent.getStringExtra("site");
            String fileName = intent.getStringExtra("fileName");

            listener.onProgress(site, fileName, percent, bytesDownloaded, bytesFileSize);

            if (percent == 100) {
                // The path is built from the current base directory, the same way the downloader
                // chose its destination.
                listener.onFileDone(site, fileName, AssetDownloader.getAssetsDir() + fileName);
            }
        }

        if (intent.getAction().equals("com.prirevik.greedforglory.dc.intent.action.FAILURE")) {
            String site = intent.getStringExtra("site");
            String fileName = intent.getStringExtra("fileName");

            listener.onFailed(site, fileName);
        }
    }
}
