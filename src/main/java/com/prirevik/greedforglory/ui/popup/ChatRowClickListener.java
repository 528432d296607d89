/*
 * Forwards a click anywhere on a chat row to that row's rowListener, passing the row; the click
 * position is ignored, and nothing happens when no listener is set.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ChatRowClickListener extends ClickListener {
    final ChatMessageRow chatRow;

    ChatRowClickListener(ChatMessageRow chatRow) {
        this.chatRow = chatRow;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
		if (this.chatRow.rowListener != null) {
			this.chatRow.rowListener.onRowClicked(this.chatRow);
		}
    }
}
