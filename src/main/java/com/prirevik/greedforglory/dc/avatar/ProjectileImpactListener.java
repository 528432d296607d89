/*
 * Shows impact effects for projectiles. For each UnitHolder whose unit is one of six projectile
 * types, it takes a particle effect from the matching static pool on BaseGameplayScreen, places it
 * at the unit's current position and adds it to the world. Stone, bomb and ice impacts also play a
 * sound through the screen's audio settings, while rocket, fire and heal impacts are silent.
 * Nothing happens unless the screen reports isClosing() as true.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.dc.game.entity.Mover;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.UnitHolder;

class ProjectileImpactListener implements MessageListener<UnitHolder> {

    final BaseGameplayScreen screen;

    ProjectileImpactListener(BaseGameplayScreen baseGameplayScreen) {
        this.screen = baseGameplayScreen;
    }

    @Override // com.prirevik.greedforglory.dc.game.event.EventListener
    public void handle(UnitHolder unitHolder) {
        boolean isClosing = this.screen.isClosing();
        if (!isClosing) {
            return;
        }
        Mover unit = unitHolder.getUnit();
        // Any other unit type reaches default and produces no effect and no sound.
        switch (unit.getType()) {
            case TREBUCHET_STONE:
                ParticleEffectPool.PooledEffect stoneEffect = BaseGameplayScreen.trebuchetPool.obtain();
                // The position is read when the message is handled, so the effect appears wherever
                // the unit is at that moment.
                Vector3 stonePosition = unit.getPosition();
                stoneEffect.setPosition(stonePosition.x, stonePosition.y, stonePosition.z);
                this.screen.world.addEffect(stoneEffect);
                this.screen.audioSettings.playSound("sound/Trebuchet_RockImpact.ogg");
                return;
            case GRIFFIN_RIDER_BOMB:
                // Bomb impacts pair bombPool with the griffin bomb explosion sound.
                ParticleEffectPool.PooledEffect bombEffect = BaseGameplayScreen.bombPool.obtain();
                Vector3 bombPosition = unit.getPosition();
                bombEffect.setPosition(bombPosition.x, bombPosition.y, bombPosition.z);
                this.screen.world.addEffect(bombEffect);
                this.screen.audioSettings.playSound("sound/Griffin_BombExplode.ogg");
                return;
            case WIZARD_ROCKET:
                // Rocket impacts use the red firework explosion pool and play no sound.
                ParticleEffectPool.PooledEffect rocketEffect = BaseGameplayScreen.fireworkExplosionRedPool.obtain();
                Vector3 rocketPosition = unit.getPosition();
                rocketEffect.setPosition(rocketPosition.x, rocketPosition.y, rocketPosition.z);
                this.screen.world.addEffect(rocketEffect);
                return;
            case DRAGON_FIRE:
                // Dragon fire uses fireballExplosionPool and, like rockets and heals, plays no
                // sound.
                ParticleEffectPool.PooledEffect fireEffect = BaseGameplayScreen.fireballExplosionPool.obtain();
                Vector3 firePosition = unit.getPosition();
                fireEffect.setPosition(firePosition.x, firePosition.y, firePosition.z);
                this.screen.world.addEffect(fireEffect);
                return;
            case HEALER_SPELL:
                // Healer spell impacts show only the heal effect.
                ParticleEffectPool.PooledEffect healEffect = BaseGameplayScreen.healPool.obtain();
                Vector3 healPosition = unit.getPosition();
                healEffect.setPosition(healPosition.x, healPosition.y, healPosition.z);
                this.screen.world.addEffect(healEffect);
                return;
            case ICE_PROJECTILE:
                // Ice impacts take a snowball explosion effect and also play the ice catapult
                // impact sound.
                ParticleEffectPool.PooledEffect iceEffect = BaseGameplayScreen.snowballExplosionPool.obtain();
                Vector3 icePosition = unit.getPosition();
                iceEffect.setPosition(icePosition.x, icePosition.y, icePosition.z);
                this.screen.world.addEffect(iceEffect);
                this.screen.audioSettings.playSound("sound/IceCatapult_Impact.ogg");
                return;
            default:
                return;
        }
    }
}
