/*
 * Writes the submitted value into the dialog's text box and clears editing, so the next click
 * opens input again.
 */
package com.prirevik.greedforglory.ui.popup;

class NameEditResultCallback implements NameSubmitHandler {

    final NameEditListener listener;

    NameEditResultCallback(NameEditListener listener_) {
        listener = listener_;
    }

    @Override
    public void submit(String value) {
        listener.dialog.textLabel.setText(value);
        listener.editing = false;

    }

}
