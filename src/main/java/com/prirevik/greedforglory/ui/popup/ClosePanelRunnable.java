/*
 * Finishes a panel close: marks the SlideInPanel closed and no longer animating, then tells its
 * state listener, if one is set, that the panel closed.
 */
package com.prirevik.greedforglory.ui.popup;

	class ClosePanelRunnable implements Runnable {
        final SlideInPanel panel;

        ClosePanelRunnable(SlideInPanel panel) {
            this.panel = panel;
        }

        @Override
        public void run() {
            this.panel.open.set(false);
            this.panel.animating.set(false);
            if (this.panel.stateListener != null) {
                this.panel.stateListener.onStateChanged(false);
            }
        }
    }
