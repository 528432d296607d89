package com.prirevik.greedforglory.ui.popup;

/**
 * One callback for two buttons; the receiver cannot tell which was pressed.
 */
public interface NoticeCallback {
	
	/**
	 * Callback to fire when the popup's button or close button is pressed.
	 */
	void onConfirm();
}
