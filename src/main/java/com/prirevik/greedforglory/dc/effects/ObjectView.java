package com.prirevik.greedforglory.dc.effects;

import com.prirevik.greedforglory.common.ui.RenderBatch;

/**
 * Per-frame hooks: advance time, rebuild placement, add to a batch.
 */
public interface ObjectView {
    void update(float delta);
    void refreshTransform();
    void attachTo(RenderBatch batch);
}
