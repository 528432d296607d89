package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * The VIP lock on the chat's VIP tab opens the VIP offer.
 */
class VipIconClickListener extends ClickListener {
    final ChatPanel panel;

    VipIconClickListener(ChatPanel panel) {
        this.panel = panel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        new VipPopup(panel.game, panel.skin, "chat").show(panel.game.getStage());
    }
}
