/*
 * Runnable that returns the owning listener's camera to user control and then pushes that owner's
 * target screen.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.client.CameraMode;

class ReturnToKingdomTask implements Runnable {
    final EventPostListener listener;

    ReturnToKingdomTask(EventPostListener eventPostListener) {
        this.listener = eventPostListener;
    }

    @Override
    public void run() {
        // Camera bounds and mode are restored before the screen switch, so the pushed screen
        // starts with a user-controlled camera.
        CameraTransitionScreen.setCameraBounds(this.listener.owner.camera, true);
        this.listener.owner.camera.setMode(CameraMode.USER);
        this.listener.owner.game.pushScreen(this.listener.owner.toScreen);
    }
}
