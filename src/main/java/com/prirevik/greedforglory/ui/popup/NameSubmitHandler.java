/*
 * Callback that receives the trimmed name when a name dialog is submitted.
 */
package com.prirevik.greedforglory.ui.popup;

public interface NameSubmitHandler {
	public void submit(String name);
}
