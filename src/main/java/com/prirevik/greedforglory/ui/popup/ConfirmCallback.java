/*
 * Callback that receives a confirmation dialog's answer: true for yes, false for no.
 */
package com.prirevik.greedforglory.ui.popup;

public interface ConfirmCallback {
	void onChoice(boolean good);
}
