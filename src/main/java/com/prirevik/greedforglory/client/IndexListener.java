/*
 * Collects the index for ArchiveManager. Each logged line is also added to archiveNames, and when
 * the index completes, the manager checks prefs.
 */
package com.prirevik.greedforglory.client;

class IndexListener implements IndexCallback {
    final ArchiveManager owner;

    IndexListener(ArchiveManager owner) {
        this.owner = owner;
    }

    @Override
    public void onLog(String msg) {
        this.owner.log(msg);
        this.owner.archiveNames.add(msg);
    }

    @Override
    public void onIndexComplete() {
        this.owner.log("index complete");
        this.owner.checkPrefs();
    }
}
