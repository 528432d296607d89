package com.prirevik.greedforglory.common.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RenderStatsTest {

    @Test
    public void groupIsRebuiltOnlyAfterMarkDirtyOrReset() {
        RenderStats batch = new RenderStats(null);
        assertTrue(batch.needsRebuild(AsyncCallback.WALLS));
        assertTrue(batch.getTimeSince(AsyncCallback.WALLS) >= 500);

        batch.beginCache(AsyncCallback.WALLS);
        batch.endCache();
        assertFalse(batch.needsRebuild(AsyncCallback.WALLS));

        batch.markDirty(AsyncCallback.WALLS);
        assertTrue(batch.needsRebuild(AsyncCallback.WALLS));
        assertTrue(batch.getTimeSince(AsyncCallback.WALLS) < 500);

        batch.beginCache(AsyncCallback.OBSTACLES);
        batch.endCache();
        batch.reset();
        assertTrue(batch.needsRebuild(AsyncCallback.OBSTACLES));
    }
}
