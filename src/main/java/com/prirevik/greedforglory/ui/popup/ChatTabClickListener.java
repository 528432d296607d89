/*
 * Toggles the chat panel when its tab is clicked: an open panel is closed and a closed one is
 * opened, passing true either way.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ChatTabClickListener extends ClickListener {

    final ChatTab chatTab;

    ChatTabClickListener(ChatTab chatTab) {
        this.chatTab = chatTab;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (this.chatTab.panel.isOpen()) {
            this.chatTab.panel.closePanel(true);
        } else {
            this.chatTab.panel.openPanel(true);
        }
    }
}
