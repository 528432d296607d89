/*
 * Pairs a queued action with its undo batch; resetting it when it goes back to the pool returns
 * the batch to the batch pool.
 */
package com.prirevik.greedforglory.dc.game;

import com.badlogic.gdx.utils.Pool.Poolable;
import com.prirevik.common.util.undo.UndoBatch;
import com.prirevik.greedforglory.battlelog.Action;

class PendingAction implements Poolable {
   Action action;
   UndoBatch batch;

   public void reset() {
      ActionQueue.batchPool.free(this.batch);
      this.batch = null;
      this.action = null;
   }
}
