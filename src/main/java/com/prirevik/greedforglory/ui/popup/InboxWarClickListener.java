/*
 * Dismisses a war inbox item when a tap lands in its left quarter and top quarter, unless the tap
 * came from inside the replay button, which has its own listener; all other taps do nothing.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class InboxWarClickListener extends ClickListener  {
    
    final InboxWarItem host;
    InboxWarClickListener(InboxWarItem host) {
        super();
        this.host = host;
    }
    
    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (!event.getTarget().isDescendantOf(host.replayButton)) {
            if (x < host.getWidth() * .25f && y > host.getHeight() * .75 ) {
                host.dismiss(true);
            }
        }
    }

}
