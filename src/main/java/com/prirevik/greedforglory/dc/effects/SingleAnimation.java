package com.prirevik.greedforglory.dc.effects;

/**
 * A view that plays a single animated model.
 */
public interface SingleAnimation {
    AnimationClip getClip();
}
