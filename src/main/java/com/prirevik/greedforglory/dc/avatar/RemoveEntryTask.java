/*
 * Runnable that removes one entry from the scene's floatingEffects by identity, so an equal but
 * distinct Pair stays listed.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.client.Pair;

class RemoveEntryTask implements Runnable {
   final Pair entry;
   final ExpiringEntryListener parent;
   
   RemoveEntryTask(ExpiringEntryListener listener, Pair pair) {
      this.parent = listener;
      this.entry = pair;
   }

   @Override
   public void run() {
      this.parent.owner.floatingEffects.removeValue(this.entry, true);
   }
}
