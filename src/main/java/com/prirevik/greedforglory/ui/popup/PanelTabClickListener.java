/*
 * Each click closes at most one chat panel overlay, with the tooltip taking priority; the request
 * popup is hidden only when no tooltip is showing.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class PanelTabClickListener extends ClickListener {

    final ChatPanel panel;

    PanelTabClickListener(ChatPanel panel) {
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
