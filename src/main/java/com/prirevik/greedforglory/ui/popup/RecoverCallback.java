/*
 * Receives the name of the battle log entry whose recover button was pressed.
 */
package com.prirevik.greedforglory.ui.popup;

public interface RecoverCallback {
    void onRecover(String recoverName);
}
