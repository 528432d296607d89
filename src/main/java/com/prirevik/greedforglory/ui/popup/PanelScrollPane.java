/*
 * Scroll pane for the chat panel that applies each vertical scroll first and hides the panel's
 * tooltip only when the scroll amount is non-zero.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

class PanelScrollPane extends ScrollPane {

    final ChatPanel panel;

    PanelScrollPane(ChatPanel panel, Actor actor, ScrollPane.ScrollPaneStyle style) {
        super(actor, style);
        this.panel = panel;
    }

    @Override
    protected void scrollY(float amount) {
        super.scrollY(amount);
        if (amount != 0.0F) {
            this.panel.hideTooltip();
        }
    }
}
