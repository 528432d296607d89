/*
 * Lifts the camera bounds whenever it is invoked, whatever the event type; startCameraMove places
 * it at the intro's start so the fly-over is not clamped.
 */
package com.prirevik.greedforglory.dc.avatar;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class TransitionStartListener implements TweenCallback {

    final CameraTransitionScreen screen;
    
    TransitionStartListener(CameraTransitionScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public void onEvent(int type, BaseTween<?> source) {
        CameraTransitionScreen.setCameraBounds(screen.camera, false);
    }
    
}
