/*
 * Forwards a click on an item tile's button to the tile's listener along with the item type. It
 * does nothing when no listener is set or the button is disabled.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class AvatarItemClickListener extends ClickListener {
    final AvatarItemButton owner;

    AvatarItemClickListener(AvatarItemButton owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (owner.listener != null && !owner.button.isDisabled()) {
            owner.listener.onItemClicked(owner, owner.item.getString("type", ""));
        }
    }
}
