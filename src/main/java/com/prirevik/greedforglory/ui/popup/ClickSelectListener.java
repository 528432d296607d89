/*
 * Reports a click on a kingdom list item to the item's select listener, if one is set, along with
 * the item's current isFull flag.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ClickSelectListener extends ClickListener {
    final KingdomListItem owner;

    ClickSelectListener(KingdomListItem owner) { this.owner = owner; }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (this.owner.selectListener != null) this.owner.selectListener.onResult(this.owner, this.owner.isFull);
    }
}
