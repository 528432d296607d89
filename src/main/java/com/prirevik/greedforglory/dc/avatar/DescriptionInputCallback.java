/*
 * Takes text submitted from the description dialog and writes it both to the screen's description
 * label and to the static lastDescription.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.ui.popup.NameSubmitHandler;

class DescriptionInputCallback implements NameSubmitHandler {
    final DescriptionEditListener listener;

    DescriptionInputCallback(final DescriptionEditListener descriptionEditListener) {
        this.listener = descriptionEditListener;
    }

    @Override
    public void submit(final String name) {
        this.listener.screen.descriptionLabel.setText(name);
        // Because lastDescription is static, the next create screen opens with this text.
        KingdomCreateScreen.lastDescription = name;
    }
}
