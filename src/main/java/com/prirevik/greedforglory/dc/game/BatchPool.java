/*
 * Pools undo batches for the action queue; every free goes through recycleBatch, which clears the
 * batch before it goes back into the pool.
 */
package com.prirevik.greedforglory.dc.game;

import com.badlogic.gdx.utils.Pool;
import com.prirevik.common.util.undo.UndoBatch;

final class BatchPool extends Pool {
   public void free(Object o) {
      this.recycleBatch((UndoBatch)o);
   }

   protected Object newObject() {
      return this.createBatch();
   }

   protected UndoBatch createBatch() {
      return new UndoBatch();
   }

   public void recycleBatch(UndoBatch batch) {
      batch.clear();
      super.free(batch);
   }
}
