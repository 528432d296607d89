/*
 * Switches the view of each DeathMessage's target to the jump animation, skipping views that are
 * null or that already report jump.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.entity.GameObject;
import com.prirevik.greedforglory.dc.game.event.DeathMessage;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.effects.AnimationType;
import com.prirevik.greedforglory.dc.effects.ParticleLayer;

class JumpTriggerListener implements MessageListener<DeathMessage> {

    final BaseGameplayScreen screen;

    JumpTriggerListener(BaseGameplayScreen baseGameplayScreen) {
        this.screen = baseGameplayScreen;
    }

    @Override // com.prirevik.greedforglory.dc.game.event.EventListener
    public void handle(DeathMessage deathMessage) {
        // The target must be a GameObject, or the cast throws ClassCastException.
        ParticleLayer layer = ((GameObject) deathMessage.getTarget()).getView();
        // describe() is dereferenced here, so it must return a non-null value whenever the view
        // exists.
        if (layer != null && !layer.describe().equals(AnimationType.jump.name())) {
            layer.onEvent(AnimationType.jump);
        }
    }
}
