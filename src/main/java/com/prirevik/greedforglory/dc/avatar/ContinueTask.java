package com.prirevik.greedforglory.dc.avatar;

class ContinueTask implements Runnable {
    final ReplayVerifier verifier;

    ContinueTask(ReplayVerifier replayVerifier) {
        this.verifier = replayVerifier;
    }

    @Override
    public void run() {
        // Starts the next record, or logs the summary when none is left.
        if (!this.verifier.resetReplayButton()) {
            this.verifier.logSummary();
        }
    }
}
