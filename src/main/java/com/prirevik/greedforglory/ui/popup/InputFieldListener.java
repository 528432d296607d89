/*
 * Watches each key typed into the chat field. On Enter it closes the panel's tooltip and popup,
 * then sends the message. Any other character is ignored here.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldListener;

/**
 * Enter in the chat field does what the send button does.
 */
class InputFieldListener implements TextFieldListener {
    final ChatPanel panel;

    InputFieldListener(ChatPanel panel) {
        this.panel = panel;
    }

    @Override
    public void keyTyped(TextField textField, char c) {
        if (c == '\n' || c == '\r') {
            panel.hideTooltip();
            panel.hidePopup();
            panel.sendMessage();
        }
    }
}
