/*
 * A libGDX GestureDetector that also routes scroll-wheel amounts to its GameScreenListener, so one
 * listener handles both gestures and scrolling.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.input.GestureDetector;

public class ZoomGestureDetector extends GestureDetector {
    private GameScreenListener listener;

    public ZoomGestureDetector(float halfTapSquareSize, float tapCountInterval, float longPressSeconds, float maxFlingDelay, GameScreenListener listener2) {
        super(halfTapSquareSize, tapCountInterval, longPressSeconds, maxFlingDelay, listener2);
        this.listener = listener2;
    }

    @Override
    public boolean scrolled(int amount) {
        // The listener's result is passed back, so returning true marks the scroll as handled.
        return this.listener.scrolled(amount);
    }
}
