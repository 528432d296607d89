package com.prirevik.greedforglory.dc.game;

import com.prirevik.greedforglory.battlelog.Action2;

import java.util.Comparator;

final class ActionIdComparator implements Comparator {
   public int compare(Object o1, Object o2) {
      return this.compareActionIds((Action2)o1, (Action2)o2);
   }

   public int compareActionIds(Action2 o1, Action2 o2) {
      // Ascending id order. Both ids are positive counter values, so subtracting cannot overflow.
      return o1.id.intValue() - o2.id.intValue();
   }
}
