/*
 * Receives the outcome chosen in the update popup.
 */
package com.prirevik.greedforglory.ui.popup;

public interface UpdateListener {

    void onResult(boolean success);
}
