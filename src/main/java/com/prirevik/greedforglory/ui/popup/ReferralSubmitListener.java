package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ReferralSubmitListener extends ChangeListener {

    final TutorialWindow tutorial;

    ReferralSubmitListener(TutorialWindow tutorial) {
        this.tutorial = tutorial;
    }

    /**
     * Sends the trimmed code with the name kept by NameConfirmListener; an empty field sends "",
     * the same as Skip. It then dismisses the keyboard.
     */
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Trim extra spaces from the edges of the code.
        final String refCode = tutorial.referralField.getText()
                .trim();
        tutorial.referralField.setText(refCode);
        if (tutorial.listener != null) {
            tutorial.listener.onNameEntered(tutorial.playerName, refCode);
        }
        // Remove focus from the text field to dismiss the on-screen keyboard.
        tutorial.game.getStage()
                .setKeyboardFocus(null);
        Gdx.input.setOnscreenKeyboardVisible(false);
    }
}
