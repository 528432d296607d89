/*
 * On any change event from its actor, hides the chat panel's tooltip and request popup, then calls
 * sendMessage.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class PanelChangeListener extends ChangeListener {

    final ChatPanel panel;

    PanelChangeListener(ChatPanel panel) {
        this.panel = panel;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        this.panel.hideTooltip();
        this.panel.hidePopup();
        this.panel.sendMessage();
    }
}
