/*
 * Reacts to TargetedMessage status effects on the battle screen. A HOT_OIL effect on a unit adds a
 * timed oil particle to that unit's view. DRUID_DISABLE plays the channel start sound and may load
 * the looping channel sound into screen.channelLoop. LoopTask later starts that loop, and
 * DruidChannelEndListener stops it, so the three classes share that one field.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.Timer;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.effects.ParticleLayer;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.Unit;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.TargetedMessage;
import com.prirevik.greedforglory.dc.support.VectorPool;

/**
 * Responsible for the hot oil particles and the druid channel sounds
 */
class AbilityListener implements MessageListener<TargetedMessage> {
    
    final BattleScene screen;
    final CityBuilder game;
    
    AbilityListener(BattleScene screen, CityBuilder game) {
        this.screen = screen;
        this.game = game;
    }

    @Override
    public void handle(TargetedMessage event) {
        switch (event.getStatusEffect().getType()) {
        case HOT_OIL:
            Entity source = event.getTarget();
            if (source instanceof Unit) {
                Unit unit = (Unit)source;
                ParticleLayer layer = unit.getView();
                if (layer != null) {
                    // The pooled bounding box is filled from the view's bounds, is used only for
                    // its height, and goes back to VectorPool once the effect is added.
                    PooledEffect effect = BaseGameplayScreen.trapOilPool.obtain();
                    BoundingBox boundingBox = VectorPool.obtainBoundingBox();
                    layer.expandBounds(boundingBox);

                    // The oil sits a quarter of the view's height up, so a height of 2 gives 0.5.
                    // It expires at now plus the effect's end minus start time, so start 1000 and
                    // end 4000 give now plus 3000.
                    layer.addEffect(effect, 0, boundingBox.getDimensions().y / 4, 0, System.currentTimeMillis() + (event.getStatusEffect().getEndTime() - event.getStatusEffect().getStartTime()));

                    VectorPool.free(boundingBox);
                }
            }
            break;
        case DRUID_DISABLE:
            screen.audioSettings.playSound("sound/Druid_Channel_Start.ogg");
            
            // While a loop is already held, later casts only play the start sound. With sound
            // disabled nothing is loaded, and LoopTask begins looping 1.028 s after scheduling.
            if (screen.channelLoop == null && game.getAudio().isSoundEnabled()) {
                screen.channelLoop = game.getAssets().loadSound("sound/Druid_Channel_Loop.ogg", null);
                Timer.schedule(new LoopTask(this), 1.028f);
			}
            break;
        default:
            break;
        }
    }

}
