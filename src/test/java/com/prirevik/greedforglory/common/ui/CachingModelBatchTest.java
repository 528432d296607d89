/*
 * Checks that each cache group of a CachingModelBatch needs a rebuild until a beginCache/endCache
 * pair for it has run. markDirty flags the group again and resets its elapsed time below 500,
 * while a group never built reports at least 500. reset flags every group.
 */
package com.prirevik.greedforglory.common.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CachingModelBatchTest {

    @Test
    public void groupIsRebuiltOnlyAfterMarkDirtyOrReset() {
        CachingModelBatch batch = new CachingModelBatch(null);
        assertTrue(batch.needsRebuild(ModelCacheType.WALLS));
        assertTrue(batch.getTimeSince(ModelCacheType.WALLS) >= 500);

        batch.beginCache(ModelCacheType.WALLS);
        batch.endCache();
        assertFalse(batch.needsRebuild(ModelCacheType.WALLS));

        batch.markDirty(ModelCacheType.WALLS);
        assertTrue(batch.needsRebuild(ModelCacheType.WALLS));
        assertTrue(batch.getTimeSince(ModelCacheType.WALLS) < 500);

        // OBSTACLES is built here only to show that reset clears a group that had been built.
        batch.beginCache(ModelCacheType.OBSTACLES);
        batch.endCache();
        batch.reset();
        assertTrue(batch.needsRebuild(ModelCacheType.OBSTACLES));
    }
}
