/*
 * Fills a libGDX Pool with new Vector2 instances, which the pool creates through newObject when it
 * has none free.
 */
package com.prirevik.greedforglory.dc.support;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

/**
 * Vector pool that makes them
 */
final class Vector2Pool extends Pool {

    @Override
    protected Object newObject() {
        return newVector2();
    }
    
    protected Vector2 newVector2() {
        return new Vector2();
    }

}
