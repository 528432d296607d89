package com.prirevik.greedforglory.dc.game.economy;

import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;

import java.util.Comparator;

/**
 * Compares two unit types.
 */
@SuppressWarnings("rawtypes")
final class UnitStatsComparator implements Comparator {
  @Override
  public int compare(Object o1, Object o2) {
    return compareUnits((UnitType) o1, (UnitType) o2);
  }
  
  /**
   * Compares the barracks level that a unit is unlocked at.
   */
  public int compareUnits(UnitType type1, UnitType type2) {
    // Subtracting type1's level from type2's puts units unlocked at a higher barracks level first,
    // and equal levels compare as 0.
    return UnitStats.getBarracksLevel(type2) - UnitStats.getBarracksLevel(type1);
  }
}
