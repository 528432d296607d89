/*
 * Reports a click anywhere on a replay row to the row's ReplayListener, but lets presses inside
 * the banner fall to the banner's own handler; with no listener set, it does nothing.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class OutsideClickListener
extends ClickListener {
    final ReplayBubble bubble;

    OutsideClickListener(ReplayBubble replayBubble) {
        this.bubble = replayBubble;
    }

    @Override
    public void clicked(InputEvent inputEvent, float x, float y) {
        if (this.bubble.listener != null) {
            // This is the banner's origin in the row's coordinates. For example, with origin
            // (60,10) and size 200x40, a click at (100,20) is skipped and one at (30,20) selects;
            // edges count as outside.
            Vector2 vector2 = this.bubble.banner.localToAscendantCoordinates(inputEvent.getListenerActor(), new Vector2(0, 0));
            // clicks on the replay button are handled by the button itself
            if (x > vector2.x && x < vector2.x + this.bubble.banner.getWidth() && y > vector2.y && y < vector2.y + this.bubble.banner.getHeight()) {
                return;
            }
            this.bubble.listener.onReplaySelected(this.bubble);
        }
    }
}
