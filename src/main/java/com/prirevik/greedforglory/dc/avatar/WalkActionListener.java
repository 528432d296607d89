/*
 * Puts the target of each SpawnMessage into the walk animation, skipping missing targets, missing
 * views and views that already report walk.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.entity.GameObject;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.SpawnMessage;
import com.prirevik.greedforglory.dc.effects.AnimationType;
import com.prirevik.greedforglory.dc.effects.ParticleLayer;

class WalkActionListener implements MessageListener<SpawnMessage> {

    final BaseGameplayScreen screen;

    WalkActionListener(BaseGameplayScreen baseGameplayScreen) {
        this.screen = baseGameplayScreen;
    }

    @Override // com.prirevik.greedforglory.dc.game.event.EventListener
    public void handle(SpawnMessage spawnMessage) {
        GameObject gameObject = (GameObject) spawnMessage.getTarget();
        // A SpawnMessage may arrive without a target, and such a message is skipped rather than
        // dereferenced.
        if (gameObject == null) {
            return;
        }
        ParticleLayer layer = gameObject.getView();
        // Calling equals on the constant name means a null describe() counts as not walking, so it
        // still triggers walk.
        if (layer != null && !AnimationType.walk.name().equals(layer.describe())) {
            layer.onEvent(AnimationType.walk);
        }
    }
}
