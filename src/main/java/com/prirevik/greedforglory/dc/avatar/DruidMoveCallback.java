/*
 * Tween callback that removes one druid vine decoration from the battle world when
 * DruidAimListener's delayed timeline reaches it.
 */
package com.prirevik.greedforglory.dc.avatar;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.prirevik.greedforglory.dc.effects.CompositeView;

class DruidMoveCallback implements TweenCallback {

    final DruidAimListener listener;
    final CompositeView effectData;

    DruidMoveCallback(DruidAimListener listener, CompositeView buildingData) {
        this.listener = listener;
        this.effectData = buildingData;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        // Reaches the world through the listener's battle, so the battle's world must still be set
        // when the timeline fires.
        this.listener.battle.world.removeDecoration(this.effectData);
    }
}
