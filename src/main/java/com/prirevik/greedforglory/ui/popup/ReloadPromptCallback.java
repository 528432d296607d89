/*
 * Handles the reload prompt raised by the low-graphics switch. A true answer reloads through the
 * platform bridge, and the dialog is closed for either answer.
 */
package com.prirevik.greedforglory.ui.popup;

class ReloadPromptCallback implements ConfirmCallback {
	final LowGraphicsToggleListener parent;
	final ConfirmDialog dialog;
	ReloadPromptCallback(LowGraphicsToggleListener l, ConfirmDialog p) {
		this.parent = l;
		this.dialog = p;
	}
	@Override
	public void onChoice(boolean outcome) {
		// true means "reload now"
		if (outcome) {
            this.parent.window.game.getPlatformBridge().reload("reload-low-perf switch");
        }

        if (this.dialog instanceof ConfirmDialog) {
            this.dialog.close();
        }
		
	}
}
