package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;

/**
 * Reads the downloaded asset index, in which each non-empty line is the address of an archive.
 */
class IndexDownloadListener implements DownloadCallback {
    final ArchiveManager owner;

    IndexDownloadListener(ArchiveManager owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(String url, String fileName, int percent, long bytesDone, long bytesTotal) {
        if (this.owner.state == DownloadState.REQUESTED_INDEX) {
            this.owner.setState(DownloadState.DOWNLOADING_INDEX);
        }
    }

    @Override
    public void onFileDone(String url, String fileName, String path) {
        for (String line : Gdx.files.absolute(path).readString().split("\n")) {
            if (line.trim().length() > 0) {
                this.owner.indexCallback.onLog(line.trim());
            }
        }
        this.owner.indexCallback.onIndexComplete();
    }

    /**
     * Without an index there is nothing to fetch, so the game goes on with the assets it has.
     */
    @Override
    public void onFailed(String url, String error) {
        this.owner.log("index download failed");
        this.owner.setState(DownloadState.FINISHED);
    }
}
