/*
 * Restarts the verifier's replay when run; loadParticlePools posts it through
 * Gdx.app.postRunnable.
 */
package com.prirevik.greedforglory.dc.avatar;

class RestartTask implements Runnable {
    final ReplayVerifier verifier;

    RestartTask(ReplayVerifier replayVerifier) {
        this.verifier = replayVerifier;
    }

    @Override
    public void run() {
        this.verifier.restart();
    }
}
