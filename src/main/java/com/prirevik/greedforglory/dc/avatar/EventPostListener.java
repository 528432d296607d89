/*
 * Tween callback held for a CrossroadsScreen: on event type 8 only, it queues a
 * ReturnToKingdomTask through Gdx.app.postRunnable, so the task runs on the render thread.
 */
package com.prirevik.greedforglory.dc.avatar;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.badlogic.gdx.Gdx;

class EventPostListener implements TweenCallback {
    final CrossroadsScreen owner;

    EventPostListener(CrossroadsScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(int msgType, BaseTween<?> source) {
        if (msgType == 8) {
            Gdx.app.postRunnable(new ReturnToKingdomTask(this));
        }

    }
}
