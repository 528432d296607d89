/*
 * Builds the option menus for a selected building or a row of wall pieces, and carries out a
 * chosen option. The get*Actions methods compare building timers with game time, read world and
 * player state, and return ActionOption entries whose amount and resource give the cost.
 * performAction applies one action through the economy classes inside an ActionQueue transaction.
 * upgradeLowestRow drives performAction for the lowest-level pieces of a row. The class holds no
 * state, and every method is static.
 */
package com.prirevik.greedforglory.dc.game;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.client.GameException;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.economy.BuildingBoosts;

import com.prirevik.greedforglory.dc.game.economy.BuildingRefills;
import com.prirevik.greedforglory.dc.game.economy.BuildingUpgrades;
import com.prirevik.greedforglory.dc.game.economy.ConstructionTimer;
import com.prirevik.greedforglory.dc.game.economy.ResourceProduction;
import com.prirevik.greedforglory.dc.game.economy.TrapOps;
import com.prirevik.greedforglory.dc.game.economy.VipCollector;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.Pickup;
import com.prirevik.greedforglory.dc.game.entity.PlayerData;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.dc.game.event.HolderMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.dc.support.GameClock;

import java.util.ArrayList;
import java.util.List;

public abstract class BuildingActions {
    
    /**
     * Finds the lowest level among the pieces and counts how many pieces at that level fit within
     * the player's gold, taken in list order. It then upgrades pieces at that level through
     * performAction in the same order until that count is used up.
     */
    public static void upgradeLowestRow(List<Building> buildings, World world, PlayerData player) {
        int remainingCount = 0;
        // An empty list leaves this at Integer.MAX_VALUE, which trips the max-level check below,
        // so the method returns without doing anything.
        int lowestLevel = Integer.MAX_VALUE;
        for (Building inspect : buildings) {
            lowestLevel = Math.min(lowestLevel, inspect.getLevel());
        }
        
        // can't upgrade wall past max level
        if (lowestLevel >= BuildingStats.getMaxCount(BuildingType.WALL)) {
            return;
        }
        
        // count how many of the lowest-level pieces the player can afford
        int totalCost = 0;
        // Costs add up in list order, and counting stops at the first piece that pushes the
        // running total over the player's gold. With 250 gold and three lowest-level pieces
        // costing 100 each, totals 100 and 200 are counted, 300 breaks, and remainingCount ends at
        // 2.
        for (Building inspect : buildings) {
            if (inspect.getLevel() == lowestLevel) {
                totalCost += BuildingStats.getCost(inspect.getType(), inspect.getLevel() + 1);
                if (totalCost > player.getGold()) {
                    break;
                }
                
                ++remainingCount;
            }
        }
        
        // Each upgrade is a separate performAction call, so a GameException on one piece is
        // cancelled and reported there while the loop goes on to the next piece.
        for (Building inspect : buildings) {
            if (inspect.getLevel() == lowestLevel) {
                performAction(inspect, ActionType.UPGRADE, world, player);
                --remainingCount;
                if (remainingCount <= 0) {
                    break;
                }
            }
        }
    }
    
    /**
     * Returns the options for a multi-piece wall selection in fixed order: INFO, then
     * SELECT_ROW_MORE unless rotateOnly is set, then UPGRADE_ROW while the lowest level is below
     * the max, and ROTATE_ROW last.
     */
    public static List<ActionOption> getRowActions(List<Building> buildings, World world, PlayerData player, boolean rotateOnly) {
        List<ActionOption> options = new ArrayList<ActionOption>(3);
        
        // no options for an empty selection
        if (buildings.size() == 0) {
            return options;
        }
        
        options.add(new ActionOption(ActionType.INFO, -1, null, -1L));
        
        if (!rotateOnly) {
            options.add(new ActionOption(ActionType.SELECT_ROW_MORE, -1, null, -1L));
        }
        
        int lowestLevel = Integer.MAX_VALUE;
        for (Building inspect : buildings) {
            lowestLevel = Math.min(lowestLevel, inspect.getLevel());
        }
        
        // upgrade option only available if not max level
        if (lowestLevel < BuildingStats.getMaxCount(BuildingType.WALL)) {
            // Unlike upgradeLowestRow, this total covers every lowest-level piece whatever the
            // player's gold. For three level-2 pieces each costing 100 to reach level 3, it
            // reports 300.
            int totalUpgradeCost = 0;
            for (Building inspect : buildings) {
                if (inspect.getLevel() == lowestLevel) {
                    totalUpgradeCost += BuildingStats.getCost(inspect.getType(), inspect.getLevel() + 1);
                }
            }
            // The cost resource comes from the WALL type, not from each piece.
            options.add(new ActionOption(ActionType.UPGRADE_ROW, totalUpgradeCost, BuildingStats.getCostType(BuildingType.WALL), -1L));
        }
        
        options.add(new ActionOption(ActionType.ROTATE_ROW, -1, null, -1L));
        
        return options;
    }
    
    public static List<ActionOption> getDefaultActions(Building building, World world, PlayerData player) {
        List<ActionOption> options = new ArrayList<ActionOption>(1);
        options.add(new ActionOption(ActionType.INFO, -1, null, -1L));
        return options;
    }
    
    /**
     * Picks options from one of three exclusive states judged against the current game time: an
     * upgrade still running, a build still running, or idle. Every building gets INFO first, and
     * wall pieces also get SELECT_ROW.
     */
    public static List<ActionOption> getBuildingActions(Building building, World world, PlayerData player, boolean rowUpgrade) {
        List<ActionOption> options = new ArrayList<ActionOption>(4);
        // End times are compared in game time, so the wall clock is first converted through
        // GameClock.
        long currentTime = GameClock.toGameTime(System.currentTimeMillis());
        options.add(new ActionOption(ActionType.INFO, -1, null, -1L));
        if (building.getType() == BuildingType.WALL) {
            options.add(new ActionOption(ActionType.SELECT_ROW, -1, null, -1L));
        }

        // The upgrade timer is tested before the build timer, so if both end times lie ahead, only
        // the upgrade options are offered.
        if (building.getUpgradeEndTime() > currentTime) {
            options.add(new ActionOption(ActionType.CANCEL_UPGRADE, -1, null, -1L));
            long remainingTime = ConstructionTimer.getTimeDifference(building.getUpgradeEndTime(), currentTime);
            // ConstructionTimer derives the diamond price to skip the wait from the time left;
            // FINISH_BUILD below is priced the same way.
            options.add(new ActionOption(ActionType.FINISH_UPGRADE, ConstructionTimer.getDiamondCostForTime(remainingTime),
                    ResourceType.DIAMONDS, -1L));
            
            if (building.getType() == BuildingType.TRAP_SHOP) {
                int refillCost = TrapOps.getTotalRefillCost(world);
                options.add(new ActionOption(ActionType.REFILL_ALL_TRAPS, refillCost, ResourceType.IRON, -1L));
            }
        } else if (building.getBuildEndTime() > currentTime) {
            // A build can be cancelled only once the town center is above level 1.
            if (world.getTownCenterLevel() > 1) {
                options.add(new ActionOption(ActionType.CANCEL_BUILD, -1, null, -1L));
            }
            long remainingTime = ConstructionTimer.getTimeDifference(building.getBuildEndTime(), currentTime);
            options.add(new ActionOption(ActionType.FINISH_BUILD, ConstructionTimer.getDiamondCostForTime(remainingTime),
                    ResourceType.DIAMONDS, -1L));
        } else {
            // In the idle branch, the boost option takes the building's yield at its current level
            // as its amount and carries the boost duration in the extra slot.
            if (BuildingBoosts.canBoost(building, currentTime, true)) {
                int value = BuildingStats.getYield(building.getType(), building.getLevel());
                options.add(new ActionOption(ActionType.BOOST, value, ResourceType.DIAMONDS, BuildingBoosts.getBoostDuration(building)));
            }
            if (BuildingUpgrades.canUpgrade(building, world, currentTime, rowUpgrade)) {
                // A level-0 building is offered REPAIR instead of UPGRADE. Either way, the price
                // is the cost of the next level, paid in that type's cost resource.
                ActionType upgradeAction = (building.getLevel() == 0) ? ActionType.REPAIR : ActionType.UPGRADE;
                options.add(new ActionOption(upgradeAction, BuildingStats.getCost(building.getType(), building.getLevel() + 1), BuildingStats.getCostType(building.getType()), -1L));
            }
            // A refill cost of 0 or less means neither refill option is added.
            int refillSize = BuildingRefills.refillCost(building);
            if (refillSize > 0) {
                options.add(new ActionOption(ActionType.REFILL_BUILDING, refillSize, ResourceType.GOLD, -1L));
                
                // add refill-all-buildings option only if it's different than single refill option
                int refillAllSize = BuildingRefills.totalRefillCost(world);
                if (refillAllSize != refillSize) {
                    options.add(new ActionOption(ActionType.REFILL_ALL_BUILDINGS, refillAllSize, ResourceType.GOLD, -1L));
                }
            }
            
            switch (building.getType()) {
                case GOLD_MINE:
                case IRON_QUARRY:
                    ActionType collectAction = (building.getType() == BuildingType.GOLD_MINE) ? ActionType.COLLECT_GOLD : ActionType.COLLECT_IRON;
                    options.add(new ActionOption(collectAction, -1, null, -1L));
                    break;
                    
                case BARRACKS:
                    options.add(new ActionOption(ActionType.TRAIN, -1, null, -1L));
                    break;
                    
                case TRAINING_GROUNDS:
                    options.add(new ActionOption(ActionType.RESEARCH, -1, null, -1L));
                    
                    boolean canCreateDarkTroop = false;
                    // RESEARCH_TRAP needs some TRAP_SHOP in the world whose build end time is
                    // exactly 0.
                    for (TimedEntity inspect : world.getBuildings()) {
                        if (inspect.getType() == BuildingType.TRAP_SHOP) {
                            if (inspect.getBuildEndTime() == 0) {
                                canCreateDarkTroop = true;
                                break;
                            }
                        }
                    }
                    
                    if (canCreateDarkTroop) {
                        options.add(new ActionOption(ActionType.RESEARCH_TRAP, -1, null, -1L));
                    }
                    break;
                    
                case KINGDOM_CASTLE:
                    // A level-0 castle offers no kingdom options. REQUEST_TROOPS also needs the
                    // player's kingdom war time to be nonzero.
                    if (building.getLevel() > 0) {
                        options.add(new ActionOption(ActionType.KINGDOM, -1, null, -1L));
                        if (player.getKingdomWarTime() != 0) {
                            options.add(new ActionOption(ActionType.REQUEST_TROOPS, -1, null, -1L));
                        }
                    }
                    break;
                    
                case WALL:
                    // Trap options appear only once the town center level reaches the value
                    // BuildingStats.getIncome gives for a level-1 trap shop. A lookup of
                    // world.getArmy by this piece's object id then chooses between adding a trap
                    // and removing or refilling the present one.
                    if (world.getTownCenterLevel() >= BuildingStats.getIncome(BuildingType.TRAP_SHOP, 1)) {
                        Pickup pickup = world.getArmy(building.getObjectId());
                        if (pickup == null) {
                            options.add(new ActionOption(ActionType.ADD_TRAP, -1, null, -1L));
                        } else {
                            options.add(new ActionOption(ActionType.REMOVE_TRAP, -1, null, -1L));

                            // refillSize is reused for this single trap's iron cost, and the
                            // option is skipped when that cost is 0 or less.
                            refillSize = TrapOps.getTrapRefillCost(pickup);
                            if (refillSize > 0) {
                                options.add(new ActionOption(ActionType.REFILL_TRAP, refillSize, ResourceType.IRON, -1L));
                            }
                        }
                    }
                    break;

                case TRAP_SHOP:
                    refillSize = TrapOps.getTotalRefillCost(world);
                    options.add(new ActionOption(ActionType.REFILL_ALL_TRAPS, refillSize, ResourceType.IRON, -1L));
                    break;
            }
        }
        return options;
    }
    
    /**
     * Runs one action as a single ActionQueue transaction: begin, apply through the matching
     * economy class, then end. A GameException cancels the queued action and is posted to the
     * MessageBus as a HolderMessage instead of propagating. Actions with no case here, such as
     * INFO or TRAIN, still begin and end an empty action.
     */
    public static void performAction(Building building, ActionType action, World world, PlayerData player) {
        try {
            ActionQueue.beginAction(action, building.getObjectId(), null, null);
            // This must follow beginAction, since the time comes from the queue rather than the
            // wall clock, and this one value is passed to every economy call below.
            long currentTime = ActionQueue.getCurrentActionTime();
            switch (action) {
                case COLLECT_GOLD:
                case COLLECT_IRON:
                    ResourceProduction.collectResources(building, world, player, currentTime);
                    break;
                    
                case UPGRADE:
                    BuildingUpgrades.startUpgrade(building, world, player, currentTime);
                    // Wall pieces upgrade without the build sound, so row upgrades are silent.
                    // Each sound plays only if the call before it returned without throwing.
                    if (building.getType() != BuildingType.WALL) {
                        ((CityBuilder) Gdx.app.getApplicationListener()).getAudio().playSound("sound/Build_Sound.ogg");
                    }
                    break;
                    
                case CANCEL_UPGRADE:
                    BuildingUpgrades.cancelUpgrade(building, world, player, currentTime);
                    break;

                case FINISH_UPGRADE:
                    BuildingUpgrades.finishUpgradeNow(building, world, player, currentTime);
                    break;
                    
                case CANCEL_BUILD:
                    com.prirevik.greedforglory.dc.game.economy.BuildingActions.cancelBuilding(building, world, player);
                    break;
                    
                case FINISH_BUILD:
                    com.prirevik.greedforglory.dc.game.economy.BuildingActions.finishBuildingWithDiamonds(building, world, player, currentTime);
                    break;
                    
                case BOOST:
                    BuildingBoosts.boostBuilding(building, player, currentTime);
                    break;
                    
                case REMOVE_TRAP:
                    TrapOps.setTrapEndTime(building.getObjectId(), world);
                    break;
                    
                case REFILL_TRAP:
                    TrapOps.refillTrap(building, world, player);
                    ((CityBuilder) Gdx.app.getApplicationListener()).getAudio().playSound("sound/TrapRefill.ogg");
                    break;
                    
                case REFILL_ALL_TRAPS:
                    TrapOps.refillAllTraps(world, player);
                    ((CityBuilder) Gdx.app.getApplicationListener()).getAudio().playSound("sound/TrapRefill.ogg");
                    break;
                    
                case REFILL_BUILDING:
                    BuildingRefills.refillBuilding(building, world, player);
                    ((CityBuilder) Gdx.app.getApplicationListener()).getAudio().playSound("sound/TrapRefill.ogg");
                    break;
                    
                case COLLECT_VIP_DIAMONDS:
                    VipCollector.collectVip(player, currentTime);
                    ((CityBuilder) Gdx.app.getApplicationListener()).getAudio().playSound("sound/CollectDiamonds.ogg");
                    break;
                    
                case REFILL_ALL_BUILDINGS:
                    BuildingRefills.refillAll(world, player);
                    ((CityBuilder) Gdx.app.getApplicationListener()).getAudio().playSound("sound/TrapRefill.ogg");
                    break;

                default:
                    break;
            }
            // This line is reached only when no GameException was thrown; otherwise the catch
            // cancels the action instead.
            ActionQueue.endAction();
        } catch (GameException ex) {
            ActionQueue.cancelAction();
            MessageBus.post(new HolderMessage(ex));
        }
    }
}
