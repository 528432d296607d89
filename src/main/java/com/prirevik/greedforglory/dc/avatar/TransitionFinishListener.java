package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.Gdx;

class TransitionFinishListener implements a.a.m {

    final CameraTransitionScreen screen;
    
    TransitionFinishListener(CameraTransitionScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public void a(int type, a.a.a_2<?> source) {
        if (type == 8) {
            // The finish is posted to run on the render thread before a later frame, not inside
            // this callback.
            Gdx.app.postRunnable(new TransitionFinishRunnable(this));
        }
    }
    
}
