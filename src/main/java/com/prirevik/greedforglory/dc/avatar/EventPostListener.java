package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.Gdx;

class EventPostListener implements a.a.m {
    final CrossroadsScreen owner;

    EventPostListener(CrossroadsScreen owner) {
        this.owner = owner;
    }

    @Override
    public void a(int msgType, a.a.a_2<?> source) {
        // Only message type 8 does anything; its task is posted to run on the render thread.
        if (msgType == 8) {
            Gdx.app.postRunnable(new ReturnToKingdomTask(this));
        }

    }
}
