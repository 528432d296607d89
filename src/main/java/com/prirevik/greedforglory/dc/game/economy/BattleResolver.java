/*
 * Runs the client side of a battle through static state shared by every method here. A prepare
 * method first gives each building a BuildingYield of gold and iron and sets the board's loot
 * totals and damage denominator. During play, the destroy and record methods raise the destroyed
 * value and stars, and collectResources moves loot to the attacker. A start method creates the one
 * pending report of its kind, placements and events are appended to it, and a libGDX Timer task
 * carries interim snapshots. The matching finish method converts times, grants bonuses, sends the
 * report and clears the static fields, so the order is prepare, start, play, finish.
 */
package com.prirevik.greedforglory.dc.game.economy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;
import com.prirevik.net.client.Message;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.client.GameException;
import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.battlelog.Action;
import com.prirevik.greedforglory.battlelog.Attack;
import com.prirevik.greedforglory.battlelog.AchievementType;
import com.prirevik.greedforglory.battlelog.BattleEvent;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.BuildingYield;
import com.prirevik.greedforglory.battlelog.ExpeditionMessage;
import com.prirevik.greedforglory.battlelog.LevelStatus;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.battlelog.SinglePlayerAttack;
import com.prirevik.greedforglory.battlelog.PracticeReport;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.game.ActionQueue;
import com.prirevik.greedforglory.dc.game.ProtoConverter;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.event.OwnedCount;
import com.prirevik.greedforglory.dc.game.entity.Board;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.Pickup;
import com.prirevik.greedforglory.dc.game.entity.Session;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.support.GameClock;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.acra.ACRA;

public abstract class BattleResolver {
  /**
   * 3 minutes, or 180000 ms; the extended delay below adds 30 seconds to it, giving 210000 ms.
   */
  final public static long SHORT_DELAY_MS = TimeUnit.MILLISECONDS.convert(3, TimeUnit.MINUTES);
  final public static long HALF_MINUTE_MS = TimeUnit.MILLISECONDS.convert(30, TimeUnit.SECONDS);
  final public static long FIVE_MINUTES_MS = TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES);
  final public static long EXTENDED_DELAY_MS = SHORT_DELAY_MS
      + TimeUnit.MILLISECONDS.convert(30, TimeUnit.SECONDS);
  final public static long HALF_DAY_MS = TimeUnit.MILLISECONDS.convert(12, TimeUnit.HOURS);
  final public static long SIXTEEN_HOURS_MS = TimeUnit.MILLISECONDS.convert(16, TimeUnit.HOURS);

  /**
   * Holds the skirmish reward granted by the most recent finishSkirmishReport; no other method
   * here writes it.
   */
  public static int lastGoldGained = 0;
  /**
   * Each pending report is non-null only between its start method and its finish method, and the
   * record and add methods silently drop input while it is null.
   */
  private static Attack pendingBattleReport;
  private static SinglePlayerAttack pendingSkirmishReport;
  private static PracticeReport pendingPracticeReport;
  /**
   * Set when a KINGDOM_FLAG placement is recorded, so that the finish methods leave the flag out
   * of the units-placed count; every start and finish resets it.
   */
  private static boolean kingdomFlagPlaced;

  // reward limits set when a battle is prepared
  private static int maxGoldReward;
  private static int defaultGoldReward;
  /**
   * Only prepareSkirmish sets the iron limits, and only recordDestruction reads them, to compute
   * the glory penalty; prepareAttack leaves them unchanged.
   */
  private static int maxIronReward;
  private static int defaultIronReward;

  // task that sends interim reports, and the world those reports describe
  private static Task reportTask;
  /**
   * Read by sendInterimReport for live destruction, loot and yields, and cleared by the battle and
   * skirmish finish methods; practice reports never set it.
   */
  private static Board currentWorld;

  /**
   * Sets up production, loot and counters for an attack.
   */
  public static void prepareAttack(
      Board board,
      Session attacker,
      Session defender,
      int gameTimePassed,
      long now,
      int maxGold,
      int defaultGold,
      float prodFactor) {
    // Hoard and pit loot is 20% of the attacker's stock above the first 1000, capped at 199000,
    // then scaled by prodFactor; for example, 6000 gold with prodFactor 1 gives (6000-1000)*0.2 =
    // 1000.
    float goldHoardMax = prodFactor * Math.min(Math.max(attacker.getGold() - 1000, 0) * 0.2f, 199000);
    float ironPitMax = prodFactor * Math.min(Math.max(attacker.getIron() - 1000, 0) * 0.2f, 199000);
    maxGoldReward = maxGold;
    defaultGoldReward = defaultGold;

    // The first pass sums hoard and pit capacities, so each storage building can later take a
    // share in proportion to its capacity, and it counts the buildings that matter for
    // destruction.
    int totalValue = 0;
    int totalGoldValue = 0;
    int totalIronValue = 0;
    for (TimedEntity be : board.getBuildings()) {
      BuildingType type = be.getType();
      if (type == BuildingType.GOLD_HOARD) {
        totalGoldValue += BuildingStats.getCapacity(type, be.getLevel());
      } else if (type == BuildingType.IRON_PIT) {
        totalIronValue += BuildingStats.getCapacity(type, be.getLevel());
      }
      totalValue += getDamageValue(be);
    }
    // The denominator must be set before any destruction is recorded, because the destroy methods
    // report a zero denominator as an error.
    board.setDamageDenominator(totalValue);

    float incGold = 0;
    float incIron = 0;
    for (TimedEntity be : board.getBuildings()) {
      // Every building gets a yield entry, including types that fall to the default case and carry
      // no gold or iron set here, so that findBuilding succeeds for all of them later.
      BuildingYield by = new BuildingYield();
      by.buildingId = be.getObjectId();
      switch (be.getType()) {
        // Mines and quarries give half of what they have produced up to now, scaled by prodFactor.
        case GOLD_MINE:
          by.gold = 0.5f * prodFactor * ResourceProduction.getProducedAmount(be, attacker, now);
          by.goldRemaining = by.gold;
          incGold += by.goldRemaining;
          break;
        case IRON_QUARRY:
          by.iron = 0.5f * prodFactor * ResourceProduction.getProducedAmount(be, attacker, now);
          by.ironRemaining = by.iron;
          incIron += by.ironRemaining;
          break;
        // Capacity shares split goldHoardMax: hoards of capacity 3000 and 1000 with a max of 1000
        // get 750 and 250.
        case GOLD_HOARD:
          float incomingGold =
              BuildingStats.getCapacity(be.getType(), be.getLevel()) / (float) (totalGoldValue);
          by.gold = goldHoardMax * incomingGold;
          by.goldRemaining = by.gold;
          incGold += by.goldRemaining;
          break;
        case IRON_PIT:
          float incomingIron =
              BuildingStats.getCapacity(be.getType(), be.getLevel()) / (float) (totalIronValue);
          by.iron = ironPitMax * incomingIron;
          by.ironRemaining = by.iron;
          incIron += by.ironRemaining;
          break;
        // The town center holds up to the 1000 that the hoard formula leaves out, so an attacker
        // with 600 gold puts 600 here and 0 in the hoards.
        case TOWN_CENTER:
          by.gold = (float) Math.min(attacker.getGold(), 1000);
          by.iron = (float) Math.min(attacker.getIron(), 1000);
          by.goldRemaining = by.gold;
          by.ironRemaining = by.iron;
          incGold += by.goldRemaining;
          incIron += by.ironRemaining;
          break;

        default:
          break;
      }

      board.putBuilding(be, by);
    }

    // Defending armies start hidden, inactive and locked for the battle.
    for (Pickup p : board.getArmies()) {
      p.setActive(false);
      p.setRevealed(false);
      p.setLocked(true);
    }

    // The float sums are truncated to int, and the available amounts start equal to the totals and
    // fall as collectGold and collectIron draw on them.
    board.setTotalGold((int) incGold);
    board.setTotalIron((int) incIron);
    board.setAvailableGold((int) incGold);
    board.setAvailableIron((int) incIron);
    board.setMaxReward(maxGold);
    board.setGloryChange(0);
  }

  public static void prepareExpeditionLoot(
      Board board,
      int availGold,
      int availIron,
      float prevGoldDmgPercent,
      float prevIronDmgPercent) {
    // Loot already taken in earlier runs is removed first: 5000 gold with a previous damage of 0.4
    // leaves 3000.
    int incomingGold = (int) (availGold * (1.0f - prevGoldDmgPercent));
    int incomingIron = (int) (availIron * (1.0f - prevIronDmgPercent));
    board.setTotalGold(incomingGold);
    board.setTotalIron(incomingIron);
    board.setAvailableGold(incomingGold);
    board.setAvailableIron(incomingIron);

    // Up to 1000 of each resource always goes to the stronghold; the rest is meant for hoards and
    // pits.
    int storedGold = Math.min(incomingGold, 1000);
    int storedIron = Math.min(incomingIron, 1000);
    int unstoredGold = incomingGold - storedGold;
    int unstoredIron = incomingIron - storedIron;

    // get data needed for hoard distribution
    int totalValue = 0;
    int totalGoldValue = 0;
    int totalIronValue = 0;
    for (TimedEntity be : board.getBuildings()) {
      BuildingType type = be.getType();
      if (type == BuildingType.GOLD_HOARD) {
        totalGoldValue += BuildingStats.getCapacity(type, be.getLevel());
      } else if (type == BuildingType.IRON_PIT) {
        totalIronValue += BuildingStats.getCapacity(type, be.getLevel());
      }
      totalValue += getDamageValue(be);
    }
    board.setDamageDenominator(totalValue);

    // Whatever exceeds the total hoard capacity also moves to the stronghold. For example, 9000
    // incoming gold gives 1000 stored and 8000 unstored; with a hoard capacity of 5000, goldUsed
    // is 3000, so 4000 ends up stored and 5000 unstored.
    int goldUsed = unstoredGold - totalGoldValue;
    int ironUsed = unstoredIron - totalIronValue;
    if (goldUsed > 0) {
      storedGold += goldUsed;
      unstoredGold -= goldUsed;
    }
    if (ironUsed > 0) {
      unstoredIron -= ironUsed;
      storedIron += ironUsed;
    }

    // The expedition spreads loot only across hoards, pits and the stronghold, and it sets no
    // reward limit or glory on the board.
    for (TimedEntity be : board.getBuildings()) {
      switch (be.getType()) {

        // Mines get an explicit zero-iron yield so that lookups still find them; continue and
        // break act the same inside this switch.
        case GOLD_MINE:
        case IRON_QUARRY: {
          // mines do not drop any loot
          BuildingYield by = new BuildingYield();
          by.buildingId = be.getObjectId();
          by.iron = 0f;
          by.ironRemaining = by.iron;
          board.putBuilding(be, by);
          continue;
        }
        // The hoard's capacity share of the unstored gold never exceeds the hoard capacity,
        // because of the adjustment above.
        case GOLD_HOARD: {
          BuildingYield by = new BuildingYield();
          by.buildingId = be.getObjectId();
          float goldShare =
              BuildingStats.getCapacity(be.getType(), be.getLevel()) / (float) (totalGoldValue);
          by.gold = (float) unstoredGold * goldShare;
          by.goldRemaining = by.gold;
          board.putBuilding(be, by);
          break;
        }
        case IRON_PIT: {
          BuildingYield by = new BuildingYield();
          by.buildingId = be.getObjectId();
          float ironShare =
              BuildingStats.getCapacity(be.getType(), be.getLevel()) / (float) (totalIronValue);
          by.iron = (float) unstoredIron * ironShare;
          by.ironRemaining = by.iron;
          board.putBuilding(be, by);
          break;
        }
        // The stronghold receives the stored amounts of both resources as one combined yield.
        case ORC_STRONGHOLD: {
          BuildingYield by = new BuildingYield();
          by.buildingId = be.getObjectId();
          by.gold = (float) storedGold;
          by.goldRemaining = by.gold;
          by.iron = (float) storedIron;
          by.ironRemaining = by.iron;
          board.putBuilding(be, by);
          break;
        }
        default:
          break;

      }
    }
    for (Pickup p : board.getArmies()) {
      p.setActive(false);
      p.setRevealed(false);
      p.setLocked(true);
    }
  }

  public static void prepareExpedition(
      Board board,
      ExpeditionMessage expedition,
      float prevGoldDmgPercent,
      float prevIronDmgPercent) {
    // Unwraps the boxed gold and iron of the message with intValue before distributing them.
    prepareExpeditionLoot(
        board,
        expedition.gold.intValue(),
        expedition.iron.intValue(),
        prevGoldDmgPercent,
        prevIronDmgPercent);
  }

  /**
   * Sets up production, loot and counters for a skirmish attack.
   */
  public static void prepareSkirmish(
      Board board,
      int goldAvail,
      int ironAvail,
      long skirmishDurationMS,
      boolean isPlayer,
      float prodFactor,
      int maxGold,
      int defaultGold,
      int maxIron,
      int defaultIron) {

    // Same formulas as prepareAttack, but based on the passed available amounts rather than a
    // session, and with production computed over the skirmish duration.
    float goldHoardMax = prodFactor * Math.min(Math.max(goldAvail - 1000, 0) * 0.2f, 199000);
    float ironPitMax = prodFactor * Math.min(Math.max(ironAvail - 1000, 0) * 0.2f, 199000);
    maxGoldReward = maxGold;
    defaultGoldReward = defaultGold;
    // These iron limits feed computeGloryPenalty in recordDestruction.
    maxIronReward = maxIron;
    defaultIronReward = defaultIron;

    int totalValue = 0;
    int totalGoldValue = 0;
    int totalIronValue = 0;
    for (TimedEntity be : board.getBuildings()) {
      BuildingType type = be.getType();
      if (type == BuildingType.GOLD_HOARD) {
        totalGoldValue += BuildingStats.getCapacity(type, be.getLevel());
      } else if (type == BuildingType.IRON_PIT) {
        totalIronValue += BuildingStats.getCapacity(type, be.getLevel());
      }
      totalValue += getDamageValue(be);
    }
    board.setDamageDenominator(totalValue);

    float incGold = 0;
    float incIron = 0;
    for (TimedEntity be : board.getBuildings()) {
      switch (be.getType()) {
        case GOLD_MINE: {
          BuildingYield by = new BuildingYield();
          by.buildingId = be.getObjectId();
          by.gold =
              0.5f * prodFactor
                  * ResourceProduction.computeProducedAmount(be, isPlayer, skirmishDurationMS);
          by.goldRemaining = by.gold;
          incGold += by.goldRemaining;
          board.putBuilding(be, by);
          break;
        }
        case IRON_QUARRY: {
          BuildingYield by = new BuildingYield();
          by.buildingId = be.getObjectId();
          by.iron =
              0.5f * prodFactor
                  * ResourceProduction.computeProducedAmount(be, isPlayer, skirmishDurationMS);
          by.ironRemaining = by.iron;
          incIron += by.ironRemaining;
          board.putBuilding(be, by);
          break;
        }
        case GOLD_HOARD: {
          BuildingYield by = new BuildingYield();
          by.buildingId = be.getObjectId();
          float incomingGold =
              BuildingStats.getCapacity(be.getType(), be.getLevel()) / (float) (totalGoldValue);
          by.gold = goldHoardMax * incomingGold;
          by.goldRemaining = by.gold;
          incGold += by.goldRemaining;
          board.putBuilding(be, by);
          break;
        }
        case IRON_PIT: {
          BuildingYield by = new BuildingYield();
          by.buildingId = be.getObjectId();
          float incomingIron =
              BuildingStats.getCapacity(be.getType(), be.getLevel()) / (float) (totalIronValue);
          by.iron = ironPitMax * incomingIron;
          by.ironRemaining = by.iron;
          incIron += by.ironRemaining;
          board.putBuilding(be, by);
          break;
        }
        case TOWN_CENTER: {
          BuildingYield by = new BuildingYield();
          by.buildingId = be.getObjectId();
          by.gold = (float) Math.min(goldAvail, 1000);
          by.iron = (float) Math.min(ironAvail, 1000);
          by.goldRemaining = by.gold;
          by.ironRemaining = by.iron;
          incGold += by.goldRemaining;
          incIron += by.ironRemaining;
          board.putBuilding(be, by);
          break;
        }
        default:
          break;
      }
    }

    for (Pickup p : board.getArmies()) {
      p.setActive(false);
      p.setRevealed(false);
      p.setLocked(true);
    }

    board.setTotalGold((int) incGold);
    board.setTotalIron((int) incIron);
    board.setAvailableGold((int) incGold);
    board.setAvailableIron((int) incIron);
    board.setMaxReward(maxGold);
    board.setGloryChange(0);
  }

  /**
   * Destroy a Building
   */
  public static boolean destroyBuilding(
      Board board,
      TimedEntity destroyed,
      Session attacker,
      Session defender,
      int maxGold,
      int maxIron,
      int lootLevel) {
    boolean reportGenerated = false;
    // A zero denominator is reported silently through ACRA and the method continues; nothing is
    // thrown.
    if (board.getDamageDenominator() == 0) {
      String message = "World had damageDenominator of 0, but building destroyed: " + destroyed.getType();
      ACRA.getErrorReporter().handleSilentException(new Throwable(message));
    }

    // The destroyed building's yield is marked fully damaged, and its size starts at the
    // building's capacity.
    BuildingYield by = board.findBuilding(destroyed);
    by.damage = 1f;
    by.size = (float) destroyed.getCapacity();

    // a wall takes its physical size from its pickup
    if (destroyed.getType() == BuildingType.WALL) {
      // A wall's pickup, found by the wall's object id, overrides the size when one exists.
      Pickup p = board.getArmy(destroyed.getObjectId());
      if (p != null) {
        by.size = (float) p.getCapacity();
      }
    }

    switch (destroyed.getType()) {
      case TOWN_CENTER:
        attacker.getEventListener().onRemoved(attacker, AchievementType.SUBJUGATOR, 1);
        break;
      case WALL:
        attacker.getEventListener().onRemoved(attacker, AchievementType.OFF_THE_WALL, 1);
        break;
      case BUILDER_SHOP:
        attacker.getEventListener().onRemoved(attacker, AchievementType.CLOSE_UP_SHOP, 1);
        break;
      case TREBUCHET:
        attacker.getEventListener().onRemoved(attacker, AchievementType.TREBUCHET_TROUNCER, 1);
        break;
      case ICE_CATAPULT:
        attacker.getEventListener().onRemoved(attacker, AchievementType.KAPUT_CATAPULT, 1);
        break;
      default:
        break;
    }
    // Star rules: destroying the town center gives one star, moving the board's destroyed fraction
    // from below 0.5 to 0.5 or more gives one, and reaching 1.0 sets exactly 3. A town center
    // first and then half the base makes 2; full destruction always makes 3, whatever came before.
    float oldDown = board.getDestroyedFraction();
    int value = getDamageValue(destroyed);
    board.setDestroyedValue(board.getDestroyedValue() + value);
    float nowDown = board.getDestroyedFraction();
    if (destroyed.getType() == BuildingType.TOWN_CENTER) {
      board.setStars(board.getStars() + 1);
      ProgressionRules.addExperience(attacker, destroyed.getLevel());
      // Glory uses the static reward limits stored by the prepare method, not the maxGold argument
      // of this method.
      board.setGloryChange(computeGlory(maxGoldReward, defaultGoldReward, board.getStars()));
    }
    if (oldDown < 0.5f && nowDown >= 0.5f) {
      board.setStars(board.getStars() + 1);
      board.setGloryChange(computeGlory(maxGoldReward, defaultGoldReward, board.getStars()));
    }
    if (nowDown >= 1.0f) {
      board.setStars(3);
      board.setGloryChange(computeGlory(maxGoldReward, defaultGoldReward, board.getStars()));
    }
    // Full destruction ends the battle at once through finishBattleReport with forced set, and the
    // caller learns from the result whether a report was sent.
    if (nowDown >= 1.0f) {
      reportGenerated =
          BattleResolver
              .finishBattleReport(board, attacker, defender, false, true, maxGold, maxIron, lootLevel);
    }

    return reportGenerated;
  }

  /**
   * How much a building counts towards destruction: walls and level 0
   * kingdom castles count for nothing.
   */
  public static int getDamageValue(TimedEntity be) {
    // Each counted building adds 1, so the denominator is simply the number of counted buildings,
    // and destroying a wall never moves the fraction.
    return (be.getType() == BuildingType.WALL
        || (be.getType() == BuildingType.KINGDOM_CASTLE && be.getLevel() == 0)) ? 0 : 1;
  }

  /**
   * Applies the same star rules as destroyBuilding, with the orc stronghold also counting, but it
   * changes no yields, fires no achievements, and never finishes a report.
   */
  public static void recordDestruction(Board board, TimedEntity destroyed) {
    int maxGold = maxGoldReward;
    float oldDown = board.getDestroyedFraction();
    int value = getDamageValue(destroyed);
    board.setDestroyedValue(board.getDestroyedValue() + value);
    float nowDown = board.getDestroyedFraction();

    if (destroyed.getType() == BuildingType.TOWN_CENTER
        || destroyed.getType() == BuildingType.ORC_STRONGHOLD) {
      board.setStars(board.getStars() + 1);
      board.setGloryChange(computeGlory(maxGold, defaultGoldReward, board.getStars()));
      // The penalty is recomputed together with glory each time the stars change.
      board.setGloryPenalty(computeGloryPenalty(maxIronReward, defaultIronReward, board.getStars()));
    }
    if (oldDown < 0.5f && nowDown >= 0.5f) {
      board.setStars(board.getStars() + 1);
      board.setGloryChange(computeGlory(maxGold, defaultGoldReward, board.getStars()));
      board.setGloryPenalty(computeGloryPenalty(maxIronReward, defaultIronReward, board.getStars()));
    }
    if (nowDown >= 1.0f) {
      board.setStars(3);
      board.setGloryChange(computeGlory(maxGold, defaultGoldReward, board.getStars()));
      board.setGloryPenalty(computeGloryPenalty(maxIronReward, defaultIronReward, board.getStars()));
    }
  }

  /**
   * Destroy a Building in a skirmish
   */
  public static boolean destroySkirmishBuilding(
      Board board,
      TimedEntity destroyed,
      Session attacker,
      LevelStatus kingdom,
      int maxGold,
      int mineGold,
      int mineIron,
      int goldLimit,
      int ironLimit) {
    // The skirmish version awards its extra star for the orc stronghold and changes no glory; only
    // full destruction finishes the skirmish report.
    boolean reportGenerated = false;
    if (board.getDamageDenominator() == 0) {
      String message = "World had damageDenominator of 0, but building destroyed: " + destroyed.getType();
      ACRA.getErrorReporter().handleSilentException(new Throwable(message));
    }

    float oldDown = board.getDestroyedFraction();
    int value = getDamageValue(destroyed);
    board.setDestroyedValue(board.getDestroyedValue() + value);
    float nowDown = board.getDestroyedFraction();
    if (destroyed.getType() == BuildingType.ORC_STRONGHOLD) {
      board.setStars(board.getStars() + 1);
    }
    if (oldDown < 0.5f && nowDown >= 0.5f) {
      board.setStars(board.getStars() + 1);
    }
    if (nowDown >= 1.0f) {
      board.setStars(3);
    }
    if (nowDown >= 1.0f) {
      reportGenerated =
          finishSkirmishReport(
              board,
              attacker,
              kingdom,
              maxGold,
              mineGold,
              mineIron,
              goldLimit,
              ironLimit,
              false,
              true);
    }

    return reportGenerated;
  }

  /**
   * Practice skips the zero-denominator check, loot and glory; it only tracks stars and finishes
   * the report at full destruction.
   */
  public static boolean destroyPracticeBuilding(
      Board board,
      TimedEntity destroyed,
      Session attacker,
      Session defender) {
    boolean reportGenerated = false;
    float oldDown = board.getDestroyedFraction();
    board.setDestroyedValue(board.getDestroyedValue() + getDamageValue(destroyed));
    float nowDown = board.getDestroyedFraction();
    if (destroyed.getType() == BuildingType.TOWN_CENTER) {
      board.setStars(board.getStars() + 1);
    }
    if (oldDown < 0.5f && nowDown >= 0.5f) {
      board.setStars(board.getStars() + 1);
    }
    if (nowDown >= 1.0f) {
      board.setStars(3);
    }
    if (nowDown >= 1.0f) {
      reportGenerated = finishPracticeReport(board, attacker, defender, false, true);
    }

    return reportGenerated;
  }

  /**
   * Collect from Resource Generation Building.
   */
  public static int collectResources(
      TimedEntity m,
      Board world,
      float timePassed,
      Session owner,
      int maxGold,
      int maxIron,
      boolean animate) {
    int returnValue = 0;
    BuildingYield by;
    float fraction;
    // A negative health means the last hit went past zero, and that excess is taken off
    // timePassed: maxHealth 100, health -5 and timePassed 20 give 15, so fraction is 0.15 of the
    // building's yield.
    if (m.getHealth() < 0) {
      timePassed += m.getHealth();
    }
    // Collecting in proportion to damage means a building's yield is used up exactly when its
    // health reaches zero.
    fraction = timePassed / m.getMaxHealth();
    switch (m.getType()) {
      case GOLD_MINE:
      case GOLD_HOARD:
        by = world.findBuilding(m);
        returnValue +=
            collectGold(world, owner, by, by != null ? fraction * by.gold : 0, maxGold, animate);
        break;
      case IRON_QUARRY:
      case IRON_PIT:
        by = world.findBuilding(m);
        returnValue += collectIron(world, owner, by, fraction * by.iron, maxIron, animate);
        break;
      case ORC_STRONGHOLD:
        by = world.findBuilding(m);
        returnValue +=
            collectGold(world, owner, by, fraction * by.gold, maxGold, animate);
        returnValue += collectIron(world, owner, by, fraction * by.iron, maxIron, animate);
        break;
      case TOWN_CENTER:
        by = world.findBuilding(m);
        // A town center without a yield entry collects nothing.
        if (by == null) {
          break;
        }
        returnValue +=
            collectGold(world, owner, by, fraction * by.gold, maxGold, animate);
        returnValue += collectIron(world, owner, by, fraction * by.iron, maxIron, animate);
        break;
      default:
        break;
    }
    return returnValue;
  }

  /**
   * Generate Attacker Gold Loot
   */
  private static int collectGold(
      Board w,
      Session s,
      BuildingYield by,
      float change,
      int maxGold,
      boolean animate) {
    // The board's available gold falls by the exact float amount, while the attacker is paid whole
    // units, with the fractions carried in the board's gold remainder.
    w.setAvailableGold(w.getAvailableGold() - change);
    if (by != null) {
      by.goldRemaining = by.goldRemaining - change;
    }
    int incChange = (int) Math.floor(change);
    float fracChange = change - incChange + w.getGoldRemainder();
    // Carry example: change 2.7 with remainder 0.5 gives 2 whole units and 1.2 in fractions, which
    // becomes 3 units and a remainder of 0.2.
    if (fracChange >= 1.0f) {
      fracChange -= 1.0f;
      incChange++;
    }
    w.setGoldRemainder(fracChange);
    int updatedTotal = s.getGold() + incChange;
    // The session changes only when animate is set, capped at maxGold; the whole-unit amount is
    // returned either way.
    if (animate) {
      s.setGold(Math.min(updatedTotal, maxGold));
    }
    return incChange;
  }

  /**
   * Generate Attacker Iron Loot
   */
  private static int collectIron(
      Board w,
      Session s,
      BuildingYield by,
      float change,
      int maxIron,
      boolean animate) {
    // Mirrors collectGold for iron and keeps its own remainder on the board; the yield must be
    // non-null here.
    w.setAvailableIron(w.getAvailableIron() - change);
    by.ironRemaining = by.ironRemaining - change;
    int incChange = (int) Math.floor(change);
    float fracChange = change - incChange + w.getIronRemainder();
    if (fracChange >= 1.0f) {
      fracChange -= 1.0f;
      incChange++;
    }
    w.setIronRemainder(fracChange);
    int updatedTotal = s.getIron() + incChange;
    if (animate) {
      s.setIron(Math.min(updatedTotal, maxIron));
    }
    return incChange;
  }

  /**
   * Prepare the report and schedule the interim reports.
   */
  public static void startBattleReport(
      long alertTime,
      long alertId,
      Session player,
      String defenderName,
      long availGold,
      boolean flag,
      long offenseStun,
      Board world) {
    // A positive offenseStun clears the last attack time; otherwise the shield end time is
    // cleared. Each is written only when it is not already zero.
    if (offenseStun > 0) {
      if (player.getLastAttackTime() != 0) {
        player.setLastAttackTime(0);
      }
    } else if (player.getShieldEndTime() != 0) {
      player.setShieldEndTime(0);
    }
    // The time base is reset first, so that the start time and every action time recorded
    // afterwards are raw time-base values; the finish methods convert them with
    // GameClock.toGameTime.
    CityBuilder.resetTimeBase();
    kingdomFlagPlaced = false;
    pendingBattleReport = new Attack();
    pendingBattleReport.alertTime.setTime(alertTime);
    pendingBattleReport.startTime.setTime(CityBuilder.getTimeBase());
    pendingBattleReport.alertId = alertId;
    pendingBattleReport.defenderName = defenderName;
    pendingBattleReport.availGold = availGold;
    pendingBattleReport.offenseStun = offenseStun;
    pendingBattleReport.flag = flag;
    currentWorld = world;
    reportTask = new CastleRefreshTask();
    // libGDX Timer delays are in seconds, so the first interim report goes out after 20 to 40
    // seconds; sendInterimReport reschedules the same task.
    Timer.schedule(reportTask, MathUtils.random(20, 40));
  }

  /**
   * Prepare the skirmish report and schedule the interim reports.
   */
  public static void startSkirmishReport(
      String defenderName,
      Board world) {
    // Same set-up as startBattleReport, with no alert data or shield handling, and with its own
    // refresh task.
    CityBuilder.resetTimeBase();
    kingdomFlagPlaced = false;
    pendingSkirmishReport = new SinglePlayerAttack();
    pendingSkirmishReport.defenderName = defenderName;
    pendingSkirmishReport.startTime.setTime(CityBuilder.getTimeBase());
    currentWorld = world;
    reportTask = new CastleRefreshTaskB();
    Timer.schedule(reportTask, MathUtils.random(20, 40));
  }

  /**
   * Prepare the report for practice army.
   */
  public static void startPracticeReport(
      long alertTime,
      long alertId,
      Session player) {
    // Practice reports get no currentWorld and no interim task, so they are only sent when
    // finished.
    CityBuilder.resetTimeBase();
    kingdomFlagPlaced = false;
    pendingPracticeReport = new PracticeReport();
    pendingPracticeReport.alertTime.setTime(alertTime);
    pendingPracticeReport.startTime.setTime(CityBuilder.getTimeBase());
    pendingPracticeReport.alertId = alertId;
  }

  /**
   * Completes the pending battle report, grants bonuses and sends it.
   * Returns false if there was no pending report.
   */
  public static boolean finishBattleReport(
      Board world,
      Session attacker,
      Session defender,
      boolean pendingWin,
      boolean forced,
      int maxGold,
      int maxIron,
      int lootLevel) {
    boolean reportGenerated = false;
    if (pendingBattleReport != null) {
      // The off-by-one correction runs before loot and bonuses are read, so the attacker's
      // resources already include that last unit.
      applyResourceOffByOne(world, attacker, maxGold, maxIron);
      long reportEndTime = GameClock.toGameTime(CityBuilder.getTimeBase());
      // A forced finish, caused by full destruction, adds 25 game-time units to the end time.
      if (forced) {
        reportEndTime += 25;
      }
      pendingBattleReport.endTime.setTime(reportEndTime);
      // The start time is converted in place from the time base to game time; this happens once,
      // because the report is cleared at the end.
      pendingBattleReport.startTime.setTime(GameClock.toGameTime(pendingBattleReport.startTime.getTime()));
      pendingBattleReport.destruction = world.getDestroyedFraction();
      if (world.getDamageDenominator() == 0) {
        int totalBuildings = 0;
        for (TimedEntity be : world.getBuildings()) {
          totalBuildings += getDamageValue(be);
        }
        String message = "World had damageDenominator of 0. Total Buildings: " + totalBuildings;
        ACRA.getErrorReporter().handleSilentException(new Throwable(message));
      }
      pendingBattleReport.pending = pendingWin;
      pendingBattleReport.goldLooted = world.getLootedGold();
      pendingBattleReport.ironLooted = world.getLootedIron();
      if (world.getLootedGold() >= 10000) {
        attacker.getEventListener().onRemoved(attacker, AchievementType.NEED_FOR_GREED, 1);
      }
      if (world.getLootedIron() >= 10000) {
        attacker.getEventListener().onRemoved(attacker, AchievementType.IRON_FIST, 1);
      }
      pendingBattleReport.stars = world.getStars();
      if (world.getStars() == 3) {
        attacker.getEventListener().onRemoved(attacker, AchievementType.PERFECTIONIST, 1);
      }

      // Final damage comes from health: health 30 of 120 gives 1 - 0.25 = 0.75. Every building
      // must have a yield entry.
      for (TimedEntity building : world.getBuildings()) {
        BuildingYield by = world.findBuilding(building);
        by.damage = 1.0f - building.getHealth() / (float) building.getMaxHealth();
        by.size = (float) building.getCapacity();
      }

      // An army's capacity replaces the size on the yield of the building it belongs to, matching
      // the wall handling in destroyBuilding.
      for (Pickup p : world.getArmies()) {
        BuildingYield by = world.findBuildingById(p.getBuildingId());
        if (by != null) {
          by.size = (float) p.getCapacity();
        }
      }

      // Yields are added to the report by reference, so the report carries the board's own
      // objects.
      for (BuildingYield by : world.getBuildingYields()) {
        pendingBattleReport.yields.add(by);
      }

      // Glory is applied only when at least one action was recorded, and the attacker's glory is
      // kept at zero or above; action times are converted to game time only in this case.
      if (pendingBattleReport.actions.size() != 0) {
        pendingBattleReport.gloryChange =
            computeGlory(
                maxGoldReward,
                defaultGoldReward,
                world.getStars());
        attacker.setGlory(Math.max(0, attacker.getGlory() + pendingBattleReport.gloryChange));
        attacker.getEventListener().onAdded(attacker, AchievementType.GLORY_SEEKER, attacker.getGlory());

        for (Action action : pendingBattleReport.actions) {
          action.time.setTime(GameClock.toGameTime(action.time.getTime()));
        }
      }
      world.setBattleDuration(pendingBattleReport.endTime.getTime() - pendingBattleReport.startTime.getTime());
      // Units placed leaves out the kingdom flag, which is itself recorded as an action.
      world.setUnitsPlaced(kingdomFlagPlaced ? pendingBattleReport.actions.size() - 1 : pendingBattleReport.actions.size());
      world.setGloryChange(
          pendingBattleReport.gloryChange);

      int firstTimeLootGain = 0;
      // Two or more stars may earn a first-win bonus from OfflineProtection. It adds the same
      // amount to gold and to iron, each capped, and starts protection at the report's end time.
      if (world.getStars() >= 2) {
        firstTimeLootGain = OfflineProtection.getLootLimit(attacker, lootLevel, pendingBattleReport.endTime.getTime());
        if (firstTimeLootGain > 0) {
          world.setFirstWinBonus(firstTimeLootGain);
          attacker.setGold(Math.min(maxGold, attacker.getGold() + firstTimeLootGain), "first win bonus");
          attacker.setIron(Math.min(maxIron, attacker.getIron() + firstTimeLootGain), "first win bonus");
          attacker.setProtectionStart(pendingBattleReport.endTime.getTime());
        }
      }

      // getPartialRefund is called twice per resource: the result with false is credited to the
      // attacker, and the result with true is only stored on the board as the VIP bonus.
      int outFlowGold = OfflineProtection.getPartialRefund(attacker, world.getLootedGold() + firstTimeLootGain, false);
      if (outFlowGold > 0) {
        attacker.setGold(Math.min(maxGold, outFlowGold + attacker.getGold()), "multi-player vip");
      }
      world.setVipGoldBonus(OfflineProtection.getPartialRefund(attacker, world.getLootedGold() + firstTimeLootGain, true));

      int outFlowIron = OfflineProtection.getPartialRefund(attacker, world.getLootedIron() + firstTimeLootGain, false);
      if (outFlowIron > 0) {
        attacker.setIron(Math.min(maxIron, outFlowIron + attacker.getIron()), "multi-player vip");
      }
      world.setVipIronBonus(OfflineProtection.getPartialRefund(attacker, firstTimeLootGain + world.getLootedIron(), true));

      ((CityBuilder) Gdx.app.getApplicationListener()).getConnection().send(pendingBattleReport);
      pendingBattleReport = null;
      kingdomFlagPlaced = false;
      currentWorld = null;
      reportTask.cancel();
      reportTask = null;
      reportGenerated = true;
    }
    return reportGenerated;
  }

  /**
   * When the loot is exactly one short of the total, that last unit is
   * granted and the available amount is set to zero.
   *
   * @param world
   * @param session
   * @param maxGold
   * @param maxIron
   */
  private static void applyResourceOffByOne(Board world, Session session, final int maxGold, final int maxIron) {
    // Total 500 with 499 looted sets available gold to 0 and gives the session 1 more gold, capped
    // at maxGold; the looted counters are not changed.
    if (world.getLootedGold() == world.getTotalGold() - 1) {
      world.setAvailableGold(0f);
      session.setGold(Math.min(session.getGold() + 1, maxGold), "resourceOffByOne");
      System.out.println("setting available gold == 0");
    }
    if (world.getLootedIron() == world.getTotalIron() - 1) {
      world.setAvailableIron(0f);
      session.setIron(
          Math.min(session.getIron() + 1, maxIron),
          "resourceOffByOne");
      System.out.println("setting available iron == 0");
    }

  }

  /**
   * Completes the pending skirmish report, updates the kingdom and sends it.
   * Returns false if there was no pending report.
   */
  public static boolean finishSkirmishReport(
      Board world,
      Session attacker,
      LevelStatus targetKingdom,
      int maxGold,
      int mineGold,
      int mineIron,
      int goldLimit,
      int ironLimit,
      boolean pendingWin,
      boolean forced) {
    boolean reportGenerated = false;
    if (pendingSkirmishReport != null) {
      // Skirmish caps come from goldLimit and ironLimit, while maxGold here is the skirmish reward
      // pool.
      applyResourceOffByOne(world, attacker, goldLimit, ironLimit);
      long reportEndTime = GameClock.toGameTime(CityBuilder.getTimeBase());
      if (forced) {
        reportEndTime += 25;
      }
      pendingSkirmishReport.endTime.setTime(reportEndTime);
      pendingSkirmishReport.startTime.setTime(GameClock.toGameTime(pendingSkirmishReport.startTime.getTime()));
      pendingSkirmishReport.destruction = world.getDestroyedFraction();
      if (world.getDamageDenominator() == 0) {
        int totalBuildings = 0;
        for (TimedEntity be : world.getBuildings()) {
          totalBuildings += getDamageValue(be);
        }
        String message = "World had damageDenominator of 0. Total Buildings: " + totalBuildings;
        ACRA.getErrorReporter().handleSilentException(new Throwable(message));
      }
      pendingSkirmishReport.pending = pendingWin;
      // The reward pays only stars not held before: with maxGold 100, earning 3 stars while
      // holding 1 pays parts two and three, 33 + 34 = 67.
      pendingSkirmishReport.reward =
          computeSkirmishReward(world.getStars(), targetKingdom.stars,
              maxGold);
      lastGoldGained = pendingSkirmishReport.reward;
      // The empty array fills the varargs of setGold, so no reason is recorded for the reward.
      attacker.setGold(Math.min(goldLimit, attacker.getGold() + pendingSkirmishReport.reward), new String[0]);
      pendingSkirmishReport.goldLooted = world.getLootedGold();
      pendingSkirmishReport.ironLooted = world.getLootedIron();
      pendingSkirmishReport.stars = world.getStars();

      for (BuildingYield by : world.getBuildingYields()) {
        pendingSkirmishReport.yields.add(by);
      }

      for (Action action : pendingSkirmishReport.actions) {
        action.time.setTime(GameClock.toGameTime(action.time.getTime()));
      }
      world.setBattleDuration(pendingSkirmishReport.endTime.getTime() - pendingSkirmishReport.startTime.getTime());
      world.setUnitsPlaced(kingdomFlagPlaced ? pendingSkirmishReport.actions.size() - 1 : pendingSkirmishReport.actions.size());

      // oldStars is kept for the achievement and the OwnedCount event, because the kingdom's stars
      // are raised to this battle's stars if they are higher.
      int oldStars = targetKingdom.stars;
      targetKingdom.stars = Math.max(targetKingdom.stars, world.getStars());
      // Damage fractions build up across runs: 500 looted from a mineGold of 2000 adds 0.25, so
      // 1500 remains if there was no earlier damage.
      targetKingdom.goldDamage = targetKingdom.goldDamage + pendingSkirmishReport.goldLooted / (float) mineGold;
      targetKingdom.ironDamage = targetKingdom.ironDamage + pendingSkirmishReport.ironLooted / (float) mineIron;
      targetKingdom.goldRemaining = (int) (mineGold * (1.0f - targetKingdom.goldDamage));
      targetKingdom.ironRemaining = (int) (mineIron * (1.0f - targetKingdom.ironDamage));
      // rewardRemaining is what a 3-star win would still pay given the stars now held.
      targetKingdom.rewardRemaining =
          computeSkirmishReward(
              3,
              targetKingdom.stars,
              maxGold);

      // ORC_CRUSHER is credited with the number of newly gained stars.
      if (world.getStars() > oldStars) {
        attacker.getEventListener().onRemoved(attacker, AchievementType.ORC_CRUSHER, world.getStars() - oldStars);
      }

      int outFlowGold = OfflineProtection.getPartialRefund(attacker, world.getLootedGold(), false);
      if (outFlowGold > 0) {
        attacker.setGold(Math.min(goldLimit, outFlowGold + attacker.getGold()), "single player vip", targetKingdom.id);
      }
      world.setVipGoldBonus(OfflineProtection.getPartialRefund(attacker, world.getLootedGold(), true));

      int outFlowIron = OfflineProtection.getPartialRefund(attacker, world.getLootedIron(), false);
      if (outFlowIron > 0) {
        attacker.setIron(Math.min(ironLimit, outFlowIron + attacker.getIron()), "single player vip", targetKingdom.id);
      }
      world.setVipIronBonus(OfflineProtection.getPartialRefund(attacker, world.getLootedIron(), true));

      // The event is posted after the kingdom is updated, carrying the stars it held before.
      MessageBus.post(new OwnedCount(targetKingdom, oldStars));

      ((CityBuilder) Gdx.app.getApplicationListener()).getConnection().send(pendingSkirmishReport);
      pendingSkirmishReport = null;
      kingdomFlagPlaced = false;
      currentWorld = null;
      reportTask.cancel();
      reportTask = null;
      reportGenerated = true;
    }
    return reportGenerated;
  }

  /**
   * Completes the pending practice report and sends it.
   * Returns false if there was no pending report.
   */
  public static boolean finishPracticeReport(
      Board world,
      Session attacker,
      Session defender,
      boolean pendingWin,
      boolean forced) {
    boolean reportGenerated = false;
    if (pendingPracticeReport != null) {
      // Practice applies no off-by-one correction, no loot bonuses and no glory; it only converts
      // times and records outcome and actions.
      long reportEndTime = GameClock.toGameTime(CityBuilder.getTimeBase());
      if (forced) {
        reportEndTime += 25;
      }
      pendingPracticeReport.endTime.setTime(reportEndTime);
      pendingPracticeReport.startTime.setTime(GameClock.toGameTime(pendingPracticeReport.startTime.getTime()));
      pendingPracticeReport.destruction = world.getDestroyedFraction();
      pendingPracticeReport.pending = pendingWin;
      pendingPracticeReport.stars = world.getStars();
      if (world.getStars() > 0) {
        attacker.getEventListener().onRemoved(attacker, AchievementType.PRACTICE_MAKES_PERFECT, 1);
      }
      for (BuildingYield by : world.getBuildingYields()) {
        pendingPracticeReport.yields.add(by);
      }

      for (Action action : pendingPracticeReport.actions) {
        action.time.setTime(GameClock.toGameTime(action.time.getTime()));
      }
      world.setBattleDuration(pendingPracticeReport.endTime.getTime() - pendingPracticeReport.startTime.getTime());
      world.setUnitsPlaced(kingdomFlagPlaced ? pendingPracticeReport.actions.size() - 1 : pendingPracticeReport.actions.size());

      ((CityBuilder) Gdx.app.getApplicationListener()).getConnection().send(pendingPracticeReport);
      pendingPracticeReport = null;
      kingdomFlagPlaced = false;
      reportGenerated = true;
    }
    return reportGenerated;
  }

  /**
   * Splits the total into three parts, one per star, and adds up the parts
   * for stars that were earned but not yet owned.
   */
  public static int computeSkirmishReward(int starsEarned, int starsOwned, int maxGold) {
    int maxValue = 0;
    // The three parts sum to maxGold: 100 gives apf 33 and remainder 1, so the parts are 33, 33
    // and 34; 101 has remainder 2, giving 33, 34 and 34.
    int apf = (int) Math.floor(maxGold / 3f);
    int modulus = maxGold % 3;
    int upperBonus = modulus == 2 ? 1 : 0;
    int lowerBonus = modulus >= 1 ? 1 : 0;
    if (starsEarned >= 1 && starsOwned < 1) {
      maxValue += apf;
    }
    if (starsEarned >= 2 && starsOwned < 2) {
      maxValue += apf + upperBonus;
    }
    if (starsEarned >= 3 && starsOwned < 3) {
      maxValue += apf + lowerBonus;
    }

    return maxValue;
  }

  /**
   * The position is converted to grid coordinates, and the time is stored as the raw time base,
   * which the finish methods convert; ids come from the counter in ActionQueue.
   */
  public static void recordBattlePlacement(Effect effect, Vector3 world, boolean barracksBuffed) {
    if (pendingBattleReport != null) {
      Action action = new Action();
      action.id = ActionQueue.actionIdCounter.getAndIncrement();
      action.type = ActionType.PLACE_UNIT;
      action.position = ProtoConverter.toGridPosition(world);
      action.time.setTime(CityBuilder.getTimeBase());
      action.description = describePlacement(effect, barracksBuffed);
      pendingBattleReport.actions.add(action);
      if (effect.getType() == UnitType.KINGDOM_FLAG) {
        kingdomFlagPlaced = true;
      }
    }
  }

  /**
   * Same as recordBattlePlacement, but for the pending skirmish report.
   */
  public static void recordSkirmishPlacement(Effect effect, Vector3 world, boolean barracksBuffed) {
    if (pendingSkirmishReport != null) {
      Action action = new Action();
      action.id = ActionQueue.actionIdCounter.getAndIncrement();
      action.type = ActionType.PLACE_UNIT;
      action.position = ProtoConverter.toGridPosition(world);
      action.time.setTime(CityBuilder.getTimeBase());
      action.description = describePlacement(effect, barracksBuffed);
      pendingSkirmishReport.actions.add(action);
      if (effect.getType() == UnitType.KINGDOM_FLAG) {
        kingdomFlagPlaced = true;
      }
    }
  }

  /**
   * Same as recordBattlePlacement, but for the pending practice report.
   */
  public static void recordPracticePlacement(Effect effect, Vector3 world, boolean barracksBuffed) {
    if (pendingPracticeReport != null) {
      Action action = new Action();
      action.id = ActionQueue.actionIdCounter.getAndIncrement();
      action.type = ActionType.PLACE_UNIT;
      action.position = ProtoConverter.toGridPosition(world);
      action.time.setTime(CityBuilder.getTimeBase());
      action.description = describePlacement(effect, barracksBuffed);
      pendingPracticeReport.actions.add(action);
      if (effect.getType() == UnitType.KINGDOM_FLAG) {
        kingdomFlagPlaced = true;
      }
    }
  }

  /**
   * Generate a String describing this placement action.
   * First portion is the UnitType name, then the effect's origin, then
   * whether the barracks buff applied.
   *
   * @param effect
   * @param barracksBuffed
   */
  private static String describePlacement(Effect effect, boolean barracksBuffed) {
    return effect.getType().name() + ":" + effect.getOwnerId() + ":" + barracksBuffed;
  }

  /**
   * The complement to describePlacement.
   *
   * @param placement
   */
  public static UnitType parseUnitType(String placement) {
    // Reads the text before the first colon as an enum name; UnitType.valueOf throws
    // IllegalArgumentException when that text names no constant.
    return UnitType.valueOf(placement.split(":")[0]);
  }

  /**
   * Zero stars give defaultGold; otherwise glory is the star share of maxGold as if no stars were
   * owned, so maxGold 90 with 2 stars gives 60.
   */
  public static int computeGlory(int maxGold, int defaultGold, int starsEarned) {
    int maxValue = 0;
    if (starsEarned != 0) {
      maxValue = computeSkirmishReward(starsEarned, 0, maxGold);
    } else {
      maxValue = defaultGold;
    }
    return maxValue;
  }

  public static int computeGloryPenalty(int maxIron, int defaultIron, int starsEarned) {
    int maxValue = 0;
    if (starsEarned != 0) {
      // The negated default is split in the same way: for defaultIron 100 and 3 stars,
      // floor(-33.33) is -34, and -100 % 3 is -1 so no bonus applies, giving -102, which is
      // negated to 102.
      maxValue = -computeSkirmishReward(starsEarned, 0, -defaultIron);
    } else {
      // Zero stars return maxIron.
      maxValue = maxIron;
    }
    return maxValue;
  }

  public static void chargeMatchCost(Session session, int activity) throws GameException {
    // Every level in goldForLevel costs at least 20, so the spend always runs and any
    // GameException from it reaches the caller.
    int goldCost = goldForLevel(activity);
    if (goldCost > 0) {
      ResourceSpender.spendResource(session, ResourceType.GOLD, goldCost, new String[] { "find match" });
    }
  }

  /**
   * Levels 1 to 11 use the table; any other value, including 0 and negative numbers, costs 3000.
   */
  public static int goldForLevel(int activity) {
    int goldCost;
    switch (activity) {
      case 1:
        goldCost = 20;
        break;
      case 2:
        goldCost = 100;
        break;
      case 3:
        goldCost = 150;
        break;
      case 4:
        goldCost = 220;
        break;
      case 5:
        goldCost = 340;
        break;
      case 6:
        goldCost = 500;
        break;
      case 7:
        goldCost = 760;
        break;
      case 8:
        goldCost = 1160;
        break;
      case 9:
        goldCost = 1500;
        break;
      case 10:
        goldCost = 2000;
        break;
      case 11:
        goldCost = 2500;
        break;
      default:
        goldCost = 3000;
    }
    return goldCost;
  }

  /**
   * Events that arrive while no report of the matching kind is pending are dropped.
   */
  public static void addBattleEvent(BattleEvent battleEvent) {
    if (pendingBattleReport != null) {
      pendingBattleReport.events.add(battleEvent);
    }
  }

  public static void addPracticeEvent(BattleEvent battleEvent) {
    if (pendingPracticeReport != null) {
      pendingPracticeReport.events.add(battleEvent);
    }
  }

  public static void addSkirmishEvent(BattleEvent battleEvent) {
    if (pendingSkirmishReport != null) {
      pendingSkirmishReport.events.add(battleEvent);
    }
  }

  /**
   * Sends a snapshot of the pending battle or skirmish report and
   * schedules the next one.
   */
  static void sendInterimReport() {
    Message msg = null;
    // A pending battle report takes priority over a skirmish report, and a new report is built so
    // that the pending one keeps its raw action times and its own yields until the finish method.
    if (pendingBattleReport != null) {
      Attack copy = new Attack();
      copy.interim = true;
      copy.availGold = pendingBattleReport.availGold;
      copy.endTime.setTime(GameClock.toGameTime(CityBuilder.getTimeBase()));
      copy.startTime.setTime(GameClock.toGameTime(pendingBattleReport.startTime.getTime()));
      copy.destruction = currentWorld.getDestroyedFraction();
      copy.pending = true;
      if (pendingBattleReport.actions.size() != 0) {
        copy.gloryChange =
            computeGlory(
                maxGoldReward,
                defaultGoldReward,
                currentWorld.getStars());
      }
      copy.goldLooted = currentWorld.getLootedGold();
      copy.ironLooted = currentWorld.getLootedIron();
      copy.flag = pendingBattleReport.flag;
      for (Action action : pendingBattleReport.actions) {
        Action duplicate = new Action();
        duplicate.id = action.id;
        duplicate.type = action.type;
        duplicate.position = action.position;
        // Only the duplicates get converted times; the originals must stay raw for the finish
        // method's own conversion.
        duplicate.time.setTime(GameClock.toGameTime(action.time.getTime()));
        duplicate.description = action.description;
        copy.actions.add(duplicate);
      }
      copy.defenderName = pendingBattleReport.defenderName;
      copy.stars = currentWorld.getStars();
      copy.events.addAll(pendingBattleReport.events);
      copy.alertId = pendingBattleReport.alertId;
      // The alert time is assigned by reference, and the events are the same objects as in the
      // pending report.
      copy.alertTime = pendingBattleReport.alertTime;

      // Yields are copied into a map keyed by building id, so damage can be recomputed on the
      // copies without touching the board's yield objects.
      Map<Long, BuildingYield> allYields = new HashMap<Long, BuildingYield>();
      for (BuildingYield by : currentWorld.getBuildingYields()) {
        BuildingYield byCopy = new BuildingYield();
        byCopy.size = by.size;
        byCopy.goldRemaining = by.goldRemaining;
        byCopy.ironRemaining = by.ironRemaining;
        byCopy.buildingId = by.buildingId;
        byCopy.damage = by.damage;
        byCopy.gold = by.gold;
        byCopy.iron = by.iron;
        allYields.put(byCopy.buildingId, byCopy);
      }
      for (TimedEntity building : currentWorld.getBuildings()) {
        // Each building is expected to have a yield copy in the map.
        BuildingYield by = allYields.get(building.getObjectId());
        by.damage = 1.0f - building.getHealth() / (float) building.getMaxHealth();
        by.size = (float) building.getCapacity();
      }
      for (Pickup p : currentWorld.getArmies()) {
        BuildingYield by = allYields.get(p.getBuildingId());
        if (by != null) {
          by.size = (float) p.getCapacity();
        }
      }
      for (BuildingYield by : allYields.values()) {
        copy.yields.add(by);
      }
      msg = copy;
    } else if (pendingSkirmishReport != null) {
      // The skirmish snapshot copies the yields as they are, without recomputing damage, and
      // always reports a reward of 0.
      SinglePlayerAttack copy = new SinglePlayerAttack();
      msg = copy;
      copy.interim = true;
      copy.endTime.setTime(GameClock.toGameTime(CityBuilder.getTimeBase()));
      copy.startTime.setTime(GameClock.toGameTime(pendingSkirmishReport.startTime.getTime()));
      copy.destruction = currentWorld.getDestroyedFraction();
      copy.pending = true;
      copy.goldLooted = currentWorld.getLootedGold();
      copy.ironLooted = currentWorld.getLootedIron();
      for (Action action : pendingSkirmishReport.actions) {
        Action duplicate = new Action();
        duplicate.id = action.id;
        duplicate.type = action.type;
        duplicate.position = action.position;
        duplicate.time.setTime(GameClock.toGameTime(action.time.getTime()));
        duplicate.description = action.description;
        copy.actions.add(duplicate);
      }
      copy.stars = currentWorld.getStars();
      copy.events.addAll(pendingSkirmishReport.events);
      copy.reward = 0;
      copy.defenderName = pendingSkirmishReport.defenderName;

      Map<Long, BuildingYield> allYields = new HashMap<Long, BuildingYield>();
      for (BuildingYield by : currentWorld.getBuildingYields()) {
        BuildingYield byCopy = new BuildingYield();
        byCopy.size = by.size;
        byCopy.goldRemaining = by.goldRemaining;
        byCopy.ironRemaining = by.ironRemaining;
        byCopy.buildingId = by.buildingId;
        byCopy.damage = by.damage;
        byCopy.gold = by.gold;
        byCopy.iron = by.iron;
        allYields.put(byCopy.buildingId, byCopy);
      }

      for (BuildingYield by : allYields.values()) {
        copy.yields.add(by);
      }
    }

    // The task is rescheduled only after a message is sent, so once both pending reports are
    // cleared, the next run sends nothing and the chain of interim reports stops.
    if (msg != null) {
      ((CityBuilder) Gdx.app.getApplicationListener()).getConnection().send(msg);
      Timer.schedule(reportTask, MathUtils.random(20, 40));
    }
  }
}
