/*
 * Spawns a particle effect from the static fireWall3Pool above the building carried by each
 * ActorMessage, and hands the effect to the screen's world.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.event.ActorMessage;
import com.prirevik.greedforglory.dc.game.event.MessageListener;

class ParticleSpawnListener implements MessageListener<ActorMessage> {

    final BaseGameplayScreen screen;

    ParticleSpawnListener(BaseGameplayScreen baseGameplayScreen) {
        this.screen = baseGameplayScreen;
    }

    @Override // com.prirevik.greedforglory.dc.game.event.EventListener
    public void handle(ActorMessage actorMessage) {
        // Without a world there is nowhere to add the effect, so the message is dropped.
        if (this.screen.world == null) {
            return;
        }
        Building building = (Building) actorMessage.getEntity();
        ParticleEffectPool.PooledEffect effect = BaseGameplayScreen.fireWall3Pool.obtain();
        Vector3 position = building.getPosition();
        // The effect is raised 7 units on y: a building at (12, 0, 30) gets its effect at (12, 7,
        // 30).
        effect.setPosition(position.x, position.y + 7.0f, position.z);
        this.screen.world.addEffect(effect);
    }
}
