/*
 * Pool that creates empty pending-action holders for the action queue.
 */
package com.prirevik.greedforglory.dc.game;

import com.badlogic.gdx.utils.Pool;

final class PendingActionPool extends Pool {
   protected Object newObject() {
      return this.createPendingAction();
   }

   protected PendingAction createPendingAction() {
      return new PendingAction();
   }
}
