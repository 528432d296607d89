/*
 * Click listener that dismisses one chat panel overlay per click: the tooltip if visible,
 * otherwise the request popup if visible, and nothing when neither is shown.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class PanelCloseClickListener extends ClickListener {

    final ChatPanel panel;

    PanelCloseClickListener(ChatPanel panel) {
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
