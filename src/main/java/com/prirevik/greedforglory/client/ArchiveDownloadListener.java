/*
 * Follows ArchiveManager's downloads one archive at a time. The first progress report moves the
 * manager from REQUESTED_ARCHIVE to DOWNLOADING_ARCHIVE. Success and failure both drop the head of
 * pendingArchives and then call processNext.
 */
package com.prirevik.greedforglory.client;

class ArchiveDownloadListener implements DownloadCallback {
    final ArchiveManager owner;

    ArchiveDownloadListener(ArchiveManager owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(String type, String url, int percent, long size, long total) {
        this.owner.log(url + " " + percent + "%");
        if (this.owner.state == DownloadState.REQUESTED_ARCHIVE) {
            this.owner.setState(DownloadState.DOWNLOADING_ARCHIVE);
        }
    }

    @Override
    public void onFileDone(String type, String fileName, String path) {
        this.owner.log("completed " + fileName);
        this.owner.log("adding to prefs: " + type + fileName);
        // The flag key is the type joined to the file name, and it is flushed before the queue
        // moves on.
        this.owner.prefs.putBoolean(type + fileName, true);
        this.owner.prefs.flush();
        // Removing index 0 assumes the archive that finished is the head of pendingArchives.
        this.owner.pendingArchives.remove(0);
        this.owner.processNext();
    }

    @Override
    public void onFailed(String type, String fileName) {
        this.owner.log("archive download failed");
        this.owner.pendingArchives.remove(0);
        this.owner.processNext();
    }
}
