/*
 * Orders actions by ascending id so a sorted sync batch ends with its highest-numbered action.
 */
package com.prirevik.greedforglory.dc.game;

import com.prirevik.greedforglory.battlelog.Action;

import java.util.Comparator;

final class ActionIdComparator implements Comparator {
   public int compare(Object o1, Object o2) {
      return this.compareActionIds((Action)o1, (Action)o2);
   }

   public int compareActionIds(Action o1, Action o2) {
      return o1.id.intValue() - o2.id.intValue();
   }
}
