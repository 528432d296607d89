/*
 * Shows a submitted kingdom name on the name label and remembers it in the static lastName.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.ui.popup.NameSubmitHandler;

class NameInputCallback implements NameSubmitHandler {
    final NameEditListener listener;

    NameInputCallback(final NameEditListener nameEditListener) {
        this.listener = nameEditListener;
    }

    @Override
    public void submit(final String name) {
        String n = name;
        // Empty input becomes a single space, which still fails the 3-character check when the
        // form is submitted.
        if (n.length() == 0) {
            n = " ";
        }
        this.listener.screen.nameLabel.setText(n);
        KingdomCreateScreen.lastName = n;
    }
}
