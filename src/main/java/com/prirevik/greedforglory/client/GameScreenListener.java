/*
 * Adds a scroll callback to libGDX's GestureListener; ZoomGestureDetector forwards scroll amounts
 * to it.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.input.GestureDetector.GestureListener;

public interface GameScreenListener extends GestureListener {
    boolean scrolled(int amount);
}
