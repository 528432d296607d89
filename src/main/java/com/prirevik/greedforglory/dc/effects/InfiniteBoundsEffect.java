package com.prirevik.greedforglory.dc.effects;

import com.prirevik.greedforglory.common.ui.RenderBatch;
import com.badlogic.gdx.math.collision.BoundingBox;

/**
 * Particle layer with infinite bounds that attaches nothing to the batch.
 */
public class InfiniteBoundsEffect extends ParticleLayer {

    /**
     * Adds nothing to the render batch. Only drawEffects draws this layer's particles.
     */
    @Override
    public void attachTo(RenderBatch renderBatch) {
    }

    @Override
    public void expandBounds(BoundingBox box) {
        // inf() replaces whatever the box held with infinite extent. It does not merge with the
        // existing contents.
        box.inf();
    }

    @Override
    public void calcBounds(BoundingBox box) {
        // The calculated bounds are the same infinite box that expandBounds produces.
        box.inf();
    }

}
