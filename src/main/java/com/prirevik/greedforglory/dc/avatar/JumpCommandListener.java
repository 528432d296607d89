/*
 * Plays the jump animation on the target of each StopMessage, unless the target's view is missing
 * or already describes itself as jump.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.entity.GameObject;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.StopMessage;
import com.prirevik.greedforglory.dc.effects.AnimationType;
import com.prirevik.greedforglory.dc.effects.ParticleLayer;

class JumpCommandListener implements MessageListener<StopMessage> {

    final BaseGameplayScreen screen;

    JumpCommandListener(BaseGameplayScreen baseGameplayScreen) {
        this.screen = baseGameplayScreen;
    }

    @Override // com.prirevik.greedforglory.dc.game.event.EventListener
    public void handle(StopMessage stopMessage) {
        // The message's target must be a GameObject. A null view skips the update.
        ParticleLayer layer = ((GameObject) stopMessage.getTarget()).getView();
        // Comparing describe() with the jump name avoids sending a repeat jump event to a view
        // that already reports jump.
        if (layer != null && !layer.describe().equals(AnimationType.jump.name())) {
            layer.onEvent(AnimationType.jump);
        }
    }
}
