/*
 * Accepts a typed name character only when it is an ASCII letter, a digit or a space, and refuses
 * a space while the field text is still empty.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

/**
 * Name character filter
 */
final class TutorialNameCharFilter implements TextField.TextFieldFilter {

    @Override
    public boolean acceptChar(TextField textField, char c) {
        boolean accepted = false;

        // Don't let the name start with a space.
        if (!(textField.getText()
                    .length()
                == 0 && c == ' ')) {
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                // Standard English alphabet
                accepted = true;
            } else if ((c >= '0' && c <= '9')) {
                // Digits.
                accepted = true;
            } else {
                // The switch admits only the space, so any other character, such as punctuation or
                // a non-ASCII letter, leaves accepted false.
                switch (c) {
                case ' ': {
                    accepted = true;
                    break;
                }
                }
            }
        }
        return accepted;
    }
}
