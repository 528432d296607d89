/*
 * On click, hides the chat panel's tooltip when it is shown, and otherwise hides a visible request
 * popup, so clearing both takes two clicks.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class PanelToggleClickListener extends ClickListener {

    final ChatPanel panel;

    PanelToggleClickListener(ChatPanel panel) {
        this.panel = panel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (this.panel.tooltip.isVisible()) {
            this.panel.hideTooltip();
        } else if (this.panel.requestPopup.isVisible()) {
            this.panel.hidePopup();
        }
    }
}
