/*
 * Sets the screen's ready flag when the intro timeline reports COMPLETE (type 8), switching render
 * from the from screen to the to screen.
 */
package com.prirevik.greedforglory.dc.avatar;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class TransitionFlagListener implements TweenCallback {

    final CameraTransitionScreen screen;

    TransitionFlagListener(CameraTransitionScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        if (type == 8) {
            screen.ready = true;
        }
    }

}
