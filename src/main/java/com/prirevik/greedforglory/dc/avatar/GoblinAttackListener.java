/*
 * Plays the Goblin Maniac attack effect: for a GOBLIN_MANIAC unit, it places a bomb particle
 * effect from the shared pool at the unit's position in the scene world and plays the attack sound
 * with throttling.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.event.EffectMessage;
import com.prirevik.greedforglory.dc.game.event.MessageListener;

class GoblinAttackListener implements MessageListener<EffectMessage> {

    final BattleScene scene;

    GoblinAttackListener(BattleScene scene) {
        this.scene = scene;
    }

    @Override
    public void handle(EffectMessage message) {
        // Only Effect targets of type GOBLIN_MANIAC, while scene.isClosing() is true, produce
        // anything. All other messages are ignored.
        if (this.scene.isClosing()) {
            Entity target = message.getTarget();
            if (target instanceof Effect) {
                Effect unit = (Effect) target;
                switch (unit.getType()) {
                    case GOBLIN_MANIAC:
                        // bombPool is static on BaseGameplayScreen, so every scene draws effects
                        // from the same pool.
                        PooledEffect effect = BaseGameplayScreen.bombPool.obtain();
                        Vector3 position = unit.getPosition();
                        effect.setPosition(position.x, position.y, position.z);
                        // The world takes the pooled effect from here, and this listener keeps no
                        // reference to it.
                        this.scene.world.addEffect(effect);
                        // Throttled playback keeps overlapping goblin attacks from stacking the
                        // same sound.
                        this.scene.audioSettings.playSoundThrottled("sound/Goblin_Attack.ogg");
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
