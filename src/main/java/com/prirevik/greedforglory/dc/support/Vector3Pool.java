/*
 * Fills a libGDX Pool with new Vector3 instances, which the pool creates through newObject when it
 * has none free.
 */
package com.prirevik.greedforglory.dc.support;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pool;

/**
 * Vector pool that makes them
 */
final class Vector3Pool extends Pool {
    
    @Override
    protected Object newObject() {
        return newVector3();
    }
    
    protected Vector3 newVector3() {
        return new Vector3();
    }

}
