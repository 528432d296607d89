/*
 * Limits what can be typed into the referral code field to ASCII letters and digits.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

class ReferralCodeFilter implements TextField.TextFieldFilter {
    final TutorialWindow tutorial;

    ReferralCodeFilter(TutorialWindow tutorial) {
        this.tutorial = tutorial;
    }

    @Override
    public boolean acceptChar(TextField textField, char c) {
            boolean accepted = false;
        if (!(textField.getText()
                    .length()
                == 0 && c == ' ')) {
                // The test uses the text already in the field, so a character is accepted while it
                // holds at most 16 characters: at 16 one more fits, giving 17, and at 17
                // everything is rejected. Spaces fail every branch.
                if (textField.getText()
                        .length()
                    > 16) {
                    return false;
                } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                    accepted = true;
                } else if ((c >= '0' && c <= '9')) {
                    accepted = true;
                }
            }
            return accepted;
        }
}
