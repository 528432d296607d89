/*
 * Handles the answer to an exit confirmation dialog. Confirming ends the application through
 * Gdx.app.exit(), and declining only closes the dialog.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.ui.popup.ConfirmCallback;
import com.prirevik.greedforglory.ui.popup.ConfirmDialog;

class ExitPromptCallback implements ConfirmCallback {

    final BaseGameplayScreen battle;
    final ConfirmDialog prompt;

    ExitPromptCallback(BaseGameplayScreen battle, ConfirmDialog confirmDialog) {
        this.battle = battle;
        this.prompt = confirmDialog;
    }

    @Override
    public void onChoice(boolean confirmed) {
        if (confirmed) {
            Gdx.app.exit();
        } else {
            // Declining closes the dialog and leaves the battle untouched.
            this.prompt.close();
        }
    }
}
