/*
 * Runs the unit-training queues of barracks: it charges iron when units are queued and refunds it
 * when they are removed, moves queue timers forward, and releases finished units into camp housing
 * while space is free. It also finishes queues for diamonds and spreads retrained units across
 * barracks. Each barracks holds an ordered queue of BattleUnit entries (a type and a count), a
 * trainStartTime that is 0 when the timer is idle, and a timerTotalTime. The public entry points
 * wrap their work in ActionQueue.beginAction and endAction. On GameException they cancel the
 * action and post a HolderMessage to MessageBus. A unit can leave a queue only when the world's
 * warCampPower minus armyPower leaves room for its housing space.
 */
package com.prirevik.greedforglory.dc.game.economy;

import com.badlogic.gdx.utils.Array;
import com.prirevik.common.util.MapUtils;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.client.GameException;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.errors.ErrorCode;
import com.prirevik.greedforglory.dc.game.ActionQueue;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.Session;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.dc.game.event.GroupMessage;
import com.prirevik.greedforglory.dc.game.event.HolderMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.battlelog.AvatarWidget;
import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.LostUnitEntry;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.battlelog.UnitType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Logger;

/**
 * Abstract and made only of static methods, so all state lives in the TimedEntity, World and
 * Session objects passed in.
 */
public abstract class BarracksTraining {
   private static final Logger log = Logger.getLogger(BarracksTraining.class.getName());

   /**
    * Adds up the housing space of every queued unit, as space per unit times the entry count. For
    * a queue of 2 units of space 1 and 3 units of space 5, the result is 2 + 15 = 17.
    * queueTraining compares this total with the barracks capacity.
    */
   public static int queuedHousingSpace(TimedEntity barracks) {
      int space = 0;
      for(BattleUnit unit : barracks.getQueue()) {
         int count = unit.count;
         space = UnitStats.getHousingSpace(unit.unitType) * count + space;
      }
      return space;
   }

   /**
    * Records a TRAIN_UNIT action whose data is "type,count,0", where the trailing 0 matches the
    * queue index passed on. A level check, a capacity check or an iron spend can fail; any of
    * these cancels the action instead of ending it.
    */
   public static void trainUnits(UnitType unitType, TimedEntity barracks, World world, Session session, int count) {
      try {
         ActionQueue.beginAction(ActionType.TRAIN_UNIT, barracks.getObjectId(), null, unitType + "," + count + ",0");
         queueTraining(unitType, count, barracks, world, session, ActionQueue.getCurrentActionTime(), false, 0);
         ActionQueue.endAction();
      } catch (GameException e) {
         ActionQueue.cancelAction();
         MessageBus.post(new HolderMessage(e));
      }
   }

   public static void queueTraining(UnitType unitType, int count, TimedEntity barracks, World world, Session session, long time, boolean retrain, int queueIndex) throws GameException {
      // Retraining skips both the level check and the capacity check, so retrained units can push
      // a barracks past its group value.
      if(!retrain) {
         int requiredLevel = UnitStats.getBarracksLevel(unitType);
         if(barracks.getLevel() < requiredLevel) {
            throw new GameException(ErrorCode.NEED_TO_UPGRADE_BARRACKS);
         }

         // Capacity is the barracks group value at its current level. For example, 17 space
         // already queued plus 3 new units of space 2 gives 23, which is rejected against a
         // capacity of 20.
         if(queuedHousingSpace(barracks) + UnitStats.getHousingSpace(unitType) * count > BuildingStats.getGroupValue(barracks.getType(), barracks.getLevel())) {
            throw new GameException(ErrorCode.BARRACKS_FULL);
         }
      }

      // Charging comes before enqueueUnits, so a failed spend throws while the queue is still
      // unchanged. The world's getUnitCount value for the type is passed as the level argument of
      // the cost lookup.
      chargeTraining(unitType, world.getUnitCount(unitType), session, count, false, retrain);
      enqueueUnits(barracks, unitType, count, queueIndex, time);
      // A retrain also raises the world's count for the type by count through addResource, as
      // rebalanceQueues does for lost units.
      if(retrain) {
         world.addResource(unitType, count);
      }
   }

   public static boolean untrainUnit(UnitType unitType, TimedEntity barracks, World world, Session session, int queueIndex) {
      boolean hasQueue = false;

      try {
         if(false) {
            throw (GameException)null;
         }
         // Only one unit is removed per call. The action data "type,1,index" records the count and
         // the queue index used.
         ActionQueue.beginAction(ActionType.UNTRAIN_UNIT, barracks.getObjectId(), null, unitType + ",1," + queueIndex);
         // hasQueue keeps its initial false if the action fails, so callers see failure the same
         // way as an emptied queue.
         hasQueue = removeUnits(unitType, 1, barracks, world, session, ActionQueue.getCurrentActionTime(), queueIndex);
         ActionQueue.endAction();
      } catch (GameException e) {
         ActionQueue.cancelAction();
         MessageBus.post(new HolderMessage(e));
      }

      return hasQueue;
   }

   /**
    * The refund happens before the removal and uses the same cost lookup as chargeTraining. The
    * returned flag tells whether any entries are still queued.
    */
   public static boolean removeUnits(UnitType unitType, int count, TimedEntity barracks, World world, Session session, long time, int queueIndex) {
      refundTraining(unitType, world.getUnitCount(unitType), session, count);
      int removedIndex = barracks.removeFromQueue(unitType, count, queueIndex);
      boolean hasQueue;
      // Once the queue is empty, both timer fields go back to 0, which every other method reads as
      // an idle barracks.
      if(!barracks.getQueue().iterator().hasNext()) {
         barracks.setTrainStartTime(0L);
         barracks.setTimerTotalTime(0L);
         hasQueue = false;
      } else {
         // When removeFromQueue reports index 0, the timer restarts at time for the new head. Any
         // progress made on the removed head is dropped. Removals further back leave the running
         // timer alone.
         if(removedIndex == 0) {
            barracks.setTrainStartTime(time);
            Iterator<BattleUnit> iterator = barracks.getQueue().iterator();
            if(iterator.hasNext()) {
               barracks.setTimerTotalTime(getUnitTrainTime(iterator.next().unitType, barracks, time));
            }
         }

         hasQueue = true;
      }

      return hasQueue;
   }

   /**
    * The ignored parameter is not read. When update is true, ready units are released first, so
    * the result reflects the queue after that.
    */
   public static long getTimeRemaining(TimedEntity barracks, World world, Session session, long now, boolean ignored, boolean update) {
      long remaining = 0L;
      if(update) {
         completeReadyUnits(world, session, now);
      }

      long startTime = barracks.getTrainStartTime();
      // The result is 0 when the timer is idle or housing is already full, because no unit can
      // leave then. Otherwise it is the head's done time minus now. With start 1000, train time
      // 300 and now 1200, it returns 100; an overdue head gives a negative value.
      if(startTime != 0L && world.getArmyPower() < world.getWarCampPower()) {
         Iterator<BattleUnit> iterator = barracks.getQueue().iterator();
         if(iterator.hasNext()) {
            remaining = getUnitTrainTime(iterator.next().unitType, barracks, startTime) + startTime - now;
         }
      }

      return remaining;
   }

   /**
    * Takes the finished entries off the head of the queue (index 0) in list order, then restarts
    * the timer at time. A timerTotal of -1 means the new head's train time is worked out here. The
    * GroupMessage posted at the end carries the finished units.
    */
   private static void removeFromQueue(TimedEntity barracks, World world, List<BattleUnit> units, long time, long timerTotal) {
      for(BattleUnit unit : units) {
         barracks.removeFromQueue(unit.unitType, unit.count.intValue(), 0);
      }

      if(!barracks.getQueue().iterator().hasNext()) {
         barracks.setTrainStartTime(0L);
         barracks.setTimerTotalTime(0L);
      } else {
         barracks.setTrainStartTime(time);
         if(timerTotal == -1L) {
            Iterator<BattleUnit> iterator = barracks.getQueue().iterator();
            if(iterator.hasNext()) {
               timerTotal = getUnitTrainTime(iterator.next().unitType, barracks, time);
            }
         }

         barracks.setTimerTotalTime(timerTotal);
      }

      MessageBus.post(new GroupMessage(barracks, world, units));
   }

   /**
    * Gives the time left to train the whole queue. Each entry's train time is looked up once, at
    * now plus the time of the entries before it, and then multiplied by its count. So a boost that
    * ends partway through is judged per entry. For example, entries 2×100 and 1×50 started 30 ago
    * give 250 - 30 = 220.
    */
   public static long getQueueDuration(TimedEntity barracks, long now) {
      long duration = 0L;
      long startTime = barracks.getTrainStartTime();
      if(startTime != 0L) {
         long total = 0L;
         for(BattleUnit unit : barracks.getQueue()) {
            total += getUnitTrainTime(unit.unitType, barracks, now + total) * unit.count.intValue();
         }
         duration = total - (now - startTime);
      }

      return duration;
   }

   /**
    * Time until every barracks in the world but the one given has trained its whole queue: the
    * longest of their queue durations, now.
    */
   public static long timeUntilReady(World world, TimedEntity except) {
      // Converts the wall clock to game time, so the result lines up with getTrainStartTime
      // values.
      long now = GameClock.toGameTime(System.currentTimeMillis());
      long longest = 0L;
      for(TimedEntity building : world.getBuildings()) {
         // Returns 0 when no other barracks exists or none has a running timer, because
         // getQueueDuration gives 0 for idle ones.
         if(building.getType() == BuildingType.BARRACKS && building != except) {
            longest = Math.max(longest, getQueueDuration(building, now));
         }
      }

      return longest;
   }

   public static long getUnitTrainTime(UnitType unitType, TimedEntity barracks, long time) {
      // The boost is checked against the time given, not the current clock. The caller can
      // therefore ask about a moment in the future. Integer division rounds down, so 30 becomes 7.
      long trainTime = UnitStats.getTrainingTime(unitType);
      // training runs four times faster while a boost is active
      return barracks.getBoostEndTime() > time ? trainTime / 4L : trainTime;
   }

   public static void finishUnits(TimedEntity barracks, World world, Session session) {
      try {
         ActionQueue.beginAction(ActionType.FINISH_UNITS, barracks.getObjectId(), null, null);
         // The diamond count charged is stored as the action data.
         ActionQueue.setActionData(Integer.toString(finishUnitsWithDiamonds(barracks, world, session, ActionQueue.getCurrentActionTime())));
         ActionQueue.endAction();
      } catch (GameException e) {
         ActionQueue.cancelAction();
         MessageBus.post(new HolderMessage(e));
      }
   }

   /**
    * Gives the time until every queued unit that fits in free housing is trained, without changing
    * anything. It starts at startTime minus now, which is minus the head's elapsed time, and adds
    * each fitting unit's train time. With 5 free space, a head started 20 ago, and 3 units of
    * space 2 taking 100 each, it returns -20 + 100 + 100 = 180. The third unit would push free
    * housing below zero.
    */
   public static long getTimeToFinishQueues(World world, TimedEntity barracks, long now) {
      int freeHousing = world.getWarCampPower() - world.getArmyPower();
      long remaining = barracks.getTrainStartTime() - now;
      long elapsed = 0L;

      for(BattleUnit unit : barracks.getQueue()) {
         int space = UnitStats.getHousingSpace(unit.unitType);

         for(int i = 0; i < unit.count.intValue(); ++i) {
            freeHousing -= space;
            if(freeHousing < 0) {
               return remaining;
            }

            long trainTime = getUnitTrainTime(unit.unitType, barracks, now + elapsed);
            remaining += trainTime;
            elapsed += trainTime;
            // Exactly full housing stops the walk after counting this unit, because nothing
            // further can fit.
            if(freeHousing == 0) {
               return remaining;
            }
         }
      }

      return remaining;
   }

   /**
    * Walks the queue the same way as getTimeToFinishQueues and collects the units that fit. It
    * pays the diamond price for the remaining time, then removes those units and restarts the
    * timer. The spend happens before removeFromQueue, so a GameException from it leaves the queue
    * untouched. Time already spent on the head lowers the price.
    */
   public static int finishUnitsWithDiamonds(TimedEntity barracks, World world, Session session, long now) throws GameException {
      int freeHousing = world.getWarCampPower() - world.getArmyPower();
      long remaining = barracks.getTrainStartTime() - now;
      long elapsed = 0L;
      List<BattleUnit> finished = new LinkedList<>();

      // The label lets a unit that does not fit, or exactly full housing, stop the walk over the
      // whole queue rather than only the current entry.
      queue:
      for(BattleUnit unit : barracks.getQueue()) {
         int space = UnitStats.getHousingSpace(unit.unitType);
         BattleUnit finishedUnit = null;

         for(int i = 0; i < unit.count.intValue(); ++i) {
            freeHousing -= space;
            if(freeHousing < 0) {
               break queue;
            }

            long trainTime = getUnitTrainTime(unit.unitType, barracks, now + elapsed);
            remaining += trainTime;
            elapsed += trainTime;
            // One finished entry is made per queue entry, and only once its first unit fits.
            // Entries that contribute no unit add nothing to the list.
            if(finishedUnit == null) {
               finishedUnit = new BattleUnit();
               finishedUnit.unitType = unit.unitType;
               finished.add(finishedUnit);
            }

            finishedUnit.count = finishedUnit.count.intValue() + 1;
            if(freeHousing == 0) {
               break queue;
            }
         }
      }

      int diamonds = ConstructionTimer.getDiamondCostForTime(remaining);
      if(diamonds > 0) {
         ResourceSpender.spendResource(session, ResourceType.DIAMONDS, diamonds, new String[]{"finish units"});
      }

      // Passing -1 makes removeFromQueue look up the train time of the new head.
      removeFromQueue(barracks, world, finished, now, -1L);
      return diamonds;
   }

   /**
    * The cost is getArmor for the type at unitLevel, times count, in iron. spendFlag is passed
    * straight to spendResource. The label array records "retrain" or "train", the type name and
    * the level.
    */
   public static void chargeTraining(UnitType unitType, int unitLevel, Session session, int count, boolean spendFlag, boolean retrain) throws GameException {
      int cost = UnitStats.getArmor(unitType, unitLevel) * count;
      ResourceSpender.spendResource(session, ResourceType.IRON, cost, spendFlag, new String[]{retrain ? "retrain" : "train", unitType.name(), Integer.toString(unitLevel)});
   }

   public static void refundTraining(UnitType unitType, int unitLevel, Session session, int count) {
      // Adds back the same amount chargeTraining would charge for these arguments. The refund
      // therefore equals the charge when the world's count for the type is the same as when it was
      // charged.
      session.setIron(UnitStats.getArmor(unitType, unitLevel) * count + session.getIron(), "refund train", unitType.name(), Integer.toString(unitLevel));
   }

   /**
    * Picks the WAR_CAMP building with the most free storage, where free storage is capacity minus
    * the housing of units it owns. Because the comparison uses >=, a tie goes to the later
    * building in iteration order. It returns null when the world has no war camp.
    */
   public static TimedEntity findBestBarracks(Effect effect, World world) {
      TimedEntity best = null;
      int bestFree = Integer.MIN_VALUE;

      for(TimedEntity building : world.getBuildings()) {
         if(building.getType() == BuildingType.WAR_CAMP) {
            int troops = getTroopsInBuilding(building, world);
            int free = BuildingStats.getStorage(building.getType(), building.getLevel()) - troops;
            if(free >= bestFree) {
               bestFree = free;
               best = building;
            }
         }
      }

      return best;
   }

   public static int getTroopsInBuilding(TimedEntity building, World world) {
      int space = 0;
      for(Effect effect : world.getUnits()) {
         // Each unit effect counts once with its type's housing space, and only if its owner id
         // equals the building's object id.
         space = effect.getOwnerId() == building.getObjectId() ? UnitStats.getHousingSpace(effect.getType()) + space : space;
      }
      return space;
   }

   /**
    * Releases ready units first. Then, for each barracks whose head is still overdue (blocked by
    * housing), it moves the start time forward to now minus the head's train time. For example,
    * start 100, train time 50 and now 400 becomes start 350. When space frees up, that head is
    * then just due, and later units do not finish in a burst.
    */
   public static void advanceTraining(World world, Session session, long now) {
      completeReadyUnits(world, session, now);
      for(TimedEntity barracks : getIdleBarracks(world)) {
         long startTime = barracks.getTrainStartTime();
         if(startTime != 0L) {
            Iterator<BattleUnit> iterator = barracks.getQueue().iterator();
            if(iterator.hasNext()) {
               long trainTime = getUnitTrainTime(iterator.next().unitType, barracks, startTime);
               if(startTime + trainTime < now) {
                  barracks.setTrainStartTime(now - trainTime);
               }
            }
         }
      }
   }

   /**
    * Repeatedly releases the single head unit, across all barracks, that finishes earliest and
    * still fits in the housing left. It stops once that earliest time is after now or no head
    * fits. usedHousing is counted locally after each release. completeUnit moves that barracks's
    * start time forward so its next head joins the race. For example, with 18 of 20 used, head A
    * (space 5, done 500) and head B (space 1, done 600), at now 700 only B is released.
    */
   private static void completeReadyUnits(World world, Session session, long now) {
      int usedHousing = world.getArmyPower();
      int totalHousing = world.getWarCampPower();
      if(usedHousing < totalHousing) {
         Array<TimedEntity> barracksList = getIdleBarracks(world);
         while(usedHousing < totalHousing) {
            TimedEntity next = null;
            BattleUnit nextUnit = null;
            long nextTime = Long.MAX_VALUE;

            for(TimedEntity barracks : barracksList) {
               long startTime = barracks.getTrainStartTime();
               if(startTime != 0L) {
                  Iterator<BattleUnit> iterator = barracks.getQueue().iterator();
                  if(!iterator.hasNext()) {
                     // A running timer with an empty queue is reset to idle here and skipped, so
                     // it cannot be picked.
                     log.warning("updateQueues: Correcting Problem. Barracks has a trainStartTime != 0 but its unitQueue is empty. " + barracks);
                     barracks.setTrainStartTime(0L);
                     continue;
                  }

                  BattleUnit unit = iterator.next();
                  long doneTime = startTime + getUnitTrainTime(unit.unitType, barracks, startTime);
                  // The strict less-than gives ties to the barracks earlier in getIdleBarracks
                  // order.
                  if(doneTime < nextTime && UnitStats.getHousingSpace(unit.unitType) + usedHousing <= totalHousing) {
                     nextTime = doneTime;
                     nextUnit = unit;
                     next = barracks;
                  }
               }
            }

            if(nextTime > now || next == null) {
               return;
            }

            usedHousing += UnitStats.getHousingSpace(nextUnit.unitType);
            // When GameFlags.isPricingEnabled() is true, completion runs without recording an
            // action. Otherwise each released unit becomes its own COMPLETE_UNITS action.
            if(GameFlags.isPricingEnabled()) {
               completeUnit(next, nextUnit.unitType);
            } else {
               try {
                  if(false) {
                     throw (GameException)null;
                  }
                  ActionQueue.beginAction(ActionType.COMPLETE_UNITS, next.getObjectId(), null, null);
                  completeUnit(next, nextUnit.unitType);
                  ActionQueue.endAction();
               } catch (GameException e) {
                  ActionQueue.cancelAction();
                  MessageBus.post(new HolderMessage(e));
               }
            }
         }
      }
   }

   /**
    * Removes one unit from the head entry (index 0). The next unit starts at the previous start
    * plus its train time, not at the current time, so a barracks that was behind catches up. For
    * example, start 1000 with train time 300 becomes 1300. A one-unit GroupMessage reports the
    * release.
    */
   private static void completeUnit(TimedEntity barracks, UnitType unitType) {
      barracks.removeFromQueue(unitType, 1, 0);
      if(!barracks.getQueue().iterator().hasNext()) {
         barracks.setTrainStartTime(0L);
         barracks.setTimerTotalTime(0L);
      } else {
         barracks.setTrainStartTime(getUnitTrainTime(unitType, barracks, barracks.getTrainStartTime()) + barracks.getTrainStartTime());
      }

      BattleUnit unit = new BattleUnit();
      unit.count = 1;
      unit.unitType = unitType;
      List<BattleUnit> units = new ArrayList<>(1);
      units.add(unit);
      MessageBus.post(new GroupMessage(barracks, barracks.getWorld(), units));
   }

   /**
    * True when the head's done time is already past but the unit is still queued, which is what
    * completeReadyUnits leaves behind when housing is short. An empty queue with a running timer
    * is reset to idle and reported as not stalled.
    */
   public static boolean hasStalledUnit(Building building, long now) {
      boolean stalled = false;
      long startTime = building.getTrainStartTime();
      if(startTime != 0L) {
         Iterator<BattleUnit> iterator = building.getQueue().iterator();
         if(!iterator.hasNext()) {
            log.warning("hasUnitStalledOnHousingSpace: Correcting Problem. Barracks has a trainStartTime != 0 but its unitQueue is empty. " + building);
            building.setTrainStartTime(0L);
         } else {
            stalled = startTime + getUnitTrainTime(iterator.next().unitType, building, startTime) < now;
         }
      }

      return stalled;
   }

   /**
    * Uses the same sum as queuedHousingSpace, taken over a Building's queue.
    */
   public static int sumQueueSpace(Building building) {
      int space = 0;
      for(BattleUnit unit : building.getQueue()) {
         int count = unit.count;
         space = UnitStats.getHousingSpace(unit.unitType) * count + space;
      }
      return space;
   }

   /**
    * Plays the release order of completeReadyUnits forward on queues built with copyEntry, until
    * housing fills or no head fits. Each barracks carries its own simulated start time. It returns
    * 0 when housing is already full or no barracks has a running timer. Otherwise it returns the
    * simulated start time of the given barracks, or the last release time when barracks is null or
    * absent.
    */
   public static long estimateFinishTime(World world, TimedEntity barracks) {
      int usedHousing = world.getArmyPower();
      int totalHousing = world.getWarCampPower();
      long finishTime;
      if(usedHousing >= totalHousing) {
         finishTime = 0L;
      } else {
         Map<TimedEntity, Queue<BattleUnit>> queues = new HashMap<>();
         Map<TimedEntity, Long> startTimes = new HashMap<>();
         for(TimedEntity candidate : getIdleBarracks(world)) {
            long startTime = candidate.getTrainStartTime();
            // Only barracks with a running timer and a non-empty queue take part; all others are
            // left out of both maps.
            if(startTime != 0L && candidate.getQueue().iterator().hasNext()) {
               Queue<BattleUnit> queue = new LinkedList<>();
               for(BattleUnit unit : candidate.getQueue()) {
                  queue.add(copyEntry(unit));
               }
               queues.put(candidate, queue);
               startTimes.put(candidate, startTime);
            }
         }

         if(!queues.isEmpty()) {
            finishTime = 0L;
            // simulate all queues unit by unit until housing is full
            do {
               TimedEntity next = null;
               long nextTime = Long.MAX_VALUE;
               for(Map.Entry<TimedEntity, Queue<BattleUnit>> entry : queues.entrySet()) {
                  TimedEntity candidate = entry.getKey();
                  // A polled-empty queue peeks null and drops out of the race.
                  BattleUnit unit = entry.getValue().peek();
                  if(unit != null) {
                     long startTime = startTimes.get(candidate);
                     long doneTime = startTime + getUnitTrainTime(unit.unitType, candidate, startTime);
                     if(doneTime < nextTime && UnitStats.getHousingSpace(unit.unitType) + usedHousing <= totalHousing) {
                        nextTime = doneTime;
                        next = candidate;
                     }
                  }
               }

               // When nothing fits, the loop ends early. The given barracks's current simulated
               // start, or else the last release time, is the answer.
               if(next == null) {
                  if(barracks != null) {
                     Long time = startTimes.get(barracks);
                     if(time != null) {
                        return time;
                     }
                  }
                  return finishTime;
               }

               Queue<BattleUnit> queue = queues.get(next);
               BattleUnit unit = queue.peek();
               long startTime = startTimes.get(next);
               // The release time becomes that barracks's next start. For example, with 8 of 10
               // used, B (start 50, one unit of time 20) releases at 70 and A (start 0, time 100)
               // releases at 100. The results are then 100 for A, 70 for B, and 100 for null.
               finishTime = startTime + getUnitTrainTime(unit.unitType, next, startTime);
               startTimes.put(next, finishTime);
               usedHousing = UnitStats.getHousingSpace(unit.unitType) + usedHousing;
               unit.count = unit.count.intValue() - 1;
               if(unit.count.intValue() == 0) {
                  queue.poll();
               }
            } while(usedHousing < totalHousing);

            if(barracks == null) {
               return finishTime;
            }

            Long time = startTimes.get(barracks);
            return time != null ? time.longValue() : finishTime;
         }

         finishTime = 0L;
      }

      return finishTime;
   }

   /**
    * Gives the total iron cost of a unit list, using the same lookup as chargeTraining.
    * KINGDOM_FLAG entries are not counted.
    */
   public static int sumQueueCost(List<BattleUnit> units, World world) {
      int cost = 0;
      for(BattleUnit unit : units) {
         if(unit.unitType != UnitType.KINGDOM_FLAG) {
            int unitCost = UnitStats.getArmor(unit.unitType, world.getUnitCount(unit.unitType));
            cost = unit.count.intValue() * unitCost + cost;
         }
      }
      return cost;
   }

   /**
    * Pending actions are flushed before the QUEUE_LOST_UNITS action, which is keyed by the world's
    * random seed. rebalanceQueues runs in mode 1. The AvatarWidget is sent only after endAction
    * succeeds. It carries the action id, time, lost units, and one entry per previously queued
    * unit, built from its map key and the unit.
    */
   public static void queueLostUnits(List<BattleUnit> lostUnits, Map<Long, Iterable<BattleUnit>> previousQueues, World world, Session session, CityBuilder cityBuilder) {
      ActionQueue.flushActions();

      try {
         ActionQueue.beginAction(ActionType.QUEUE_LOST_UNITS, world.getRandomSeed(), null, null);
         long time = ActionQueue.getCurrentActionTime();
         rebalanceQueues(lostUnits, previousQueues, world, session, time, 1);
         int actionId = ActionQueue.getCurrentActionId();
         ActionQueue.endAction();
         AvatarWidget message = new AvatarWidget();
         message.actionId = actionId;
         message.date.setTime(time);
         message.units = lostUnits;
         message.mode = 1;

         for(Map.Entry<Long, Iterable<BattleUnit>> entry : previousQueues.entrySet()) {
            for(BattleUnit unit : entry.getValue()) {
               message.entries.add(newLostUnitEntry(entry.getKey().longValue(), unit));
            }
         }

         cityBuilder.getConnection().send(message);
      } catch (GameException e) {
         ActionQueue.cancelAction();
         MessageBus.post(new HolderMessage(e));
      }
   }

   private static LostUnitEntry newLostUnitEntry(long timestamp, BattleUnit troops) {
      LostUnitEntry entry = new LostUnitEntry();
      entry.timestamp = timestamp;
      entry.troops = troops;
      return entry;
   }

   public static void rebalanceQueues(List<BattleUnit> lostUnits, Map<Long, Iterable<BattleUnit>> previousQueues, World world, Session session, long time, int mode) throws GameException {
      // The retrain slots are emptied before charging. trimQueue and finishRetrainUnits read these
      // slots.
      world.setResourceSlots(Collections.emptyList());
      // Each lost entry is charged as a retrain and raises the world's count for its type. A
      // failed charge throws before any queue changes, but after the earlier entries have been
      // charged.
      for(BattleUnit unit : lostUnits) {
         chargeTraining(unit.unitType, world.getUnitCount(unit.unitType), session, unit.count.intValue(), false, true);
         world.addResource(unit.unitType, unit.count.intValue());
      }

      // This snapshot is taken before anything is enqueued. The restored-count pass at the end
      // compares it with previousQueues.
      Map<Long, Iterable<BattleUnit>> queuesBefore = getQueuesByBarracks(world);
      // Lost entries of the same type are merged into one total. The TreeMap with
      // UnitStatsComparator sets the order in which types are placed.
      Map<UnitType, Integer> toQueue = new TreeMap<>(new UnitStatsComparator());
      for(BattleUnit unit : lostUnits) {
         Integer count = toQueue.get(unit.unitType);
         if(count == null) {
            count = 0;
         }
         toQueue.put(unit.unitType, count.intValue() + unit.count.intValue());
      }

      Array<TimedEntity> barracksList = getIdleBarracks(world);
      // Sorting by StructureLevelComparator decides which barracks reclaims its earlier units
      // first. It is also the order the rebalance loop scans when durations tie.
      barracksList.sort(new StructureLevelComparator());

      // units that go back to the barracks they were queued in before
      Map<TimedEntity, List<BattleUnit>> returnedUnits = new HashMap<>();
      if(previousQueues != null) {
         for(TimedEntity barracks : barracksList) {
            Iterable<BattleUnit> previous = previousQueues.get(barracks.getObjectId());
            if(previous != null) {
               for(BattleUnit unit : previous) {
                  // A barracks takes back up to its previous count of a type from toQueue. With 5
                  // archers to queue, A (previously 3) reclaims 3 and B (previously 4) reclaims
                  // the last 2. After that the type is gone from toQueue.
                  Integer count = toQueue.get(unit.unitType);
                  if(count != null) {
                     int amount;
                     if(unit.count.intValue() >= count.intValue()) {
                        amount = count;
                        toQueue.remove(unit.unitType);
                     } else {
                        amount = unit.count;
                        toQueue.put(unit.unitType, count.intValue() - amount);
                     }

                     List<BattleUnit> returned = returnedUnits.get(barracks);
                     if(returned == null) {
                        returned = new LinkedList<>();
                        returnedUnits.put(barracks, returned);
                     }

                     BattleUnit returnedUnit = new BattleUnit();
                     returnedUnit.unitType = unit.unitType;
                     returnedUnit.count = amount;
                     returned.add(returnedUnit);
                  }
               }
            }
         }
      }

      Map<TimedEntity, Set<UnitType>> queuedTypes = new HashMap<>();
      Map<TimedEntity, Long> queueTimes = new HashMap<>();
      Map<TimedEntity, Map<UnitType, Integer>> lastIndexByType = new HashMap<>();
      // Each barracks gets three values: the set of types in its queue, its queue time without
      // boost, and a counter per type equal to that type's entry count minus one. For example,
      // [archer, giant, archer] gives archer 1 and giant 0.
      for(TimedEntity barracks : barracksList) {
         Set<UnitType> types = new HashSet<>();
         Map<UnitType, Integer> lastIndex = new HashMap<>();
         long queueTime = 0L;
         for(BattleUnit unit : barracks.getQueue()) {
            types.add(unit.unitType);
            queueTime += unit.count.intValue() * UnitStats.getTrainingTime(unit.unitType);
            Integer index = lastIndex.get(unit.unitType);
            if(index == null) {
               index = -1;
            }
            lastIndex.put(unit.unitType, index.intValue() + 1);
         }

         queuedTypes.put(barracks, types);
         queueTimes.put(barracks, queueTime);
         lastIndexByType.put(barracks, lastIndex);
      }

      Map<TimedEntity, Map<UnitType, Integer>> addedUnits = new HashMap<>();
      Map<TimedEntity, Set<UnitType>> touchedTypes = new HashMap<>();
      for(Map.Entry<UnitType, Integer> entry : toQueue.entrySet()) {
         UnitType unitType = entry.getKey();
         Integer count = entry.getValue();
         int requiredLevel = UnitStats.getBarracksLevel(unitType);
         List<TimedEntity> withType = new ArrayList<>(queuedTypes.size());
         long bestTime = Long.MAX_VALUE;
         TimedEntity best = null;
         for(Map.Entry<TimedEntity, Set<UnitType>> entry1 : queuedTypes.entrySet()) {
            TimedEntity barracks = entry1.getKey();
            // Barracks that already queue the type share it. Otherwise the barracks with the
            // shortest queue whose level allows the type is chosen. If no barracks qualifies, the
            // type is not queued anywhere.
            if(entry1.getValue().contains(unitType)) {
               withType.add(barracks);
               continue;
            }

            if(barracks.getLevel() >= requiredLevel) {
               long queueTime = queueTimes.get(barracks);
               if(queueTime < bestTime) {
                  best = barracks;
                  bestTime = queueTime;
               }
            }
         }

         if(withType.isEmpty()) {
            if(best != null) {
               Integer index = lastIndexByType.get(best).get(unitType);
               if(index == null) {
                  // With no earlier entry of the type, mode 0 gives index 1 and other modes give
                  // index 0.
                  index = mode == 0 ? 0 : -1;
               }

               Integer newIndex = index.intValue() + 1;
               lastIndexByType.get(best).put(unitType, newIndex);
               Set<UnitType> touched = touchedTypes.get(best);
               if(touched == null) {
                  touched = new HashSet<>();
                  touchedTypes.put(best, touched);
               }

               touched.add(unitType);
               enqueueUnits(best, unitType, count.intValue(), newIndex.intValue(), time);
               // The chosen barracks's queue time grows by the nominal training time of the units
               // added, so later types see it as busier.
               queueTimes.put(best, count.intValue() * UnitStats.getTrainingTime(unitType) + bestTime);
               Map<UnitType, Integer> added = addedUnits.get(best);
               if(added == null) {
                  added = new HashMap<>();
                  addedUnits.put(best, added);
               }

               added.put(unitType, count);
            }
            continue;
         }

         // split evenly among barracks that already train this type
         int share = (int)Math.floor((float)count.intValue() / withType.size());
         int leftover = count.intValue() - withType.size() * share;
         for(TimedEntity barracks : withType) {
            // The first barracks in withType's iteration order each get one of the leftover units.
            // For example, 7 over 3 gives 3, 2, 2, and 2 over 3 gives 1, 1, 0.
            int amount = (leftover > 0 ? 1 : 0) + share;
            leftover--;
            Integer index = lastIndexByType.get(barracks).get(unitType);
            if(index == null) {
               index = mode == 0 ? 0 : -1;
            }

            Integer newIndex = index.intValue() + 1;
            lastIndexByType.get(barracks).put(unitType, newIndex);
            Set<UnitType> touched = touchedTypes.get(barracks);
            if(touched == null) {
               touched = new HashSet<>();
               touchedTypes.put(barracks, touched);
            }

            touched.add(unitType);
            enqueueUnits(barracks, unitType, amount, newIndex.intValue(), time);
            queueTimes.put(barracks, queueTimes.get(barracks) + amount * UnitStats.getTrainingTime(unitType));
            Map<UnitType, Integer> added = addedUnits.get(barracks);
            if(added == null) {
               added = new HashMap<>();
               addedUnits.put(barracks, added);
            }

            // addedUnits records how many of each type were added here. The rebalance loop may
            // move only these units.
            added.put(unitType, amount);
         }
      }

      // move newly added units from longer queues to shorter ones while that shortens the longer queue
      int iterations = 0;
      // Each successful move restarts the scan with fresh durations. The loop ends after a full
      // scan makes no move, or after 10000 moves.
      rebalance:
      while(iterations < 10000) {
         iterations++;
         for(TimedEntity barracks : barracksList) {
            // Durations are recomputed with getQueueDuration, so boosts and the head's elapsed
            // time count here. Empty maps are added so every barracks has a movable map.
            queueTimes.put(barracks, getQueueDuration(barracks, time));
            if(addedUnits.get(barracks) == null) {
               addedUnits.put(barracks, new HashMap<UnitType, Integer>());
            }
         }

         for(Iterator<?> shortest = MapUtils.sortByValue(queueTimes, true).iterator(); shortest.hasNext();) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>)shortest.next();
            TimedEntity target = (TimedEntity)entry.getKey();
            long targetTime = (Long)entry.getValue();
            // Targets are scanned shortest first. The scan stops at the first one whose queue time
            // exceeds estimateFinishTime's value for it.
            if(targetTime > estimateFinishTime(world, target)) {
               break;
            }

            for(Iterator<?> longest = MapUtils.sortByValue(queueTimes, false).iterator(); longest.hasNext();) {
               Map.Entry<?, ?> entry1 = (Map.Entry<?, ?>)longest.next();
               TimedEntity source = (TimedEntity)entry1.getKey();
               long sourceTime = (Long)entry1.getValue();
               if(sourceTime > targetTime) {
                  Array<BattleUnit> sourceQueue = new Array<>();
                  for(BattleUnit unit : source.getQueue()) {
                     sourceQueue.add(unit);
                  }

                  Map<UnitType, Integer> movable = addedUnits.get(source);
                  // The source queue is walked from the back, so the most recently added units
                  // move first.
                  sourceQueue.reverse();
                  for(BattleUnit unit : sourceQueue) {
                     Integer added = movable.get(unit.unitType);
                     if(added != null) {
                        long trainTime = UnitStats.getTrainingTime(unit.unitType);
                        // One unit of time t moves only if target + t < source - t. Modes above 0
                        // also allow equality. For example, target 100, source 400, t 100 gives
                        // 200 < 300 and the unit moves. Target 200 gives 300 = 300, which moves
                        // only in mode 1. The target's level must also allow the type.
                        if(targetTime + trainTime >= sourceTime - trainTime && (mode <= 0 || targetTime + trainTime != sourceTime - trainTime)
                              || target.getLevel() < UnitStats.getBarracksLevel(unit.unitType)) {
                           continue;
                        }

                        int remaining = added.intValue() - 1;
                        if(remaining == 0) {
                           movable.remove(unit.unitType);
                        } else {
                           movable.put(unit.unitType, remaining);
                        }

                        Integer sourceIndex = lastIndexByType.get(source).get(unit.unitType);
                        Integer targetIndex = lastIndexByType.get(target).get(unit.unitType);
                        if(targetIndex == null) {
                           targetIndex = -1;
                        }

                        Set<UnitType> touched = touchedTypes.get(target);
                        if(touched == null) {
                           touched = new HashSet<>();
                           touchedTypes.put(target, touched);
                        }

                        // The target's index for the type is raised only the first time the type
                        // is touched there. All units moved or added later then share that one
                        // slot.
                        if(!touched.contains(unit.unitType)) {
                           targetIndex = targetIndex.intValue() + 1;
                           lastIndexByType.get(target).put(unit.unitType, targetIndex);
                           touched.add(unit.unitType);
                        }

                        // The unit comes out of the slot where this call placed the source's new
                        // units.
                        source.removeFromQueue(unit.unitType, 1, sourceIndex.intValue());
                        enqueueUnits(target, unit.unitType, 1, targetIndex.intValue(), time);
                        continue rebalance;
                     }
                  }
               }
            }
         }
         break;
      }

      for(Map.Entry<TimedEntity, List<BattleUnit>> entry : returnedUnits.entrySet()) {
         TimedEntity barracks = entry.getKey();
         for(BattleUnit unit : entry.getValue()) {
            // Reclaimed units are enqueued after all new and moved units. Their index is one
            // beyond the slot used for new units. For example, a counter of 0 that is untouched
            // goes to 1, then 2.
            Integer index = lastIndexByType.get(barracks).get(unit.unitType);
            if(index == null) {
               index = -1;
            }

            Set<UnitType> touched = touchedTypes.get(barracks);
            if(touched == null) {
               touched = new HashSet<>();
               touchedTypes.put(barracks, touched);
            }

            if(!touched.contains(unit.unitType)) {
               index = index.intValue() + 1;
               lastIndexByType.get(barracks).put(unit.unitType, index);
               touched.add(unit.unitType);
            }

            Integer newIndex = index.intValue() + 1;
            lastIndexByType.get(barracks).put(unit.unitType, newIndex);
            enqueueUnits(barracks, unit.unitType, unit.count.intValue(), newIndex.intValue(), time);
         }
      }

      // units that were in a queue before but are no longer queued count as existing again
      Map<UnitType, Integer> restoredCounts = new HashMap<>();
      for(Map.Entry<Long, Iterable<BattleUnit>> entry : previousQueues.entrySet()) {
         // A barracks missing from the snapshot counts all its previous units as restored.
         Iterable<BattleUnit> before = queuesBefore.get(entry.getKey());
         if(before == null) {
            for(BattleUnit unit : entry.getValue()) {
               Integer count = restoredCounts.get(unit.unitType);
               if(count == null) {
                  count = 0;
               }
               restoredCounts.put(unit.unitType, count.intValue() + unit.count.intValue());
            }
            continue;
         }

         // Previous and current queues are compared entry by entry from the back. A positive count
         // difference is restored, and previous entries with no counterpart are restored in full.
         // For example, previous [archer 5, giant 2] against current [archer 5, giant 1] restores
         // 1 giant.
         Array<BattleUnit> previous = new Array<>();
         for(BattleUnit unit : entry.getValue()) {
            previous.add(unit);
         }
         previous.reverse();

         Array<BattleUnit> current = new Array<>();
         for(BattleUnit unit : before) {
            current.add(unit);
         }
         current.reverse();

         Iterator<BattleUnit> previousIterator = previous.iterator();
         Iterator<BattleUnit> currentIterator = current.iterator();
         while(previousIterator.hasNext()) {
            BattleUnit unit = previousIterator.next();
            if(currentIterator.hasNext()) {
               BattleUnit currentUnit = currentIterator.next();
               int difference = unit.count.intValue() - currentUnit.count.intValue();
               if(difference > 0) {
                  Integer count = restoredCounts.get(unit.unitType);
                  if(count == null) {
                     count = 0;
                  }
                  restoredCounts.put(unit.unitType, count.intValue() + difference);
               }
               continue;
            }

            Integer count = restoredCounts.get(unit.unitType);
            if(count == null) {
               count = 0;
            }
            restoredCounts.put(unit.unitType, count.intValue() + unit.count.intValue());
         }
      }

      // The totals are added to the count raised earlier by addResource; setUnitCount is the unit
      // level.
      for(Map.Entry<UnitType, Integer> entry : restoredCounts.entrySet()) {
         world.addResource(entry.getKey(), entry.getValue().intValue());
      }
   }

   /**
    * Rebuilds the retrain slots in UnitTypeComparator order. If removed's type is present, each
    * entry of that type loses one unit and entries that reach zero are dropped. Otherwise units
    * are kept greedily while housing has room. For example, with 15 of 20 used, [A 2× space 3, B
    * 3× space 1] keeps A 1 and B 2.
    */
   public static void trimQueue(World world, BattleUnit removed) {
      List<BattleUnit> sorted = new LinkedList<>();
      boolean found = false;
      for(BattleUnit unit : world.getResourceSlots()) {
         sorted.add(unit);
         found = removed != null && removed.unitType == unit.unitType ? true : found;
      }

      Collections.sort(sorted, new UnitTypeComparator());
      int usedHousing = world.getArmyPower();
      int totalHousing = world.getWarCampPower();
      if(usedHousing >= totalHousing) {
         world.setResourceSlots(Collections.emptyList());
      }

      List<BattleUnit> trimmed = new LinkedList<>();
      if(!found) {
         for(BattleUnit unit : sorted) {
            if(usedHousing >= totalHousing) {
               break;
            }

            int space = UnitStats.getHousingSpace(unit.unitType);
            BattleUnit kept = new BattleUnit();
            kept.unitType = unit.unitType;

            for(int i = 0; i < unit.count.intValue() && usedHousing + space <= totalHousing; i++, usedHousing += space) {
               kept.count = kept.count.intValue() + 1;
               // An entry joins the result when its first unit fits, so types with none fitting
               // are left out. A later, smaller type can still fit after a larger one stops.
               if(kept.count.intValue() == 1) {
                  trimmed.add(kept);
               }
            }
         }
      } else {
         for(BattleUnit unit : sorted) {
            BattleUnit kept = new BattleUnit();
            kept.unitType = unit.unitType;
            kept.count = unit.count;
            if(kept.unitType == removed.unitType) {
               kept.count = kept.count.intValue() - 1;
            }

            if(kept.count.intValue() > 0) {
               trimmed.add(kept);
            }
         }
      }

      world.setResourceSlots(trimmed);
   }

   /**
    * Spreads the nominal training time of all retrain slots evenly over the idle barracks, with at
    * least 1, and prices one share. For example, 900 over 3 barracks costs 3 × the price of 300.
    * The division rounds down.
    */
   public static int getQueueDiamondCost(World world) {
      long totalTime = 0L;
      for(BattleUnit unit : world.getResourceSlots()) {
         totalTime += unit.count.intValue() * UnitStats.getTrainingTime(unit.unitType);
      }

      int barracksCount = getIdleBarracks(world).size;
      if(barracksCount == 0) {
         barracksCount = 1;
      }

      return barracksCount * ConstructionTimer.getDiamondCostForTime(totalTime / barracksCount);
   }

   public static void finishRetrain(World world, Session session) {
      try {
         ActionQueue.beginAction(ActionType.RETRAIN_FINISH, world.getRandomSeed(), null, null);
         // The diamonds charged are stored as the action data.
         ActionQueue.setActionData(Integer.toString(finishRetrainUnits(world, session, ActionQueue.getCurrentActionTime())));
         ActionQueue.endAction();
      } catch (GameException e) {
         ActionQueue.cancelAction();
         MessageBus.post(new HolderMessage(e));
      }
   }

   public static int finishRetrainUnits(World world, Session session, long now) throws GameException {
      // Slots are trimmed to the housing that is free, and the diamonds are spent before any queue
      // changes. A failed spend leaves the queues as they were.
      trimQueue(world, (BattleUnit)null);
      int diamonds = getQueueDiamondCost(world);
      ResourceSpender.spendResource(session, ResourceType.DIAMONDS, diamonds, new String[]{"finish retrain units"});
      Map<UnitType, Integer> retrainCounts = new HashMap<>();
      for(BattleUnit unit : world.getResourceSlots()) {
         Integer count = retrainCounts.get(unit.unitType);
         if(count == null) {
            count = 0;
         }
         retrainCounts.put(unit.unitType, count.intValue() + unit.count.intValue());
      }

      // StructureIdComparator fixes the order in which barracks are visited on each pass.
      // queuedCounts holds the total of each type across all these queues.
      Map<TimedEntity, List<BattleUnit>> queueCopies = new TreeMap<>(new StructureIdComparator());
      Map<UnitType, Integer> queuedCounts = new HashMap<>();
      for(UnitType unitType : UnitType.values()) {
         queuedCounts.put(unitType, 0);
      }

      Map<TimedEntity, Boolean> restartTimer = new HashMap<>();
      for(TimedEntity barracks : getIdleBarracks(world)) {
         List<BattleUnit> copy = new LinkedList<>();
         for(BattleUnit unit : barracks.getQueue()) {
            copy.add(copyEntry(unit));
            queuedCounts.put(unit.unitType, queuedCounts.get(unit.unitType).intValue() + unit.count.intValue());
         }
         queueCopies.put(barracks, copy);
         restartTimer.put(barracks, false);
      }

      retrain:
      for(Map.Entry<UnitType, Integer> entry : retrainCounts.entrySet()) {
         UnitType unitType = entry.getKey();
         int remaining = entry.getValue();
         int stillRemaining;
         // repeat passes over all barracks until everything is finished or a pass makes no progress
         for(int previous = -1; remaining > 0 && previous != remaining; previous = remaining, remaining = stillRemaining) {
            // Example: 3 archers to finish, A [archer 2], B [giant 1, archer 1]. Pass 1 takes one
            // from A and B's archer entry. Pass 2 takes A's last archer and restarts A's timer.
            Iterator<Map.Entry<TimedEntity, List<BattleUnit>>> queueIterator = queueCopies.entrySet().iterator();
            stillRemaining = remaining;
            while(queueIterator.hasNext()) {
               Map.Entry<TimedEntity, List<BattleUnit>> queueEntry = queueIterator.next();
               TimedEntity barracks = queueEntry.getKey();
               int position = 0;
               Iterator<BattleUnit> unitIterator = queueEntry.getValue().iterator();
               boolean atFront = true;
               while(unitIterator.hasNext()) {
                  BattleUnit unit = unitIterator.next();
                  if(unit.unitType == unitType) {
                     // position counts entries of this type seen so far. position - 1 is the index
                     // passed to removeFromQueue.
                     position++;
                     if(unit.count.intValue() > 1) {
                        unit.count = unit.count.intValue() - 1;
                     } else {
                        // The head entry's last unit is left queued while more of the type are
                        // queued than still need finishing, and the scan moves on to later
                        // entries.
                        if(atFront && queuedCounts.get(unitType).intValue() > stillRemaining) {
                           atFront = false;
                           continue;
                        }

                        unit.count = 0;
                        unitIterator.remove();
                        // Removing the whole head entry marks the timer for a restart at now.
                        if(atFront) {
                           restartTimer.put(barracks, true);
                        }
                     }

                     barracks.removeFromQueue(unitType, 1, position - 1);
                     List<BattleUnit> finished = new ArrayList<>(1);
                     BattleUnit finishedUnit = new BattleUnit();
                     finishedUnit.unitType = unitType;
                     finishedUnit.count = 1;
                     finished.add(finishedUnit);
                     MessageBus.post(new GroupMessage(barracks, world, finished));
                     stillRemaining--;
                     queuedCounts.put(unitType, queuedCounts.get(unitType).intValue() - 1);
                     if(stillRemaining > 0) {
                        break;
                     }
                     continue retrain;
                  }

                  // Any entry of another type ends atFront, so only the first entry is treated as
                  // the head.
                  atFront = false;
               }
            }
         }
      }

      // Empty copies clear the timer fields. Barracks whose head was removed restart at now with
      // the new head's train time. Other barracks keep their timers.
      for(Map.Entry<TimedEntity, List<BattleUnit>> entry : queueCopies.entrySet()) {
         TimedEntity barracks = entry.getKey();
         if(entry.getValue().isEmpty()) {
            barracks.setTrainStartTime(0L);
            barracks.setTimerTotalTime(0L);
            continue;
         }

         if(restartTimer.get(barracks)) {
            barracks.setTrainStartTime(now);
            Iterator<BattleUnit> iterator = barracks.getQueue().iterator();
            if(iterator.hasNext()) {
               barracks.setTimerTotalTime(getUnitTrainTime(iterator.next().unitType, barracks, now));
            }
         }
      }

      // Every slot has been handled, so the retrain list is emptied.
      world.setResourceSlots(Collections.emptyList());
      return diamonds;
   }

   private static BattleUnit copyEntry(BattleUnit unit) {
      // When GameFlags.isPricingEnabled() is false, a new BattleUnit with the same count, extra
      // and type is returned. Otherwise the same entry is returned, so changes to the result reach
      // the barracks queue only in that case.
      if(!GameFlags.isPricingEnabled()) {
         BattleUnit copy = new BattleUnit();
         copy.count = unit.count;
         copy.extra = unit.extra;
         copy.unitType = unit.unitType;
         unit = copy;
      }

      return unit;
   }

   public static Array<TimedEntity> getIdleBarracks(World world) {
      Array<TimedEntity> barracksList = new Array<>();
      for(TimedEntity building : world.getBuildings()) {
         // Includes only barracks that are neither being built nor upgraded, that is, both end
         // times are 0. They may still be training.
         if(building.getType() == BuildingType.BARRACKS && building.getBuildEndTime() == 0L && building.getUpgradeEndTime() == 0L) {
            barracksList.add(building);
         }
      }

      return barracksList;
   }

   /**
    * Maps each such barracks's object id to a list of its queue entries made with copyEntry.
    * rebalanceQueues uses it to compare queues before and after.
    */
   public static Map<Long, Iterable<BattleUnit>> getQueuesByBarracks(World world) {
      Map<Long, Iterable<BattleUnit>> queues = new HashMap<>();
      for(TimedEntity barracks : getIdleBarracks(world)) {
         Array<BattleUnit> queue = new Array<>();
         for(BattleUnit unit : barracks.getQueue()) {
            queue.add(copyEntry(unit));
         }
         queues.put(barracks.getObjectId(), queue);
      }

      return queues;
   }

   /**
    * Removes KINGDOM_FLAG entries and every type whose required barracks level exceeds the highest
    * idle barracks level. With no idle barracks the maximum is 0, so every type needing a level
    * above 0 is removed.
    */
   public static void filterByBarracksLevel(List<BattleUnit> units, World world) {
      int maxLevel = 0;
      for(TimedEntity barracks : getIdleBarracks(world)) {
         maxLevel = Math.max(maxLevel, barracks.getLevel());
      }

      Iterator<BattleUnit> iterator = units.iterator();
      while(iterator.hasNext()) {
         BattleUnit unit = iterator.next();
         if(unit.unitType == UnitType.KINGDOM_FLAG || UnitStats.getBarracksLevel(unit.unitType) > maxLevel) {
            iterator.remove();
         }
      }
   }

   private static void enqueueUnits(TimedEntity barracks, UnitType unitType, int count, int queueIndex, long time) {
      barracks.addToQueue(unitType, count, queueIndex);
      // The timer starts only on an idle barracks. Adding to a running queue keeps the head's
      // progress. The timer total uses the enqueued type's train time.
      if(barracks.getTrainStartTime() == 0L) {
         barracks.setTrainStartTime(time);
         barracks.setTimerTotalTime(getUnitTrainTime(unitType, barracks, time));
      }
   }
}
