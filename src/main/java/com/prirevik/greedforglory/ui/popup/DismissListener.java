/*
 * Callback that PopupDialog.dismiss runs once and then drops.
 */
package com.prirevik.greedforglory.ui.popup;

public interface DismissListener {
	void onDismiss();
}
