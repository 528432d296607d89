/*
 * Runs the building lifecycle against a World and a Session. startBuilding checks builders and
 * per-type limits and charges the cost, and placeBuilding checks the grid and starts the timer.
 * Completion comes either from the timer through finishBuildingFromTimer or early through
 * finishBuildingWithDiamonds, and both end in completeBuilding. A build counts as in progress
 * while its build end time is non-zero: completeBuilding and cancelBuilding check that value, and
 * completeBuilding resets it to zero. Builder shops skip the free-builder check, and their cost
 * depends on how many of them exist.
 */
package com.prirevik.greedforglory.dc.game.economy;

import com.prirevik.greedforglory.client.GameException;
import com.prirevik.greedforglory.dc.ai.BuilderAssigner;
import com.prirevik.greedforglory.dc.game.ActionQueue;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.entity.Session;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.dc.game.event.HolderMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.dc.support.NotificationScheduler;
import com.prirevik.greedforglory.dc.support.errors.ErrorCode;

/**
 * Building action logic.
 *
 */
public abstract class BuildingActions {

    public static void startBuilding(BuildingType type, World world, Session session, long startTime) throws GameException {
        // A builder shop is exempt from the free-builder check, so one can be started while every
        // builder is busy.
        if (ConstructionTimer.countFreeBuilders(world, startTime) < 1 && type != BuildingType.BUILDER_SHOP) {
            throw new GameException(ErrorCode.NO_FREE_BUILDERS);
        }

        int townHallLevel = world.getTownCenterLevel();
        int buildingLimit = BuildingStats.getLimit(type, townHallLevel);
        // A limit of zero or less means this type is not unlocked at the current town center
        // level.
        if (buildingLimit <= 0) {
            throw new GameException(ErrorCode.NEED_TO_UPGRADE_TOWN_CENTER_TO_BUILD);
        }
        int buildingCount = 0;
        // Each existing building of the type uses up one slot. For example, a limit of 3 with two
        // already built leaves 1 and the charge goes ahead, while three built leaves 0 and
        // BUILDING_LIMIT_REACHED is thrown.
        for (TimedEntity tempBuilding : world.getBuildings()) {
            if (tempBuilding.getType() == type) {
                buildingCount++;
                buildingLimit--;
            }
        }
        if (buildingLimit > 0) {
            if (type == BuildingType.BUILDER_SHOP) {
                // the cost depends on how many builder shops there will be
                int addedWorkshopCount = buildingCount + 1;
                // With two shops already built, the cost is looked up for count 3; this method
                // adds no building and only charges the cost.
                chargeBuildingCost(type, addedWorkshopCount, session, "build");
            } else {
                chargeBuildingCost(type, 1, session, "build");
            }
        } else {
            throw new GameException(ErrorCode.BUILDING_LIMIT_REACHED);
        }
    }

    /**
     * Charges nothing; the cost is taken by startBuilding. If the grid rejects the position,
     * INVALID_BUILDING_POSITION is thrown and the building is left unchanged.
     */
    public static void placeBuilding(TimedEntity building, World world, Session session, long gameTimeMillis) throws GameException {
        if (world.getGrid().canPlace(building)) {
            long buildingTime = BuildingStats.getBuildTime(building.getType(), building.getLevel());
            building.setBuildEndTime(gameTimeMillis + buildingTime);
            building.setTimerTotalTime(buildingTime);
            // The last collection time starts at the build's end, so collection is counted from
            // completion onward.
            building.setLastCollectionTime(building.getBuildEndTime());
            // Schedules the completion notice and hands the building to BuilderAssigner;
            // completeBuilding and cancelBuilding later release it through assignIdleBuilder.
            NotificationScheduler.scheduleBuilding(building);
            BuilderAssigner.startBuilding(building);
        } else {
            throw new GameException(ErrorCode.INVALID_BUILDING_POSITION);
        }
    }

    /**
     * With throwEvents, completion runs at wall-clock time and any GameException reaches the
     * caller. Otherwise it is recorded as a COMPLETE_BUILD action at the queue's current time, and
     * on failure the action is cancelled and the error is posted as a HolderMessage instead of
     * thrown.
     */
    public static void finishBuildingFromTimer(TimedEntity building, Session session, boolean throwEvents) throws GameException {
        if (throwEvents) {
            completeBuilding(building, session, System.currentTimeMillis(), false);
        } else {
            try {
                ActionQueue.beginAction(ActionType.COMPLETE_BUILD, building.getObjectId(), null, null);
                completeBuilding(building, session, ActionQueue.getCurrentActionTime(), false);
                // endAction is reached only if completion succeeded; the catch calls cancelAction
                // to undo the begun action.
                ActionQueue.endAction();
            } catch (GameException e) {
                ActionQueue.cancelAction();
                MessageBus.post(new HolderMessage(e));
            }
        }
    }

    public static void completeBuilding(TimedEntity building, Session session, long currentTimeMillis, boolean viaDiamonds) throws GameException {
        // Rejects a building with no timer, and also one whose timer has not yet run out unless
        // viaDiamonds is set; that flag is how finishBuildingWithDiamonds ends a build early.
        if (building.getBuildEndTime() == 0 || (building.getBuildEndTime() > currentTimeMillis && !viaDiamonds)) {
            throw new GameException(ErrorCode.NOT_BUILDING);
        }
        // Experience equals the type's level-1 health, whatever the building's actual level.
        ProgressionRules.addExperience(session, BuildingStats.getHealth(building.getType(), 1));
        building.setLastCollectionTime(currentTimeMillis);
        World world = building.getWorld();
        switch (building.getType()) {
            case WAR_CAMP:
                // Training is advanced at the completion time first. Then the war camp's power
                // grows by the storage this level adds over the level below; for example, storage
                // 20 here and 15 below adds 5.
                BarracksTraining.advanceTraining(world, session, currentTimeMillis);
                world.setWarCampPower(world.getWarCampPower() + (BuildingStats.getStorage(building.getType(), building.getLevel()) - BuildingStats.getStorage(building.getType(), building.getLevel() - 1)));
                break;
            default:
                break;
        }
        BuilderAssigner.assignIdleBuilder(building);
        // Zeroing the end time marks the build as done, so a second completeBuilding on it throws
        // NOT_BUILDING.
        building.setBuildEndTime(0L);
        building.setTimerTotalTime(0L);
        // Special towers start with the full ammo amount taken from the stats table.
        if (BuildingStats.isSpecialTower(building.getType())) {
            building.setCollectedAmount(BuildingStats.getAmmo(building.getType()));
        }
        // Drops the pending scheduled event keyed by this object id, along with the completion
        // notice.
        world.removeScheduledEvent(building.getObjectId());
        NotificationScheduler.cancelBuilding(building);
    }

    public static void finishBuildingWithDiamonds(TimedEntity building, World world, Session session, long currentTimeMillis) throws GameException {
        // The diamond price comes from the time still left. A cost of zero spends nothing, and if
        // the spend throws, the building is not completed.
        long timeDifference = ConstructionTimer.getTimeDifference(building.getBuildEndTime(), currentTimeMillis);
        int diamondsCost = ConstructionTimer.getDiamondCostForTime(timeDifference);
        if (diamondsCost > 0) {
            ResourceSpender.spendResource(session, ResourceType.DIAMONDS, diamondsCost, "finish build", building.getType().name());
        }
        completeBuilding(building, session, currentTimeMillis, true);
    }

    /**
     * Acts only on a building still under construction: it refunds half the cost (floored),
     * releases the builder and removes the building from the world. It throws nothing.
     */
    public static void cancelBuilding(TimedEntity building, World world, Session session) {
        if (building.getBuildEndTime() > 0) {
            if (building.getType() == BuildingType.BUILDER_SHOP) {
                // The builder shop refund uses the number of builder shops now in the world as the
                // cost count.
                refundBuildingCost(building.getType(), countBuildings(BuildingType.BUILDER_SHOP, world), session, .5f, "refund build");
            } else {
                refundBuildingCost(building.getType(), 1, session, .5f, "refund build");
            }
            BuilderAssigner.assignIdleBuilder(building);
            world.removeBuilding(building);
            NotificationScheduler.cancelBuilding(building);
        }
    }

    public static int countBuildings(BuildingType type, World world) {
        int count = 0;
        for (TimedEntity gameBuilding : world.getBuildings()) {
            if (gameBuilding.getType() == type) {
                count++;
            }
        }
        return count;
    }

    /**
     * The count selects the cost tier and is passed to ResourceSpender along with the reason. A
     * failure to pay surfaces from there as a GameException.
     */
    public static void chargeBuildingCost(BuildingType type, int count, Session session, String reason) throws GameException {
        ResourceSpender.spendResource(session, BuildingStats.getCostType(type), BuildingStats.getCost(type, count), reason, type.name(),
                Integer.toString(count));
    }

    public static void refundBuildingCost(BuildingType type, int count, Session session, float percentage, String reason) {
        ResourceType costType = BuildingStats.getCostType(type);
        // The scaled cost is floored; for example, a cost of 125 at 0.5 refunds 62. Cost types
        // other than gold, iron and diamonds are not refunded.
        int cost = (int) Math.floor(BuildingStats.getCost(type, count) * percentage);
        switch (costType) {
            case GOLD:
                session.setGold(session.getGold() + cost, reason, type.name(), Integer.toString(count));
                break;
            case IRON:
                session.setIron(session.getIron() + cost, reason, type.name(), Integer.toString(count));
                break;
            case DIAMONDS:
                session.setDiamonds(session.getDiamonds() + cost, reason, type.name(), Integer.toString(count));
                break;
            default:
                break;
        }
    }


    /**
     * How many {@link BuildingType} can be built at the moment.
     */
    public static int buildableCount(BuildingType obstacle, World world) {
        // Every type other than the builder shop returns 1. For builder shops it is the existing
        // count plus one, capped by the town center limit; for example, 2 built with a limit of 5
        // gives 3.
        int buildable = 1;
        if (obstacle == BuildingType.BUILDER_SHOP) {
            int curr = 0;
            for (TimedEntity tempBuilding : world.getBuildings()) {
                if (tempBuilding.getType() == obstacle) {
                    curr++;
                }
            }
            buildable = Math.min(curr + 1, BuildingStats.getLimit(obstacle, world.getTownCenterLevel()));
        }
        return buildable;
    }

}
