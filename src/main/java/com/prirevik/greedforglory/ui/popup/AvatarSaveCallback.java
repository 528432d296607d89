/*
 * Receives the avatar save popup's answer: true keeps, false discards.
 */
package com.prirevik.greedforglory.ui.popup;

public interface AvatarSaveCallback {

    void onDecision(boolean willKeep);
}
