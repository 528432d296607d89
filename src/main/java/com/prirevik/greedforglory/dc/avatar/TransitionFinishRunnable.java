/*
 * Ends an outro by confining the camera to the zoomed bounds, returning it to user control and
 * pushing the transition's target screen through the listener's screen reference.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.client.CameraMode;

class TransitionFinishRunnable implements Runnable {

    final TransitionFinishListener listener;
    
    TransitionFinishRunnable(TransitionFinishListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        CameraTransitionScreen.setCameraBounds(listener.screen.camera, true);
        listener.screen.camera.setMode(CameraMode.USER);
        listener.screen.game.pushScreen(listener.screen.toScreen);
    }
    
}
