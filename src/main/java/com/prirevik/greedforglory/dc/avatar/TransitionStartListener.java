package com.prirevik.greedforglory.dc.avatar;

class TransitionStartListener implements a.a.m {

    final CameraTransitionScreen screen;
    
    TransitionStartListener(CameraTransitionScreen screen) {
        this.screen = screen;
    }
    
    /**
     * Lifts the camera bounds on any callback type, so the animation can leave the zoomed box.
     */
    @Override
    public void a(int type, a.a.a_2<?> source) {
        CameraTransitionScreen.setCameraBounds(screen.camera, false);
    }
    
}
