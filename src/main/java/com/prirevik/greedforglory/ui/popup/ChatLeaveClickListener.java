/*
 * Forwards a click on a leave-kingdom chat row to the row's listener, and only when that listener
 * is non-null, passing the row itself as the argument.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ChatLeaveClickListener extends ClickListener {
    final ChatLeaveKingdomBubble owner;

    ChatLeaveClickListener(ChatLeaveKingdomBubble owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (this.owner.rowListener != null) {
            this.owner.rowListener.onRowClicked(this.owner);
        }

    }
}
