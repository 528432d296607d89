/*
 * Lets the troop request text field submit on Enter: a typed carriage return or line feed confirms
 * the popup with true, just as its OK button does.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

class InputEnterListener
implements TextField.TextFieldListener {
    final TroopRequestPopup popup;

    InputEnterListener(TroopRequestPopup troopRequestPopup) {
        this.popup = troopRequestPopup;
    }

    @Override
    public void keyTyped(TextField textField, char c) {
        if (c == '\r' || c == '\n') {
            // With no callback set yet, Enter is ignored.
            if (this.popup.submitListener != null) {
                this.popup.submitListener.onChoice(true);
            }
            return;
        }
    }
}
