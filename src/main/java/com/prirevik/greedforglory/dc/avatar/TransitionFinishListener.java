/*
 * Tween callback that reacts only to event type 8, the tween library's COMPLETE event. It posts a
 * TransitionFinishRunnable so the screen push runs on the application thread.
 */
package com.prirevik.greedforglory.dc.avatar;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.badlogic.gdx.Gdx;

class TransitionFinishListener implements TweenCallback {

    final CameraTransitionScreen screen;
    
    TransitionFinishListener(CameraTransitionScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public void onEvent(int type, BaseTween<?> source) {
        if (type == 8) {
            Gdx.app.postRunnable(new TransitionFinishRunnable(this));
        }
    }
    
}
