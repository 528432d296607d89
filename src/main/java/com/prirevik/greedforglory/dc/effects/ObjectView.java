package com.prirevik.greedforglory.dc.effects;

import com.prirevik.greedforglory.common.ui.RenderBatch;

/**
 * Per-frame hooks: advance time, rebuild placement, add to a batch.
 */
public interface ObjectView {
    void update(float delta);
    void refreshTransform();
    void attachTo(RenderBatch batch);
    /** Frees the view\'s effects when it is taken out of the world. */
    void reset();
}
