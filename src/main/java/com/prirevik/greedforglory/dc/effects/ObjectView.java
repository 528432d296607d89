package com.prirevik.greedforglory.dc.effects;

import b.a.e;

/**
 * Per-frame hooks: advance time, rebuild placement, add to a batch.
 */
public interface ObjectView {
    void update(float delta);
    void refreshTransform();
    void attachTo(e batch);
}
