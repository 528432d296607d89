/*
 * Runs on each timer tick to send the action queue's pending actions.
 */
package com.prirevik.greedforglory.dc.game;

import com.badlogic.gdx.utils.Timer.Task;

final class FlushTask extends Task {
   public void run() {
      ActionQueue.flushActions();
   }
}
