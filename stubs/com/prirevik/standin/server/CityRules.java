// Stand-in game server (the real one is not part of this project): the starting city and the result
// of each city action, worked out from the game's balance tables (BuildingStats, ObstacleStats,
// UnitStats, TrapStats) the way the client's own rules use them, or by those rules themselves (boosts,
// a mine's collection, shields, VIP diamonds, the lost units' retraining), a kingdom war's lives and horses,
// and the achievements' progress, tiers and rewards.
package com.prirevik.standin.server;

import com.prirevik.greedforglory.battlelog.Achievement;
import com.prirevik.greedforglory.battlelog.AchievementType;
import com.prirevik.greedforglory.battlelog.AchievementLevel;
import com.prirevik.greedforglory.battlelog.AchievementReward;
import com.prirevik.greedforglory.battlelog.Action;
import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.battlelog.Attack;
import com.prirevik.greedforglory.battlelog.AvatarWidget;
import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.battlelog.BuildingData;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.BuildingYield;
import com.prirevik.greedforglory.battlelog.WorldData;
import com.prirevik.greedforglory.battlelog.ConfigProto;
import com.prirevik.greedforglory.battlelog.GridPosition;
import com.prirevik.greedforglory.battlelog.LevelStatus;
import com.prirevik.greedforglory.battlelog.LostUnitEntry;
import com.prirevik.greedforglory.battlelog.ObstacleData;
import com.prirevik.greedforglory.battlelog.ObstacleType;
import com.prirevik.greedforglory.battlelog.PlayerState;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.battlelog.TrapData;
import com.prirevik.greedforglory.battlelog.TrapType;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.client.GameException;
import com.prirevik.greedforglory.client.Pair;
import com.prirevik.greedforglory.dc.game.ProtoConverter;
import com.prirevik.greedforglory.dc.game.data.building.BuildingCategory;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.data.obstacle.ObstacleStats;
import com.prirevik.greedforglory.dc.game.data.trap.TrapStats;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.economy.BarracksTraining;
import com.prirevik.greedforglory.dc.game.economy.BattleResolver;
import com.prirevik.greedforglory.dc.game.economy.BuildingBoosts;
import com.prirevik.greedforglory.dc.game.economy.ConstructionTimer;
import com.prirevik.greedforglory.dc.game.economy.OfflineProtection;
import com.prirevik.greedforglory.dc.game.economy.ResourceProduction;
import com.prirevik.greedforglory.dc.game.economy.ShieldShop;
import com.prirevik.greedforglory.dc.game.economy.TreasureActions;
import com.prirevik.greedforglory.dc.game.economy.VipCollector;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.PlayerData;
import com.prirevik.greedforglory.dc.game.entity.World;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityRules {
    // Where the starting city's first building stands, and the gap between buildings, in tiles
    // from the map's centre (the client's grid reaches 23 tiles each way)
    private static final int START_X = -18;
    private static final int START_Y = -18;
    private static final int GAP = 1;
    // How far a camp's row of buildings reaches, in tiles
    private static final int CAMP_WIDTH = 24;
    // Storage every city has before its hoards and pits
    private static final int BASE_STORAGE = 1000;
    // Stages on each campaign map, and the gold and iron the first one holds
    // (two and a multiple of ten lay out whole on the maps' background tiles)
    private static final int CAMPAIGN_STAGES = 12;
    private static final int STAGE_LOOT = 500;
    // The lives each member of a kingdom at war starts with, the horses (as many as regrow), and
    // the horses a war attack takes
    static final int WAR_LIVES = 3;
    private static final int WAR_HORSES = 16;
    static final int WAR_HORSE_COST = 1;
    // The progress each achievement tier asks for (bronze, silver, gold) and the diamonds it pays
    private static final int[] TIER_PROGRESS = {1, 5, 10};
    private static final int[] TIER_DIAMONDS = {5, 10, 20};
    // The achievement a building's upgrade raises to its level (BuildingUpgrades), and the one its destruction
    // in an attack counts toward (BattleResolver.destroyBuilding)
    private static final Map<BuildingType, AchievementType> UPGRADE_ACHIEVEMENTS = Map.of(BuildingType.BARRACKS, AchievementType.ARMS_RACE,
            BuildingType.TOWN_CENTER, AchievementType.NEW_TOWN_SMELL, BuildingType.GOLD_HOARD, AchievementType.HOARDER,
            BuildingType.KINGDOM_CASTLE, AchievementType.TIL_KINGDOM_COME, BuildingType.TRAP_SHOP, AchievementType.TRAPPER_KEEPER);
    private static final Map<BuildingType, AchievementType> DESTROY_ACHIEVEMENTS = Map.of(BuildingType.TOWN_CENTER, AchievementType.SUBJUGATOR,
            BuildingType.WALL, AchievementType.OFF_THE_WALL, BuildingType.BUILDER_SHOP, AchievementType.CLOSE_UP_SHOP,
            BuildingType.TREBUCHET, AchievementType.TREBUCHET_TROUNCER, BuildingType.ICE_CATAPULT, AchievementType.KAPUT_CATAPULT);
    // The loot of an attack that counts toward NEED_FOR_GREED and IRON_FIST (BattleResolver.finishBattleReport)
    private static final int GREAT_LOOT = 10000;
    // The knights the tutorial's training step has the player train (TrainUnitsWindow) and finish with diamonds
    private static final int TUTORIAL_KNIGHTS = 20;

    private CityRules() {
    }

    /**
     * A new player's city: the keep, a builder's hut, a barracks, an army camp, one of each resource building
     * and the ruined castle, as far as the first tier allows them, a few obstacles behind them, the base storage's
     * worth of gold and iron, the diamonds for the tutorial's paid steps (the second builder's hut, and finishing
     * its knights' training now), and the campaign maps' stages, none won yet, each holding more loot than the
     * one before.
     */
    static void buildStartingCity(PlayerRecord player) {
        int x = START_X;
        x = place(player, BuildingType.TOWN_CENTER, x);
        x = place(player, BuildingType.BUILDER_SHOP, x);
        x = place(player, BuildingType.BARRACKS, x);
        x = place(player, BuildingType.WAR_CAMP, x);
        for (BuildingType type : BuildingStats.getTypesInCategory(BuildingCategory.RESOURCES)) {
            x = place(player, type, x);
        }
        place(player, BuildingType.KINGDOM_CASTLE, x);
        x = START_X;
        for (ObstacleType type : new ObstacleType[] { ObstacleType.ROCK_1, ObstacleType.TREE_1, ObstacleType.STUMP_1 }) {
            ObstacleData obstacle = new ObstacleData();
            obstacle.a = player.nextObjectId++;
            obstacle.b.a = (float) x;
            obstacle.b.b = (float) (START_Y + 6);
            obstacle.c = type;
            player.city.obstacles.add(obstacle);
            x += ObstacleStats.getSize(type).getFirst() + GAP;
        }
        player.profile.level = 1;
        player.profile.gold = BASE_STORAGE;
        player.profile.iron = BASE_STORAGE;
        player.profile.diamonds = BuildingStats.getCost(BuildingType.BUILDER_SHOP, 2)
                + ConstructionTimer.getDiamondCostForTime(UnitStats.getTrainingTime(UnitType.KNIGHT) * TUTORIAL_KNIGHTS);
        player.city.playerLevel = 1;
        for (UnitType type : new UnitType[] { UnitType.ORC, UnitType.DRAGON }) {
            for (int number = 1; number <= CAMPAIGN_STAGES; number++) {
                LevelStatus stage = new LevelStatus();
                stage.id = type.name() + "-" + number;
                stage.stageId = stage.id;
                stage.name = stage.id;
                stage.type = type;
                stage.goldRemaining = STAGE_LOOT * number;
                stage.ironRemaining = STAGE_LOOT * number;
                // What the campaign menu shows as the stage's loot
                stage.coins = stage.goldRemaining;
                stage.iron = stage.ironRemaining;
                player.extra.kingdomInfos.add(stage);
            }
        }
    }

    /**
     * A campaign stage's camp: a stronghold with a hoard and a pit for its loot, and one ballista
     * more for each stage after the first, in rows.
     */
    static WorldData buildCamp(LevelStatus stage) {
        WorldData camp = new WorldData();
        camp.seed = (long) stage.stageId.hashCode();
        List<BuildingType> types = new ArrayList<BuildingType>(List.of(BuildingType.ORC_STRONGHOLD, BuildingType.GOLD_HOARD, BuildingType.IRON_PIT));
        for (int number = Integer.parseInt(stage.stageId.substring(stage.stageId.indexOf('-') + 1)); number > 1; number--) {
            types.add(BuildingType.BALLISTA);
        }
        int x = START_X;
        int y = START_Y;
        for (BuildingType type : types) {
            if (x + BuildingStats.getSize(type).getFirst() > START_X + CAMP_WIDTH) {
                // The next row starts below the stronghold, the largest of them
                x = START_X;
                y += BuildingStats.getSize(BuildingType.ORC_STRONGHOLD).getSecond() + GAP;
            }
            BuildingData building = new BuildingData();
            building.a = (long) camp.buildings.size() + 1;
            building.b.a = (float) x;
            building.b.b = (float) y;
            building.c = type;
            building.d = 1;
            building.h = new Date();
            camp.buildings.add(building);
            x += BuildingStats.getSize(type).getFirst() + GAP;
        }
        return camp;
    }

    /**
     * The gold the stage's three stars pay together, the reward base that BattleResolver.computeSkirmishReward
     * shares out by star: as much as the stage holds at first.
     */
    static int stageReward(LevelStatus stage) {
        return STAGE_LOOT * Integer.parseInt(stage.stageId.substring(stage.stageId.indexOf('-') + 1));
    }

    /**
     * Places one building of the type at level 1 if the first tier allows it and there is none yet; the castle
     * stands in ruins (level 0) until the player repairs it, which unlocks kingdoms.
     */
    private static int place(PlayerRecord player, BuildingType type, int x) {
        if (count(player, type) > 0 || BuildingStats.getLimit(type, 1) == 0) {
            return x;
        }
        BuildingData building = new BuildingData();
        building.a = player.nextObjectId++;
        building.b.a = (float) x;
        building.b.b = (float) START_Y;
        building.c = type;
        building.d = type == BuildingType.KINGDOM_CASTLE ? 0 : 1;
        building.h = new Date();
        player.city.buildings.add(building);
        return x + BuildingStats.getSize(type).getFirst() + GAP;
    }

    /**
     * Carries out one action on the kept city, or leaves the city as it was and returns false when
     * the rules refuse it.
     */
    static boolean apply(PlayerRecord player, Action action) {
        long now = action.time.getTime();
        BuildingData building = player.findBuilding(action.targetId);
        try {
            switch (action.type) {
                case PLACE_BUILDING:
                    return placeBuilding(player, action, now);
                case UPGRADE:
                case REPAIR:
                    return startUpgrade(player, building, now);
                case COMPLETE_BUILD:
                case COMPLETE_UPGRADE:
                    return completeUpgrade(player, building, now);
                case FINISH_BUILD:
                case FINISH_UPGRADE:
                    // Finished early with diamonds, priced by the time left as the client prices it (ConstructionTimer);
                    // a mine makes its resource from now (BuildingUpgrades.finalizeUpgrade, BuildingActions.completeBuilding)
                    if (building == null || !busy(building)
                            || !spend(player, ResourceType.DIAMONDS, ConstructionTimer.getDiamondCostForTime(Math.max(building.e.getTime(), building.f.getTime()) - now))) {
                        return false;
                    }
                    building.h = new Date(now);
                    return completeUpgrade(player, building, Long.MAX_VALUE);
                case CANCEL_BUILD:
                case CANCEL_UPGRADE:
                    return cancelUpgrade(player, building, now);
                case COLLECT_GOLD:
                    return collect(player, building, ResourceType.GOLD, now);
                case COLLECT_IRON:
                    return collect(player, building, ResourceType.IRON, now);
                case TRAIN_UNIT:
                    return train(player, building, action.data, 1, now);
                case UNTRAIN_UNIT:
                    return train(player, building, action.data, -1, now);
                case COMPLETE_UNITS:
                    return completeUnit(player, building, now);
                case FINISH_UNITS:
                    // Training finished early with diamonds; their price is the client's (BarracksTraining)
                    return building != null && spend(player, ResourceType.DIAMONDS, Integer.parseInt(action.data)) && finishUnits(player, building, now);
                case RETRAIN_FINISH:
                    return spend(player, ResourceType.DIAMONDS, Integer.parseInt(action.data)) && finishRetrain(player, now);
                case REMOVE_OBSTACLE:
                    return startRemoval(player, player.findObstacle(action.targetId), now);
                case COMPLETE_OBSTACLE:
                    return completeRemoval(player, player.findObstacle(action.targetId), now, Integer.parseInt(action.data));
                case FINISH_OBSTACLE:
                    return completeRemoval(player, player.findObstacle(action.targetId), Long.MAX_VALUE, -Integer.parseInt(action.data));
                case CANCEL_OBSTACLE:
                    return cancelRemoval(player, player.findObstacle(action.targetId));
                case BOOST:
                    return boost(player, building, now);
                case BUY_ONE_DAY_SHIELD:
                case BUY_TWO_DAY_SHIELD:
                case BUY_ONE_WEEK_SHIELD:
                case COLLECT_VIP_DIAMONDS:
                    return bySessionRules(player, action.type, now);
                case FILL_GOLD:
                case HALF_GOLD:
                case TEN_GOLD:
                    return buyTreasure(player, ResourceType.GOLD, action.type);
                case FILL_IRON:
                case HALF_IRON:
                case TEN_IRON:
                    return buyTreasure(player, ResourceType.IRON, action.type);
                case RESOURCE_UPSELL:
                    // Data is "resource,amount": the shortfall bought with diamonds
                    return upsell(player, ResourceType.valueOf(action.data.split(",")[0]), Integer.parseInt(action.data.split(",")[1]));
                case RESEARCH:
                    return startResearch(player, building, UnitType.valueOf(action.data), now);
                case RESEARCH_TRAP:
                    return startTrapResearch(player, building, TrapType.valueOf(action.data), now);
                case COMPLETE_RESEARCH:
                case COMPLETE_TRAP_RESEARCH:
                    return completeResearch(player, building, now);
                case FINISH_RESEARCH:
                case FINISH_TRAP_RESEARCH:
                    // Finished early with diamonds for the time left (ConstructionTimer)
                    return building != null && player.city.researchEndTime.getTime() != 0L && spend(player, ResourceType.DIAMONDS, ConstructionTimer.getDiamondCostForTime(player.city.researchEndTime.getTime() - now))
                            && completeResearch(player, building, Long.MAX_VALUE);
                case ADD_TRAP:
                    return addTrap(player, building, action.data, now);
                case REFILL_TRAP:
                    return building != null && refill(player, player.city.traps.get(building.a));
                case REFILL_ALL_TRAPS:
                    for (TrapData trap : player.city.traps.values()) {
                        if (!refill(player, trap)) {
                            return false;
                        }
                    }
                    return true;
                case REFILL_BUILDING:
                    return building != null && refill(player, building);
                case REFILL_ALL_BUILDINGS:
                    for (BuildingData tower : player.city.buildings) {
                        if (!refill(player, tower)) {
                            return false;
                        }
                    }
                    return true;
                default:
                    // The other actions only need their target to be the player's own
                    return building != null || player.findObstacle(action.targetId) != null
                            || action.targetId.longValue() == player.userId || action.targetId.longValue() == 0L;
            }
        } catch (GameException | RuntimeException e) {
            // Refused by the client's own rules, or a type, level or unit the tables don't hold
            return false;
        }
    }

    /**
     * The player as the client's rules take him (Session): the record's resources, shield and action times.
     */
    static PlayerData session(PlayerRecord player) {
        PlayerData session = ProtoConverter.createPlayer(player.profile, player.extra, player.userId);
        session.setNotifyEnabled(false);
        return session;
    }

    /**
     * Keeps what the client's rules changed on the session; its action times are the record's own.
     */
    private static void keep(PlayerRecord player, PlayerData session) {
        player.profile.diamonds = session.getDiamonds();
        player.profile.gold = session.getGold();
        player.profile.iron = session.getIron();
        player.profile.shieldEndTime = new Date(session.getShieldEndTime());
    }

    /**
     * A shield bought (ShieldShop) or the VIP diamonds collected (VipCollector), as the client's rules do them.
     */
    private static boolean bySessionRules(PlayerRecord player, ActionType type, long now) throws GameException {
        PlayerData session = session(player);
        if (type == ActionType.COLLECT_VIP_DIAMONDS) {
            VipCollector.collectVip(session, now);
        } else {
            ShieldShop.applyShield(session, type, now);
        }
        keep(player, session);
        return true;
    }

    /**
     * A mine's or a barracks' boost, paid and timed by the client's rules (BuildingBoosts).
     */
    private static boolean boost(PlayerRecord player, BuildingData building, long now) throws GameException {
        Building entity = ProtoConverter.createBuilding(building, null);
        PlayerData session = session(player);
        BuildingBoosts.boostBuilding(entity, session, now);
        keep(player, session);
        building.g = new Date(entity.getBoostEndTime());
        return true;
    }

    /**
     * A treasure pack: FILL tops the storage up, HALF and TEN add that share of it if it fits (else nothing is
     * bought), for the diamonds the client prices it at (TreasureActions).
     */
    private static boolean buyTreasure(PlayerRecord player, ResourceType resource, ActionType type) {
        int capacity = storage(player, resource);
        int room = capacity - amount(player, resource);
        int bought = type == ActionType.FILL_GOLD || type == ActionType.FILL_IRON ? room
                : (int) (capacity * (type == ActionType.HALF_GOLD || type == ActionType.HALF_IRON ? .5f : .1f));
        if (bought <= 0 || bought > room) {
            return true;
        }
        return upsell(player, resource, bought);
    }

    /**
     * Buys the amount of gold (anything else is iron, as on the client) with diamonds, if the storage holds it.
     */
    private static boolean upsell(PlayerRecord player, ResourceType resource, int bought) {
        resource = resource == ResourceType.GOLD ? ResourceType.GOLD : ResourceType.IRON;
        if (amount(player, resource) + bought > storage(player, resource) || !spend(player, ResourceType.DIAMONDS, TreasureActions.diamondCost(bought))) {
            return false;
        }
        add(player, resource, bought);
        return true;
    }

    /**
     * The next level of a unit researched in the library, for iron, once the barracks and the library are high
     * enough (UnitResearch.startUnitResearch).
     */
    private static boolean startResearch(PlayerRecord player, BuildingData library, UnitType unit, long now) {
        int next = player.city.unitCounts.getOrDefault(unit, 1) + 1;
        int barracksLevel = 0;
        for (BuildingData barracks : player.city.buildings) {
            barracksLevel = barracks.c == BuildingType.BARRACKS ? Math.max(barracksLevel, barracks.d) : barracksLevel;
        }
        if (library == null || player.city.researchEndTime.getTime() != 0L || next > UnitStats.getUnitCap(unit) || barracksLevel < UnitStats.getBarracksLevel(unit)
                || library.d < UnitStats.getLevelValue(unit, next) || !spend(player, ResourceType.IRON, UnitStats.getUpgradeCost(unit, next))) {
            return false;
        }
        player.city.faction = unit;
        return research(player, library, next, now, UnitStats.getLevelCost(unit, next));
    }

    /**
     * The next level of a trap, as a unit's, once the keep allows the trap and a trap shop stands
     * (TrapOps.startTrapResearch).
     */
    private static boolean startTrapResearch(PlayerRecord player, BuildingData library, TrapType trap, long now) {
        int next = player.city.buildingCounts.getOrDefault(trap, 1) + 1;
        if (library == null || player.city.researchEndTime.getTime() != 0L || next > TrapStats.getLevelCount(trap) || townCenterLevel(player) < TrapStats.getKeepLevel(trap)
                || library.d < TrapStats.getLibraryLevel(trap, next) || trapShopStorage(player) == 0 || !spend(player, ResourceType.IRON, TrapStats.getResearchCost(trap, next))) {
            return false;
        }
        player.researchedTrap = trap;
        return research(player, library, next, now, TrapStats.getResearchTime(trap, next));
    }

    private static boolean research(PlayerRecord player, BuildingData library, int next, long now, long time) {
        player.city.playerLevel = next;
        player.city.researchEndTime = new Date(now + time);
        library.i = time;
        return true;
    }

    /**
     * The unit or trap researched reaches its new level once the research has run its time.
     */
    private static boolean completeResearch(PlayerRecord player, BuildingData library, long now) {
        long end = player.city.researchEndTime.getTime();
        if (library == null || end == 0L || end > now) {
            return false;
        }
        if (player.researchedTrap != null) {
            player.city.buildingCounts.put(player.researchedTrap, player.city.playerLevel);
        } else {
            player.city.unitCounts.put(player.city.faction, player.city.playerLevel);
        }
        player.researchedTrap = null;
        player.city.faction = UnitType.DEFAULT;
        player.city.playerLevel = 0;
        player.city.researchEndTime = new Date(0L);
        library.i = 0L;
        return true;
    }

    /**
     * Data is "trap type:trap id"; the trap goes on the wall, bought full of ammo at its researched level, while a
     * builder is free, the keep allows it and the trap shop has room (TrapOps.buyTrap). It is kept under the wall's id.
     */
    private static boolean addTrap(PlayerRecord player, BuildingData wall, String data, long now) {
        TrapType type = TrapType.valueOf(data.split(":")[0]);
        int supply = TrapStats.getSupply(type);
        for (TrapData trap : player.city.traps.values()) {
            supply += TrapStats.getSupply(trap.c);
        }
        int level = player.city.buildingCounts.getOrDefault(type, 1);
        if (wall == null || player.city.traps.containsKey(wall.a) || busyBuilders(player) >= count(player, BuildingType.BUILDER_SHOP) || TrapStats.getKeepLevel(type) > townCenterLevel(player)
                || supply > trapShopStorage(player) || !spend(player, ResourceType.IRON, TrapStats.getAmmo(type) * TrapStats.getRefreshCost(type, level))) {
            return false;
        }
        TrapData trap = new TrapData();
        trap.a = Long.parseLong(data.split(":")[1]);
        trap.b = wall.b;
        trap.c = type;
        trap.d = level;
        trap.f = TrapStats.getAmmo(type);
        player.city.traps.put(wall.a, trap);
        return true;
    }

    /**
     * A trap's spent ammo bought back with iron at its level (TrapOps.refillTrap); no trap or a full one costs nothing.
     */
    private static boolean refill(PlayerRecord player, TrapData trap) {
        if (trap == null) {
            return true;
        }
        int cost = (TrapStats.getAmmo(trap.c) - trap.f) * TrapStats.getRefreshCost(trap.c, trap.d);
        if (!spend(player, ResourceType.IRON, cost)) {
            return false;
        }
        trap.f = TrapStats.getAmmo(trap.c);
        progress(player, AchievementType.PREPARE_FOR_WAR, cost > 0 ? 1 : 0, false);
        return true;
    }

    /**
     * A tower's spent ammo bought back with gold at its level (BuildingRefills.refillBuilding); another building or
     * a full tower costs nothing.
     */
    private static boolean refill(PlayerRecord player, BuildingData tower) {
        int cost = BuildingStats.isSpecialTower(tower.c) ? (BuildingStats.getAmmo(tower.c) - tower.m) * BuildingStats.getAltCount(tower.c, tower.d) : 0;
        if (cost <= 0) {
            return true;
        }
        if (!spend(player, ResourceType.GOLD, cost)) {
            return false;
        }
        tower.m = BuildingStats.getAmmo(tower.c);
        progress(player, AchievementType.PREPARE_FOR_WAR, 1, false);
        return true;
    }

    /**
     * The storage of the first finished trap shop, which holds the traps' supply; 0 without one.
     */
    private static int trapShopStorage(PlayerRecord player) {
        for (BuildingData building : player.city.buildings) {
            if (building.c == BuildingType.TRAP_SHOP && building.f.getTime() == 0L) {
                return BuildingStats.getStorage(building.c, building.d);
            }
        }
        return 0;
    }

    /**
     * A new building pays its first level's cost; a builder's hut pays the price of the hut count it makes, as
     * the client charges it (BuildingActions.startBuilding), so the second costs the level 2 price.
     */
    private static boolean placeBuilding(PlayerRecord player, Action action, long now) {
        BuildingType type = BuildingType.valueOf(action.data);
        if (player.findBuilding(action.targetId) != null || count(player, type) >= BuildingStats.getLimit(type, townCenterLevel(player)) || overlaps(player, type, action.position.a, action.position.b)
                || !spend(player, BuildingStats.getCostType(type), BuildingStats.getCost(type, type == BuildingType.BUILDER_SHOP ? count(player, type) + 1 : 1))) {
            return false;
        }
        BuildingData building = new BuildingData();
        building.a = action.targetId.longValue() != 0L ? action.targetId : player.nextObjectId++;
        building.b = action.position;
        building.c = type;
        // Level 1 while it is built, as the client places it (GameplayScreen)
        building.d = 1;
        building.f = new Date(now + Math.max(0L, BuildingStats.getBuildTime(type, 1)));
        building.i = Math.max(0L, BuildingStats.getBuildTime(type, 1));
        player.city.buildings.add(building);
        return true;
    }

    /**
     * True if the type's footprint at x, y meets a building or obstacle of the city.
     */
    private static boolean overlaps(PlayerRecord player, BuildingType type, float x, float y) {
        Pair<Integer, Integer> size = BuildingStats.getSize(type);
        for (BuildingData other : player.city.buildings) {
            if (meets(x, y, size, other.b, BuildingStats.getSize(other.c))) {
                return true;
            }
        }
        for (ObstacleData other : player.city.obstacles) {
            if (meets(x, y, size, other.b, ObstacleStats.getSize(other.c))) {
                return true;
            }
        }
        return false;
    }

    private static boolean meets(float x, float y, Pair<Integer, Integer> size, GridPosition other, Pair<Integer, Integer> otherSize) {
        return tile(x, size.getFirst()) < tile(other.a, otherSize.getFirst()) + otherSize.getFirst() && tile(other.a, otherSize.getFirst()) < tile(x, size.getFirst()) + size.getFirst()
                && tile(y, size.getSecond()) < tile(other.b, otherSize.getSecond()) + otherSize.getSecond() && tile(other.b, otherSize.getSecond()) < tile(y, size.getSecond()) + size.getSecond();
    }

    /**
     * The first tile a footprint covers: a position is the footprint's centre, and the client's grid takes the
     * tile that its low edge falls in (TileGrid.canPlace).
     */
    private static int tile(float centre, int size) {
        return (int) Math.floor(centre - size / 2f);
    }

    private static boolean startUpgrade(PlayerRecord player, BuildingData building, long now) {
        if (building == null || busy(building) || busyBuilders(player) >= count(player, BuildingType.BUILDER_SHOP)) {
            return false;
        }
        int next = building.d + 1;
        int keepLevel = building.c == BuildingType.TOWN_CENTER ? 0 : BuildingStats.getIncome(building.c, next);
        if (keepLevel > townCenterLevel(player) || !spend(player, BuildingStats.getCostType(building.c), BuildingStats.getCost(building.c, next))) {
            return false;
        }
        // A mine's stock is collected first, and it makes nothing until the upgrade ends (BuildingUpgrades.startUpgrade)
        if (BuildingStats.getProducedResource(building.c) != null) {
            collect(player, building, BuildingStats.getProducedResource(building.c), now);
        }
        long time = Math.max(0L, BuildingStats.getBuildTime(building.c, next));
        building.e = new Date(now + time);
        building.h = building.e;
        building.i = time;
        return true;
    }

    /**
     * The keep's level 2 fills gold and iron to the storage, as the client's upgrade does (BuildingUpgrades), and
     * a special tower's construction leaves it full of ammo, as the client's does (BuildingActions).
     */
    private static boolean completeUpgrade(PlayerRecord player, BuildingData building, long now) {
        if (building == null || !busy(building)) {
            return false;
        }
        if (building.f.getTime() != 0L) {
            if (building.f.getTime() > now) {
                return false;
            }
            building.f = new Date(0L);
            building.d = Math.max(1, building.d);
            // A new mine makes its resource from the build's completion (BuildingActions.completeBuilding); finished early, from the time FINISH_BUILD set
            building.h = now == Long.MAX_VALUE ? building.h : new Date(now);
            if (BuildingStats.isSpecialTower(building.c)) {
                building.m = BuildingStats.getAmmo(building.c);
            }
        } else {
            if (building.e.getTime() > now) {
                return false;
            }
            building.e = new Date(0L);
            building.d = building.d + 1;
            progress(player, UPGRADE_ACHIEVEMENTS.get(building.c), building.d, true);
            if (building.c == BuildingType.TOWN_CENTER && building.d == 2) {
                player.profile.gold = storage(player, ResourceType.GOLD);
                player.profile.iron = storage(player, ResourceType.IRON);
            }
        }
        building.i = 0L;
        return true;
    }

    /**
     * Half the cost comes back, as the client refunds it; a building not yet built goes, and a mine makes its
     * resource from now (BuildingUpgrades.cancelUpgrade).
     */
    private static boolean cancelUpgrade(PlayerRecord player, BuildingData building, long now) {
        if (building == null || !busy(building)) {
            return false;
        }
        int level = building.f.getTime() == 0L ? building.d + 1 : building.c == BuildingType.BUILDER_SHOP ? count(player, building.c) : 1;
        add(player, BuildingStats.getCostType(building.c), (int) (BuildingStats.getCost(building.c, level) * 0.5f));
        if (building.f.getTime() != 0L) {
            player.city.buildings.remove(building);
        }
        building.e = new Date(0L);
        building.h = new Date(now);
        building.i = 0L;
        return true;
    }

    /**
     * What the mine made, collected by the client's rule (ResourceProduction.collectResources): a boost's double
     * rate and a VIP's share, up to the storage, and what does not fit stays in the mine (its pending count).
     */
    private static boolean collect(PlayerRecord player, BuildingData building, ResourceType resource, long now) {
        if (building == null || busy(building) || BuildingStats.getProducedResource(building.c) != resource) {
            return false;
        }
        List<Building> buildings = new ArrayList<Building>();
        for (BuildingData each : player.city.buildings) {
            buildings.add(ProtoConverter.createBuilding(each, null));
        }
        // The city as the rule sees it: its buildings, whose hoards or pits make the storage
        World city = (World) Proxy.newProxyInstance(World.class.getClassLoader(), new Class<?>[] { World.class }, (proxy, method, args) -> buildings);
        Building mine = ProtoConverter.createBuilding(building, null);
        PlayerData session = session(player);
        ResourceProduction.collectResources(mine, city, session, now);
        keep(player, session);
        building.h = new Date(mine.getLastCollectionTime());
        building.l = mine.getPendingCount();
        return true;
    }

    /**
     * Data is "unit type,count,queue index"; training pays iron per unit at the unit's level from the
     * tables and queues them, untraining gives it back and takes them from the queue, as BarracksTraining
     * and Building do. The first unit queued starts the barracks' timer.
     */
    private static boolean train(PlayerRecord player, BuildingData barracks, String data, int sign, long now) {
        if (barracks == null || busy(barracks) || !BuildingStats.isTrainingBuilding(barracks.c)) {
            return false;
        }
        String[] parts = data.split(",");
        UnitType unit = UnitType.valueOf(parts[0]);
        int count = Integer.parseInt(parts[1]);
        int position = Integer.parseInt(parts[2]);
        List<BattleUnit> queue = queue(player, barracks);
        int cost = UnitStats.getArmor(unit, level(player, unit)) * count;
        if (sign > 0) {
            if (!spend(player, ResourceType.IRON, cost)) {
                return false;
            }
            enqueue(barracks, queue, unit, count, position, now);
            return true;
        }
        int removed = removeFromQueue(queue, unit, count, position);
        if (removed == -2) {
            return false;
        }
        add(player, ResourceType.IRON, cost);
        if (queue.isEmpty() || removed == 0) {
            restartTimer(barracks, queue, now);
        }
        return true;
    }

    private static List<BattleUnit> queue(PlayerRecord player, BuildingData barracks) {
        return player.queues.computeIfAbsent(barracks.a, id -> new ArrayList<BattleUnit>());
    }

    private static int level(PlayerRecord player, UnitType unit) {
        return player.city.unitCounts.getOrDefault(unit, 1);
    }

    /**
     * The unit's training time in the barracks at the time: a quarter while the barracks is boosted.
     */
    private static long trainTime(BuildingData barracks, UnitType unit, long time) {
        long trainTime = UnitStats.getTrainingTime(unit);
        return barracks.g.getTime() > time ? trainTime / 4L : trainTime;
    }

    /**
     * Adds to the position-th entry of the type, or to an entry of it that is last, else as a new entry
     * (Building.addToQueue); the timer starts when none runs.
     */
    private static void enqueue(BuildingData barracks, List<BattleUnit> queue, UnitType unit, int count, int position, long now) {
        int same = 0;
        for (int index = 0; index < queue.size() && count > 0; index++) {
            BattleUnit entry = queue.get(index);
            if (entry.unitType == unit && (same++ == position || index == queue.size() - 1)) {
                entry.count = entry.count + count;
                count = 0;
            }
        }
        if (count > 0) {
            BattleUnit entry = new BattleUnit();
            entry.unitType = unit;
            entry.count = count;
            queue.add(entry);
        }
        if (barracks.j.getTime() == 0L) {
            restartTimer(barracks, queue, now);
        }
    }

    /**
     * Takes the count from the position-th entry of the type (Building.removeFromQueue): returns the
     * entry's index when it goes, -1 when it only shrinks, and -2 when there is no such entry.
     */
    private static int removeFromQueue(List<BattleUnit> queue, UnitType unit, int count, int position) {
        int same = 0;
        for (int index = 0; index < queue.size(); index++) {
            BattleUnit entry = queue.get(index);
            if (entry.unitType == unit && same++ == position) {
                if (entry.count <= count) {
                    queue.remove(index);
                    return index;
                }
                entry.count = entry.count - count;
                return -1;
            }
        }
        return -2;
    }

    /**
     * The timer runs from the time for the unit at the head of the queue, and stops with the queue empty.
     */
    private static void restartTimer(BuildingData barracks, List<BattleUnit> queue, long now) {
        barracks.j = new Date(queue.isEmpty() ? 0L : now);
        barracks.i = queue.isEmpty() ? 0L : trainTime(barracks, queue.get(0).unitType, now);
    }

    /**
     * The unit at the head of the barracks' queue joins the army once its time has run; the next one's
     * time runs from then (BarracksTraining.completeUnit).
     */
    private static boolean completeUnit(PlayerRecord player, BuildingData barracks, long now) {
        List<BattleUnit> queue = barracks == null ? List.of() : queue(player, barracks);
        if (queue.isEmpty() || barracks.j.getTime() + trainTime(barracks, queue.get(0).unitType, barracks.j.getTime()) > now) {
            return false;
        }
        UnitType unit = queue.get(0).unitType;
        barracks.j = new Date(barracks.j.getTime() + trainTime(barracks, unit, barracks.j.getTime()));
        removeFromQueue(queue, unit, 1, 0);
        if (queue.isEmpty()) {
            restartTimer(barracks, queue, now);
        }
        join(player, unit, now);
        return true;
    }

    /**
     * The units at the head of the queue, as many as the camps have room for, join the army at once; the
     * timer starts again for the rest (BarracksTraining.finishUnitsWithDiamonds).
     */
    private static boolean finishUnits(PlayerRecord player, BuildingData barracks, long now) {
        List<BattleUnit> queue = queue(player, barracks);
        while (!queue.isEmpty() && room(player) >= UnitStats.getHousingSpace(queue.get(0).unitType)) {
            UnitType unit = queue.get(0).unitType;
            removeFromQueue(queue, unit, 1, 0);
            join(player, unit, now);
        }
        restartTimer(barracks, queue, now);
        return true;
    }

    /**
     * The units lost in a battle (QueueLostUnits1) are paid for in iron, make up the retrain queue and are
     * queued in the idle barracks by the client's rule (BarracksTraining.rebalanceQueues), from the
     * barracks' queues before the battle the message carries; the units no longer queued since count in
     * the retrain queue again, which keeps as many as the camps have room for. False when the iron is short.
     */
    static boolean queueLostUnits(PlayerRecord player, AvatarWidget request) {
        List<Building> barracks = new ArrayList<Building>();
        for (BuildingData building : player.city.buildings) {
            if (building.c == BuildingType.BARRACKS) {
                Building entity = ProtoConverter.createBuilding(building, null);
                entity.restoreQueue(queue(player, building));
                barracks.add(entity);
            }
        }
        // The city as the rule sees it: its barracks, unit levels, camps' room and retrain queue
        World world = (World) Proxy.newProxyInstance(World.class.getClassLoader(), new Class<?>[] { World.class }, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getBuildings":
                    return barracks;
                case "getUnitCount":
                    return level(player, (UnitType) args[0]);
                case "getWarCampPower":
                    return storage(player, BuildingType.WAR_CAMP);
                case "getArmyPower":
                    return storage(player, BuildingType.WAR_CAMP) - room(player);
                case "getResourceSlots":
                    return player.city.resourceSlots;
                case "setResourceSlots":
                    player.city.resourceSlots = new ArrayList<BattleUnit>((Collection<BattleUnit>) args[0]);
                    return null;
                case "addResource":
                    retrainSlot(player, (UnitType) args[0], (Integer) args[1]);
                    return null;
                default:
                    throw new UnsupportedOperationException(method.getName());
            }
        });
        Map<Long, Iterable<BattleUnit>> before = new HashMap<Long, Iterable<BattleUnit>>();
        for (LostUnitEntry entry : request.entries) {
            ((List<BattleUnit>) before.computeIfAbsent(entry.timestamp, id -> new ArrayList<BattleUnit>())).add(entry.troops);
        }
        List<BattleUnit> slots = player.city.resourceSlots;
        PlayerData session = session(player);
        try {
            BarracksTraining.rebalanceQueues(request.units, before, world, session, request.date.getTime(), request.mode);
        } catch (GameException e) {
            player.city.resourceSlots = slots;
            return false;
        }
        keep(player, session);
        // The retrain popup keeps at once only what the camps have room for (RetrainRefreshTask)
        BarracksTraining.trimQueue(world, null);
        for (Building entity : barracks) {
            BuildingData building = player.findBuilding(entity.getObjectId());
            queue(player, building).clear();
            for (BattleUnit unit : entity.getQueue()) {
                queue(player, building).add(unit);
            }
            building.j = new Date(entity.getTrainStartTime());
            building.i = entity.getTimerTotalTime();
        }
        return true;
    }

    /**
     * Adds to the retrain queue's entry of the type, or a new entry; a negative count takes from it, and
     * an emptied entry goes (World.addResource and spendResource).
     */
    private static void retrainSlot(PlayerRecord player, UnitType unit, int count) {
        for (BattleUnit slot : player.city.resourceSlots) {
            if (slot.unitType == unit) {
                slot.count = slot.count + count;
                player.city.resourceSlots.removeIf(empty -> empty.count <= 0);
                return;
            }
        }
        if (count > 0) {
            BattleUnit slot = new BattleUnit();
            slot.unitType = unit;
            slot.count = count;
            player.city.resourceSlots.add(slot);
        }
    }

    /**
     * The retrain queue's units, as many as the camps have room for, leave the barracks' queues and join
     * the army at once; the retrain queue empties (BarracksTraining.finishRetrainUnits).
     */
    private static boolean finishRetrain(PlayerRecord player, long now) {
        for (BattleUnit slot : new ArrayList<BattleUnit>(player.city.resourceSlots)) {
            for (BuildingData barracks : player.city.buildings) {
                List<BattleUnit> queue = player.queues.getOrDefault(barracks.a, List.of());
                BattleUnit head = queue.isEmpty() ? null : queue.get(0);
                // Joining takes the unit from the retrain queue's entry
                while (slot.count > 0 && room(player) >= UnitStats.getHousingSpace(slot.unitType) && removeFromQueue(queue, slot.unitType, 1, 0) != -2) {
                    join(player, slot.unitType, now);
                }
                if (head != null && (queue.isEmpty() || queue.get(0) != head)) {
                    restartTimer(barracks, queue, now);
                }
            }
        }
        player.city.resourceSlots.clear();
        return true;
    }

    /**
     * A unit of the type joins the army at the unit's level, placed at the first army camp; it leaves the
     * retrain queue.
     */
    private static void join(PlayerRecord player, UnitType unit, long now) {
        PlayerState trained = new PlayerState();
        trained.a = player.nextObjectId++;
        BuildingData camp = player.findBuilding(BuildingType.WAR_CAMP);
        if (camp != null) {
            trained.b.a = camp.b.a;
            trained.b.b = camp.b.b;
        }
        trained.c = unit;
        trained.d = level(player, unit);
        trained.e = now;
        player.city.players.add(trained);
        retrainSlot(player, unit, -1);
    }

    /**
     * The room left in the army camps that are built, in housing space.
     */
    private static int room(PlayerRecord player) {
        int room = storage(player, BuildingType.WAR_CAMP);
        for (PlayerState unit : player.city.players) {
            room -= inCastle(player, unit.a) ? 0 : UnitStats.getHousingSpace(unit.c);
        }
        return room;
    }

    /**
     * Whether the id is the kingdom castle's: the city keeps the castle's troops under it, apart from
     * the army (AffectedScope.CASTLE_ONLY), and a placement from the castle names it as the unit's owner.
     */
    static boolean inCastle(PlayerRecord player, long id) {
        BuildingData castle = player.findBuilding(BuildingType.KINGDOM_CASTLE);
        return castle != null && castle.a == id;
    }

    /**
     * Before the city goes to its own client: each barracks' queue goes with it, an entry (UnitQueueEntry1)
     * per queued unit type under the barracks' id, which the client puts back in the barracks.
     */
    static void listQueues(PlayerRecord player) {
        player.city.unitQueues.clear();
        for (BuildingData barracks : player.city.buildings) {
            for (BattleUnit unit : player.queues.getOrDefault(barracks.a, List.of())) {
                LostUnitEntry entry = new LostUnitEntry();
                entry.timestamp = barracks.a;
                entry.troops = unit;
                player.city.unitQueues.add(entry);
            }
        }
    }

    /**
     * The units placed in a battle are spent: one unit of each placement's type leaves the army, or the
     * castle for a castle's troop (BattleResolver.describePlacement names the unit's owner).
     */
    static void spendUnits(PlayerRecord player, List<Action> actions) {
        for (Action action : actions) {
            if (action.type == ActionType.PLACE_UNIT) {
                UnitType unit = BattleResolver.parseUnitType(action.description);
                boolean castle = inCastle(player, Long.parseLong(action.description.split(":")[1]));
                player.city.players.stream().filter(placed -> placed.c == unit && inCastle(player, placed.a) == castle).findFirst().ifPresent(player.city.players::remove);
            }
        }
    }

    private static boolean startRemoval(PlayerRecord player, ObstacleData obstacle, long now) {
        if (obstacle == null || obstacle.e != 0L || busyBuilders(player) >= count(player, BuildingType.BUILDER_SHOP)
                || !spend(player, ObstacleStats.getCostType(obstacle.c), ObstacleStats.getRemovalCost(obstacle.c))) {
            return false;
        }
        long time = ObstacleStats.getRemovalTime(obstacle.c);
        obstacle.d = new Date(time);
        obstacle.e = now + time;
        return true;
    }

    /**
     * The obstacle goes once its removal has run its time. Diamonds above 0 are those the removal
     * found, below 0 the price of finishing it early.
     */
    private static boolean completeRemoval(PlayerRecord player, ObstacleData obstacle, long now, int diamonds) {
        if (obstacle == null || obstacle.e == 0L || obstacle.e > now || !spend(player, ResourceType.DIAMONDS, Math.max(0, -diamonds))) {
            return false;
        }
        add(player, ResourceType.DIAMONDS, Math.max(0, diamonds));
        player.city.obstacles.remove(obstacle);
        player.profile.eXP = player.profile.eXP + ObstacleStats.getExp(obstacle.c);
        progress(player, AchievementType.LANDSCAPER, 1, false);
        return true;
    }

    /**
     * A removal cancelled: its whole gold or iron cost comes back, as the client refunds it.
     */
    private static boolean cancelRemoval(PlayerRecord player, ObstacleData obstacle) {
        if (obstacle == null) {
            return false;
        }
        if (obstacle.e > 0L && ObstacleStats.getCostType(obstacle.c) != ResourceType.DIAMONDS) {
            add(player, ObstacleStats.getCostType(obstacle.c), ObstacleStats.getRemovalCost(obstacle.c));
        }
        obstacle.e = 0L;
        obstacle.d = new Date(0L);
        return true;
    }

    private static boolean busy(BuildingData building) {
        return building.e.getTime() != 0L || building.f.getTime() != 0L;
    }

    private static int busyBuilders(PlayerRecord player) {
        int busy = 0;
        for (BuildingData building : player.city.buildings) {
            if (busy(building)) {
                busy++;
            }
        }
        for (ObstacleData obstacle : player.city.obstacles) {
            if (obstacle.e != 0L) {
                busy++;
            }
        }
        return busy;
    }

    private static int count(PlayerRecord player, BuildingType type) {
        int count = 0;
        for (BuildingData building : player.city.buildings) {
            if (building.c == type) {
                count++;
            }
        }
        return count;
    }

    static int townCenterLevel(PlayerRecord player) {
        BuildingData keep = player.findBuilding(BuildingType.TOWN_CENTER);
        return keep == null ? 1 : keep.d;
    }

    /**
     * Base storage plus that of every finished hoard (gold) or pit (iron).
     */
    static int storage(PlayerRecord player, ResourceType resource) {
        return BASE_STORAGE + storage(player, resource == ResourceType.GOLD ? BuildingType.GOLD_HOARD : BuildingType.IRON_PIT);
    }

    /**
     * What the finished buildings of the type hold together.
     */
    private static int storage(PlayerRecord player, BuildingType type) {
        int capacity = 0;
        for (BuildingData building : player.city.buildings) {
            if (building.c == type && building.f.getTime() == 0L) {
                capacity += BuildingStats.getStorage(building.c, building.d);
            }
        }
        return capacity;
    }

    static int amount(PlayerRecord player, ResourceType resource) {
        switch (resource) {
            case GOLD:
                return player.profile.gold;
            case IRON:
                return player.profile.iron;
            default:
                return player.profile.diamonds;
        }
    }

    /**
     * A member of a kingdom going to war: full lives and horses, the horses regrowing from now.
     */
    static void armForWar(ConfigProto extra) {
        extra.warLives = WAR_LIVES;
        extra.warLivesMax = WAR_LIVES;
        extra.warHorses = WAR_HORSES;
        extra.warHorsesTime = System.currentTimeMillis();
    }

    /**
     * Every achievement, none of them reached, each with a bronze, silver and gold reward.
     */
    static List<Achievement> achievements() {
        List<Achievement> achievements = new ArrayList<Achievement>();
        for (AchievementType type : AchievementType.values()) {
            if (type == AchievementType.DEFAULT) {
                continue;
            }
            Achievement achievement = new Achievement();
            achievement.type = type;
            for (int tier = 0; tier < TIER_PROGRESS.length; tier++) {
                AchievementReward reward = new AchievementReward();
                reward.threshold = TIER_PROGRESS[tier];
                reward.diamonds = TIER_DIAMONDS[tier];
                achievement.rewards.put(AchievementLevel.values()[tier + 1], reward);
            }
            achievements.add(achievement);
        }
        return achievements;
    }

    /**
     * Counts toward an achievement as the client does (CityBuilder.onAdded, onRemoved): a level reached raises its
     * progress to that level, an event adds its amount. No type (null) counts nothing.
     */
    static void progress(PlayerRecord player, AchievementType type, int amount, boolean reached) {
        for (Achievement achievement : player.achievements) {
            if (achievement.type == type) {
                achievement.progress = reached ? Math.max(achievement.progress, amount) : achievement.progress + amount;
            }
        }
    }

    /**
     * What the attacker's report counts toward his achievements, as the client's rules count it (BattleResolver):
     * the keep, walls, huts and towers destroyed, great loot, three stars and the glory reached.
     */
    static void countAttack(PlayerRecord attacker, PlayerRecord defender, Attack report) {
        for (BuildingYield yield : report.yields) {
            BuildingData building = yield.damage >= 1f ? defender.findBuilding(yield.buildingId) : null;
            progress(attacker, building == null ? null : DESTROY_ACHIEVEMENTS.get(building.c), 1, false);
        }
        progress(attacker, AchievementType.NEED_FOR_GREED, report.goldLooted >= GREAT_LOOT ? 1 : 0, false);
        progress(attacker, AchievementType.IRON_FIST, report.ironLooted >= GREAT_LOOT ? 1 : 0, false);
        progress(attacker, AchievementType.PERFECTIONIST, report.stars == 3 ? 1 : 0, false);
        progress(attacker, AchievementType.GLORY_SEEKER, attacker.profile.glory, true);
    }

    /**
     * The loot an attack took from the defender's mines (each mine's yield in the report, less what it left) comes off
     * what each holds at the attack's end, the rest kept in it as a collection keeps what does not fit
     * (ResourceProduction.collectResources). Returns the gold and the iron taken from them.
     */
    static int[] lootMines(PlayerRecord defender, Attack report) {
        int[] taken = new int[2];
        for (BuildingYield yield : report.yields) {
            BuildingData mine = defender.findBuilding(yield.buildingId);
            int lost = Math.round(yield.gold - yield.goldRemaining + yield.iron - yield.ironRemaining);
            if (mine != null && BuildingStats.getProducedResource(mine.c) != null && lost > 0) {
                mine.l = lost - ResourceProduction.getProducedAmount(ProtoConverter.createBuilding(mine, null), session(defender), report.endTime.getTime());
                mine.h = report.endTime;
                taken[mine.c == BuildingType.GOLD_MINE ? 0 : 1] += lost;
            }
        }
        return taken;
    }

    /**
     * The attacker gets what his client gives him at the attack's end (BattleResolver.finishBattleReport), up to his
     * storage: the loot taken, the first win's bonus for two stars or more once the protection since the last one is
     * over (its start lives in the client's session, new with each boot data or resync), and a VIP's share of both.
     */
    static void creditAttack(PlayerRecord attacker, Attack report, int gold, int iron) {
        PlayerData session = session(attacker);
        session.setProtectionStart(attacker.protectionStart);
        int bonus = report.stars >= 2 ? OfflineProtection.getLootLimit(session, townCenterLevel(attacker), report.endTime.getTime()) : 0;
        if (bonus > 0) {
            attacker.protectionStart = report.endTime.getTime();
        }
        attacker.profile.gold = Math.min(storage(attacker, ResourceType.GOLD),
                attacker.profile.gold + gold + bonus + OfflineProtection.getPartialRefund(session, report.goldLooted + bonus, false));
        attacker.profile.iron = Math.min(storage(attacker, ResourceType.IRON),
                attacker.profile.iron + iron + bonus + OfflineProtection.getPartialRefund(session, report.ironLooted + bonus, false));
    }

    /**
     * Claims the next tier of an achievement and pays its diamonds. Returns the diamonds paid, or
     * -1 when the level asked for is not the next tier or its progress is not reached.
     */
    static int claim(PlayerRecord player, AchievementType type, AchievementLevel level) {
        for (Achievement achievement : player.achievements) {
            if (achievement.type == type && level.ordinal() == achievement.claimedLevel.ordinal() + 1
                    && achievement.progress >= achievement.rewards.get(level).threshold) {
                achievement.level = level;
                achievement.achievedLevel = level;
                achievement.claimedLevel = level;
                int diamonds = achievement.rewards.get(level).diamonds;
                add(player, ResourceType.DIAMONDS, diamonds);
                return diamonds;
            }
        }
        return -1;
    }

    static void add(PlayerRecord player, ResourceType resource, int delta) {
        switch (resource) {
            case GOLD:
                player.profile.gold = player.profile.gold + delta;
                break;
            case IRON:
                player.profile.iron = player.profile.iron + delta;
                break;
            default:
                player.profile.diamonds = player.profile.diamonds + delta;
                break;
        }
    }

    static boolean spend(PlayerRecord player, ResourceType resource, int cost) {
        if (cost < 0 || amount(player, resource) < cost) {
            return false;
        }
        add(player, resource, -cost);
        return true;
    }
}
