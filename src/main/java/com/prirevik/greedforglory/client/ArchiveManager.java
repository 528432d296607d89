/*
 * Brings downloadable archives up to date. start builds an index URL from the download site, an
 * environment folder and the display density bucket, then requests it through the browser bridge.
 * checkPrefs queues every listed archive not yet marked true in archive_prefs, and processNext
 * downloads the head of that queue or sets FINISHED when it is empty. The state moves from
 * NOT_ACTIVE to REQUESTED_INDEX, then REQUESTED_ARCHIVE, then FINISHED. processNext reads the head
 * of pendingArchives but does not remove it, so calling it again with an unchanged list requests
 * the same archive.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.prirevik.greedforglory.dc.support.DisplayScale;

import java.util.ArrayList;
import java.util.List;

public class ArchiveManager {
    List<String> archiveNames = new ArrayList();
    private DownloadCallback archiveDownload = new ArchiveDownloadListener(this);
    /**
     * Cleared the first time processNext downloads an archive, so REQUESTED_ARCHIVE is set only
     * once per manager.
     */
    private boolean needsArchiveState = true;
    IndexCallback indexCallback = new IndexListener(this);
    private DownloadCallback indexDownload = new IndexDownloadListener(this);
    final Preferences prefs;
    List<String> pendingArchives = new ArrayList();
    DownloadState state;
    ShareHost web;

    public ArchiveManager(CityBuilder city) {
        this.prefs = Gdx.app.getPreferences("archive_prefs");
        this.state = DownloadState.NOT_ACTIVE;
        this.web = city.getBrowserBridge();
    }

    public void start() {
        log("starting");
        // With no browser bridge nothing is requested, and the state stays NOT_ACTIVE.
        if (this.web == null) {
            log("web is null");
            return;
        }
        String baseUrl = BuildConfig.downloadSite;
        // With LIVE the index URL is downloadSite + "live/" + bucket + "/index.txt"; BETA and
        // LOCAL both use "beta/", and any other environment adds no folder.
        if (BuildConfig.environment == ServerEnvironment.LIVE) {
            baseUrl = baseUrl + "live/";
        }
        if (BuildConfig.environment == ServerEnvironment.BETA || BuildConfig.environment == ServerEnvironment.LOCAL) {
            baseUrl = baseUrl + "beta/";
        }
        String indexUrl = baseUrl + DisplayScale.getDensityBucket() + "/index.txt";
        log("getting index: " + indexUrl);
        setState(DownloadState.REQUESTED_INDEX);
        this.web.download(indexUrl, this.indexDownload);
    }

    final void checkPrefs() {
        for (String name : this.archiveNames) {
            // A missing key reads as false, so only archives explicitly stored as true are
            // skipped.
            if (!this.prefs.getBoolean(name, false)) {
                this.pendingArchives.add(name);
                log("did not find in prefs: " + name);
            }
        }
        // Runs even when nothing was queued, so an install that is already up to date goes
        // straight to FINISHED.
        processNext();
    }

    final void processNext() {
        if (this.pendingArchives.size() == 0) {
            log("update complete");
            setState(DownloadState.FINISHED);
            return;
        }
        String archiveName = this.pendingArchives.get(0);
        if (this.needsArchiveState) {
            this.needsArchiveState = false;
            setState(DownloadState.REQUESTED_ARCHIVE);
        }
        // The archive name itself is passed as the download address.
        this.web.download(archiveName, this.archiveDownload);
    }

    void log(String message) {
        GdxLog.info("AssetUpdater", message);
    }

    void setState(DownloadState state2) {
        log("update state: " + state2);
        this.state = state2;
    }

    public DownloadState getState() {
        return this.state;
    }
}
