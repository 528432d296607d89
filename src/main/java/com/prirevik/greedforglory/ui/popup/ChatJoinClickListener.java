/*
 * Forwards a click anywhere on a chat join row to that row's listener, and does nothing when no
 * listener is set.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ChatJoinClickListener extends ClickListener  {
    
    final ChatJoinItem host; 

    ChatJoinClickListener(ChatJoinItem host) {
        super();
        this.host = host;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (this.host.rowListener != null) {
            this.host.rowListener.onRowClicked(this.host);
        }
    }
}
