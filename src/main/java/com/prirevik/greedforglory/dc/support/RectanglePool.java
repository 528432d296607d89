/*
 * Fills a libGDX Pool with new Rectangle instances, which the pool creates through newObject when
 * it has none free.
 */
package com.prirevik.greedforglory.dc.support;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Pool;

/**
 * Rectangle pool that makes them
 */
final class RectanglePool extends Pool {

    @Override
    protected Object newObject() {
        return newRectangle();
    }

    protected Rectangle newRectangle() {
        return new Rectangle();
    }

}
