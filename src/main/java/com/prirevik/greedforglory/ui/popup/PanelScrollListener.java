package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * A touch on the chat list dismisses the tooltip and the donate popup; the touch then goes on to
 * the row or the scrolling.
 */
class PanelScrollListener extends InputListener {
    final ChatPanel panel;

    PanelScrollListener(ChatPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        panel.hideTooltip();
        panel.hidePopup();
        return false;
    }
}
