package com.prirevik.greedforglory.dc.avatar;

class ContinueTask implements Runnable {
    final ReplayVerifier verifier;

    ContinueTask(ReplayVerifier replayVerifier) {
        this.verifier = replayVerifier;
    }

    @Override
    public void run() {
        // Starts the next record, then logs the summary whether or not one was started.
        this.verifier.resetReplayButton();
        this.verifier.cycleSpeed();
    }
}
