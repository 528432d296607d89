package com.prirevik.greedforglory.ui.popup;

/**
 * Refreshes the GUI after a unit has been queued, and closes if there aren't
 * any more lost units.
 */
class RetrainRefreshTask implements Runnable {

    final RetrainButtonListener listener;

    RetrainRefreshTask(RetrainButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Passing null makes retrainUnit subscribe to unit events. The popup closes at once if the
        // queue is already empty.
        listener.popup.retrainUnit(null);
        if (listener.popup.unitWidgets.isEmpty()) {
            listener.popup.close();
        }
    }
}
