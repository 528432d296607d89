/*
 * When its actor gains keyboard focus, hides the chat panel's tooltip and request popup; losing
 * focus leaves both as they are.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;

class PanelFocusListener extends FocusListener {

    final ChatPanel panel;

    PanelFocusListener(ChatPanel panel) {
        this.panel = panel;
    }

    @Override
    public void keyboardFocusChanged(FocusEvent event, Actor actor, boolean focused) {
        if (focused) {
            this.panel.hideTooltip();
            this.panel.hidePopup();
        }
    }
}
