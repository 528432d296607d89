package com.prirevik.greedforglory.dc.avatar;

class TransitionFlagListener implements a.a.m {

    final CameraTransitionScreen screen;

    TransitionFlagListener(CameraTransitionScreen screen) {
        this.screen = screen;
    }

    @Override
    public void a(int type, a.a.a_2<?> source) {
        // Only type 8 sets ready; other callback types are ignored.
        if (type == 8) {
            screen.ready = true;
        }
    }

}
