package com.prirevik.greedforglory.dc.game.economy;

import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

import java.util.Comparator;

/**
 * Compares two structures based on their levels, not what type of structures
 * they boil down to.
 */
@SuppressWarnings("rawtypes")
final class StructureLevelComparator implements Comparator {
  @Override
  public int compare(Object compA, Object compB) {
    return compareLevels((TimedEntity)compA, (TimedEntity)compB);
  }
  
  /**
   * Compare the levels of the two given structures.
   */
  public int compareLevels(TimedEntity compA, TimedEntity compB) {
    // Sorts by level, lowest first: a level 3 structure against a level 5 one gives -2, so the
    // level 3 one comes first.
    return compA.getLevel() - compB.getLevel();
  }
}
