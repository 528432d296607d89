package com.prirevik.greedforglory.dc.game.economy;

import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

import java.util.Comparator;

/**
 * Compares two structure objects based on their IDs.
 */
@SuppressWarnings("rawtypes")
final class StructureIdComparator implements Comparator {
  @Override
  public int compare(Object compA, Object compB) {
    return compareIds((TimedEntity)compA, (TimedEntity)compB);
  }
  
  /**
   * Compares the ID of the two given structures.
   */
  public int compareIds(TimedEntity compA, TimedEntity compB) {
    // Sorts by object ID: a smaller ID gives a negative result and sorts first.
    return (int) (compA.getObjectId() - compB.getObjectId());
  }
}
