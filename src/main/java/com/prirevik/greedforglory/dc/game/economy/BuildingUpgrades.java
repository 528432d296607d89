/*
 * Runs a building's level-up. startUpgrade validates, charges and sets the upgrade end time;
 * finalizeUpgrade raises the level when that time has passed, or early when finishUpgradeNow pays
 * diamonds. applyLevelEffects then applies the consequences for each building type, and
 * cancelUpgrade refunds half the cost. The shared state is upgradeEndTime: 0 means idle, a
 * positive value means upgrading, and each exit path resets it to 0 together with timerTotalTime.
 * completeUpgrade wraps finalization in an ActionQueue action that is cancelled if it throws.
 */
package com.prirevik.greedforglory.dc.game.economy;

import com.prirevik.greedforglory.client.GameException;
import com.prirevik.greedforglory.dc.ai.BuilderAssigner;
import com.prirevik.greedforglory.dc.game.ActionQueue;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.entity.Session;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.dc.game.event.HolderMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.battlelog.AchievementType;
import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.dc.support.NotificationScheduler;
import com.prirevik.greedforglory.dc.support.errors.ErrorCode;

import java.util.Iterator;

public abstract class BuildingUpgrades {
    /**
     * True only when the building is below the type's maximum, has no upgrade or training timer
     * running and finished construction by now; passing true for allowDuringRepair makes the
     * result false.
     */
    public static boolean canUpgrade(TimedEntity building, World world, long now, boolean allowDuringRepair) {
        return !allowDuringRepair && building.getLevel() < BuildingStats.getMaxCount(building.getType())
                && building.getUpgradeEndTime() <= 0L && building.getTrainStartTime() <= 0L
                && building.getBuildEndTime() <= now;
    }

    public static void startUpgrade(TimedEntity building, World world, Session session, long now) throws GameException {
        if (!canUpgrade(building, world, now, false)) {
            throw new GameException(ErrorCode.CANT_UPGRADE_BUILDING);
        } else {
            long upgradeDuration = BuildingStats.getBuildTime(building.getType(), building.getLevel() + 1);
            // The next level's required town center level is read through BuildingStats.getIncome,
            // and a lower current level rejects the upgrade.
            if (world.getTownCenterLevel() < BuildingStats.getIncome(building.getType(), building.getLevel() + 1)) {
                throw new GameException(ErrorCode.NEED_HIGHER_TOWN_CENTER_LEVEL);
            }
            if (ConstructionTimer.countFreeBuilders(world, now) < 1) {
                throw new GameException(ErrorCode.NO_FREE_BUILDERS);
            }
            // Charging comes only after every check passes. Resources are then collected up to
            // now, before lastCollectionTime is moved to the upgrade end.
            BuildingActions.chargeBuildingCost(building.getType(), building.getLevel() + 1, session, "upgrade");
            ResourceProduction.collectResources(building, world, session, now);
            BuilderAssigner.startBuilding(building);
            building.setUpgradeEndTime(now + upgradeDuration);
            building.setTimerTotalTime(upgradeDuration);
            building.setTrainStartTime(0L);
            building.setLastCollectionTime(building.getUpgradeEndTime());
            // A running research end time is pushed back by the upgrade length. For example,
            // research ending at 5000, now 1000 and upgrade end 4000 give 8000.
            if (building.getType() == BuildingType.TRAINING_GROUNDS) {
                long trainStart = world.getResearchEndTime();
                if (trainStart != 0L) {
                    long currentTime = now;
                    world.setResearchEndTime(trainStart - currentTime + building.getUpgradeEndTime());
                }
            }
            NotificationScheduler.scheduleUpgrade(building);
        }
    }

    /**
     * With skipTimer a failure reaches the caller; otherwise it is caught, the action is cancelled
     * and the error is posted on the bus instead.
     */
    public static void completeUpgrade(TimedEntity building, World world, Session session, long now, boolean skipTimer) throws GameException {
        if (skipTimer) {
            finalizeUpgrade(building, world, session, now, false);
        } else {
            try {
                ActionQueue.beginAction(ActionType.COMPLETE_UPGRADE, building.getObjectId(), null, null);
                // The action is stamped with the supplied now rather than the clock's time.
                ActionQueue.overrideCurrentActionTime(now);
                finalizeUpgrade(building, world, session, now, false);
                ActionQueue.endAction();
            } catch (GameException e) {
                ActionQueue.cancelAction();
                MessageBus.post(new HolderMessage(e));
            }

        }
    }

    public static void finalizeUpgrade(TimedEntity building, World world, Session session, long now, boolean allowEarly) throws GameException {
        // Fails when no upgrade is running, or when the end time is still ahead and allowEarly is
        // false.
        if (building.getUpgradeEndTime() == 0L || building.getUpgradeEndTime() > now && !allowEarly) {
            throw new GameException(ErrorCode.NOT_UPGRADING);
        } else {
            building.setLevel(building.getLevel() + 1);
            // Experience awarded equals the new level's BuildingStats.getHealth value.
            ProgressionRules.addExperience(session, BuildingStats.getHealth(building.getType(), building.getLevel()));
            BuilderAssigner.assignIdleBuilder(building);
            long endEstimate = building.getUpgradeEndTime();
            // The earlier of now and the scheduled end, so a late finish takes effect when it was
            // due. For example, end 900 and now 1000 give 900.
            long effectTime = Math.min(now, endEstimate);
            building.setLastCollectionTime(effectTime);
            building.setUpgradeEndTime(0L);
            building.setTimerTotalTime(0L);
            applyLevelEffects(building, world, session, now, effectTime, endEstimate);
        }
    }

    public static void applyLevelEffects(TimedEntity building, World world, Session session, long now, long effectTime, long endEstimate) {

        switch (building.getType()) {
            case BARRACKS:
                Iterator<BattleUnit> iterator = building.getQueue().iterator();

                // Only the first queued troop restarts its training
                if (iterator.hasNext()) {
                    BattleUnit count = iterator.next();
                    building.setTrainStartTime(now);
                    building.setTimerTotalTime(BarracksTraining.getUnitTrainTime(count.unitType, building, now));
                }

                // The world's barracks level follows the highest barracks level reached.
                if (building.getLevel() > world.getBarracksLevel()) {
                    world.upgradeBarracks(building.getLevel());
                }
                session.getEventListener().onAdded(session, AchievementType.ARMS_RACE, building.getLevel());
                break;
            case WAR_CAMP:
                // Training is advanced to effectTime before capacity grows, and capacity rises by
                // the storage difference between the new and previous level. For example, going
                // from 20 to 25 adds 5.
                BarracksTraining.advanceTraining(world, session, effectTime);
                int troopCapacity = BuildingStats.getStorage(building.getType(), building.getLevel())
                        - BuildingStats.getStorage(building.getType(), building.getLevel() - 1);
                world.setWarCampPower(world.getWarCampPower() + troopCapacity);
                break;
            case TRAINING_GROUNDS:
                // Undoes the unserved part of the delay that startUpgrade added. For example, an
                // end of 4000 finished at now 3000 moves research 1000 earlier.
                long startTime = world.getResearchEndTime();
                if (startTime != 0L) {
                    building.setTimerTotalTime(UnitStats.getLevelCost(world.getFaction(), world.getPlayerLevel()));
                    effectTime = endEstimate - now;
                    if (effectTime > 0L) {
                        world.setResearchEndTime(startTime - effectTime);
                    }
                }
                break;
            case TOWN_CENTER:
                world.setTownCenterLevel(building.getLevel());
                // Reaching level 2 fills gold and iron to the world's storage capacity.
                if (building.getLevel() == 2) {
                    session.setGold(ResourceProduction.getStorageCapacity(ResourceType.GOLD, world), "town hall level 2");
                    session.setIron(ResourceProduction.getStorageCapacity(ResourceType.IRON, world), "town hall level 2");
                }

                session.getEventListener().onAdded(session, AchievementType.NEW_TOWN_SMELL, building.getLevel());
                break;
            case GOLD_HOARD:
                session.getEventListener().onAdded(session, AchievementType.HOARDER, building.getLevel());
                break;
            case KINGDOM_CASTLE:
                session.getEventListener().onAdded(session, AchievementType.TIL_KINGDOM_COME, building.getLevel());
                break;
            case TRAP_SHOP:
                session.getEventListener().onAdded(session, AchievementType.TRAPPER_KEEPER, building.getLevel());
        }

        // Every type ends here at full health, with its scheduled event and upgrade notification
        // removed.
        building.setHealth((float) building.getMaxHealth());
        world.removeScheduledEvent(building.getObjectId());
        NotificationScheduler.cancelUpgrade(building);
    }

    public static void finishUpgradeNow(TimedEntity building, World world, Session session, long now) throws GameException {
        // The price depends only on the time left until the upgrade end, and a price of 0 skips
        // spending. allowEarly lets finalization accept the future end time.
        int cost = ConstructionTimer.getDiamondCostForTime(ConstructionTimer.getTimeDifference(building.getUpgradeEndTime(), now));
        if (cost > 0) {
            ResourceSpender.spendResource(session, ResourceType.DIAMONDS, cost, new String[]{"finish upgrade", building.getType().name(), Integer.toString(building.getLevel() + 1)});
        }

        finalizeUpgrade(building, world, session, now, true);
    }

    /**
     * Does nothing when no upgrade is running; otherwise refunds half of the next level's cost and
     * frees the builder.
     */
    public static void cancelUpgrade(TimedEntity building, World world, Session session, long now) {
        if (building.getUpgradeEndTime() > 0L) {
            BuildingActions.refundBuildingCost(building.getType(), building.getLevel() + 1, session, 0.5F, "refund upgrade");
            BuilderAssigner.assignIdleBuilder(building);
            switch (building.getType()) {
                case TRAINING_GROUNDS:
                    long startTime = world.getResearchEndTime();
                    if (startTime != 0L) {
                        building.setTimerTotalTime(UnitStats.getLevelCost(world.getFaction(), world.getPlayerLevel()));
                        // Same rollback as in applyLevelEffects: the remaining upgrade time comes
                        // off the research end.
                        long timePassed = building.getUpgradeEndTime() - now;
                        if (timePassed > 0L) {
                            world.setResearchEndTime(startTime - timePassed);
                        }
                    }
                    break;
            }

            building.setUpgradeEndTime(0L);
            building.setTimerTotalTime(0L);
            // Replaces the future end time that startUpgrade stored, so collection restarts from
            // now.
            building.setLastCollectionTime(now);
            NotificationScheduler.cancelUpgrade(building);
            world.removeScheduledEvent(building.getObjectId());
        }
    }

}
