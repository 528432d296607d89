package com.prirevik.greedforglory.dc.avatar;

class ContinueTask implements Runnable {
    final ReplayVerifier verifier;

    ContinueTask(ReplayVerifier replayVerifier) {
        this.verifier = replayVerifier;
    }

    @Override
    public void run() {
        // Starts the next record, or logs the summary and goes home as the replay's back does
        // when none is left (this record was cancelled, so no replay is shown).
        if (!this.verifier.resetReplayButton()) {
            this.verifier.logSummary();
            this.verifier.handleBack();
        }
    }
}
