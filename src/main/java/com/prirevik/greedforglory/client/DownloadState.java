/*
 * Stages of asset downloading, from index through archives to finished.
 */
package com.prirevik.greedforglory.client;

public enum DownloadState {
    NOT_ACTIVE,
    REQUESTED_INDEX,
    DOWNLOADING_INDEX,
    REQUESTED_ARCHIVE,
    DOWNLOADING_ARCHIVE,
    FINISHED
}
