/*
 * Handles the referral skip button by reporting the confirmed player name with an empty referral
 * code and dismissing the keyboard.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ReferralSkipListener extends ChangeListener {
    final TutorialWindow tutorial;

    ReferralSkipListener(TutorialWindow tutorial) {
        this.tutorial = tutorial;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {

        // Notify the tutorial listener of the name with no referral code.
        if (tutorial.listener != null) {
            // playerName is set when the name is confirmed, which is also what makes the referral
            // table and this button visible.
            tutorial.listener.onNameEntered(tutorial.playerName, "");
        }
        tutorial.game.getStage()
            .setKeyboardFocus(null);
        Gdx.input.setOnscreenKeyboardVisible(false);
    }
}
