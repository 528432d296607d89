/*
 * Single no-argument callback that InfoPopup stores and BoosterButtonListener runs.
 */
package com.prirevik.greedforglory.ui.popup;

public interface ActionCallback{
	public void run();
}
