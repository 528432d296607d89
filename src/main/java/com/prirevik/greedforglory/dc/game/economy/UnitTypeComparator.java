/*
 * Orders BattleUnit objects by the housing space of their unit type, largest first. This is done
 * through a raw Comparator that casts both arguments.
 */
package com.prirevik.greedforglory.dc.game.economy;

import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;

import java.util.Comparator;

/**
 * Compares two units.
 */
@SuppressWarnings("rawtypes")
final class UnitTypeComparator implements Comparator {
  @Override
  public int compare(Object o1, Object o2) {
    return compareUnitTypes((BattleUnit) o1, (BattleUnit) o2);
  }
  
  /**
   * Compares the military capacity of two units, largest first.
   */
  public int compareUnitTypes(BattleUnit unit1, BattleUnit unit2) {
    // Second minus first gives descending order. For example, housing 5 against 1 gives 1 − 5 =
    // −4, so the unit with 5 sorts first.
    return UnitStats.getHousingSpace(unit2.unitType) - UnitStats.getHousingSpace(unit1.unitType);
  }
}
