/*
 * Supplies new Matrix4 instances to a libGDX Pool whenever obtaining from it finds no free object.
 */
package com.prirevik.greedforglory.dc.support;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Pool;

final class Matrix4Pool extends Pool {

    @Override
    protected Object newObject() {
        return newMatrix4();
    }
    
    protected Matrix4 newMatrix4() {
        return new Matrix4();
    }

}
