// Stand-in game server (the real one is not part of this project): the starting city and the result
// of each city action, worked out from the game's balance tables (BuildingStats, ObstacleStats,
// UnitStats) the way the client's own rules use them, a kingdom war's lives and horses, and the
// achievements' tiers and rewards.
package com.prirevik.standin.server;

import com.prirevik.greedforglory.battlelog.Achievement;
import com.prirevik.greedforglory.battlelog.Achievement2;
import com.prirevik.greedforglory.battlelog.AchievementLevel;
import com.prirevik.greedforglory.battlelog.AchievementReward;
import com.prirevik.greedforglory.battlelog.Action2;
import com.prirevik.greedforglory.battlelog.BuildingData;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.ChatMessage3;
import com.prirevik.greedforglory.battlelog.ConfigProto;
import com.prirevik.greedforglory.battlelog.GridPosition;
import com.prirevik.greedforglory.battlelog.KingdomInfo2;
import com.prirevik.greedforglory.battlelog.ObstacleData;
import com.prirevik.greedforglory.battlelog.ObstacleType;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.battlelog.UnitType2;
import com.prirevik.greedforglory.client.Pair;
import com.prirevik.greedforglory.dc.game.data.building.BuildingCategory;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.data.obstacle.ObstacleStats;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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

    private CityRules() {
    }

    /**
     * A new player's city: the keep, a builder's hut, a barracks, an army camp, one of each resource building
     * and the ruined castle, as far as the first tier allows them, a few obstacles behind them, the base storage's
     * worth of gold and iron, the diamonds for the second builder's hut that the tutorial has built, and the
     * campaign maps' stages, none won yet, each holding more loot than the one before.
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
        player.profile.diamonds = BuildingStats.getCost(BuildingType.BUILDER_SHOP, 2);
        player.city.playerLevel = 1;
        for (UnitType2 type : new UnitType2[] { UnitType2.ORC, UnitType2.DRAGON }) {
            for (int number = 1; number <= CAMPAIGN_STAGES; number++) {
                KingdomInfo2 stage = new KingdomInfo2();
                stage.id = type.name() + "-" + number;
                stage.stageId = stage.id;
                stage.name = stage.id;
                stage.type = type;
                stage.goldRemaining = STAGE_LOOT * number;
                stage.ironRemaining = STAGE_LOOT * number;
                player.extra.kingdomInfos.add(stage);
            }
        }
    }

    /**
     * A campaign stage's camp: a stronghold with a hoard and a pit for its loot, and one ballista
     * more for each stage after the first, in rows.
     */
    static ChatMessage3 buildCamp(KingdomInfo2 stage) {
        ChatMessage3 camp = new ChatMessage3();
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
    static boolean apply(PlayerRecord player, Action2 action) {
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
                    return completeUpgrade(building, now);
                case FINISH_BUILD:
                case FINISH_UPGRADE:
                    // Finished early with diamonds; their price is the client's (ConstructionTimer)
                    return completeUpgrade(building, Long.MAX_VALUE);
                case CANCEL_BUILD:
                case CANCEL_UPGRADE:
                    return cancelUpgrade(player, building);
                case COLLECT_GOLD:
                    return collect(player, building, ResourceType.GOLD, now);
                case COLLECT_IRON:
                    return collect(player, building, ResourceType.IRON, now);
                case TRAIN_UNIT:
                    return train(player, building, action.data, 1);
                case UNTRAIN_UNIT:
                    return train(player, building, action.data, -1);
                case FINISH_UNITS:
                case RETRAIN_FINISH:
                    // Training finished early with diamonds; their price is the client's (BarracksTraining)
                    return spend(player, ResourceType.DIAMONDS, Integer.parseInt(action.data));
                case REMOVE_OBSTACLE:
                    return startRemoval(player, player.findObstacle(action.targetId), now);
                case COMPLETE_OBSTACLE:
                    return completeRemoval(player, player.findObstacle(action.targetId), now, Integer.parseInt(action.data));
                case FINISH_OBSTACLE:
                    return completeRemoval(player, player.findObstacle(action.targetId), Long.MAX_VALUE, -Integer.parseInt(action.data));
                default:
                    // The other actions only need their target to be the player's own
                    return building != null || player.findObstacle(action.targetId) != null
                            || action.targetId.longValue() == player.userId || action.targetId.longValue() == 0L;
            }
        } catch (RuntimeException e) {
            // A type, level or unit the tables don't hold
            return false;
        }
    }

    private static boolean placeBuilding(PlayerRecord player, Action2 action, long now) {
        BuildingType type = BuildingType.valueOf(action.data);
        if (player.findBuilding(action.targetId) != null || count(player, type) >= BuildingStats.getLimit(type, townCenterLevel(player)) || overlaps(player, type, action.position.a, action.position.b)
                || !spend(player, BuildingStats.getCostType(type), BuildingStats.getCost(type, 1))) {
            return false;
        }
        BuildingData building = new BuildingData();
        building.a = action.targetId.longValue() != 0L ? action.targetId : player.nextObjectId++;
        building.b = action.position;
        building.c = type;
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
        return x < other.a + otherSize.getFirst() && other.a < x + size.getFirst() && y < other.b + otherSize.getSecond() && other.b < y + size.getSecond();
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
        long time = Math.max(0L, BuildingStats.getBuildTime(building.c, next));
        building.e = new Date(now + time);
        building.i = time;
        return true;
    }

    private static boolean completeUpgrade(BuildingData building, long now) {
        if (building == null || !busy(building)) {
            return false;
        }
        if (building.f.getTime() != 0L) {
            if (building.f.getTime() > now) {
                return false;
            }
            building.f = new Date(0L);
            building.d = Math.max(1, building.d);
        } else {
            if (building.e.getTime() > now) {
                return false;
            }
            building.e = new Date(0L);
            building.d = building.d + 1;
        }
        building.i = 0L;
        return true;
    }

    /**
     * Half the cost comes back, as the client refunds it; a building not yet built goes.
     */
    private static boolean cancelUpgrade(PlayerRecord player, BuildingData building) {
        if (building == null || !busy(building)) {
            return false;
        }
        add(player, BuildingStats.getCostType(building.c), (int) (BuildingStats.getCost(building.c, building.d + 1) * 0.5f));
        if (building.f.getTime() != 0L) {
            player.city.buildings.remove(building);
        }
        building.e = new Date(0L);
        building.i = 0L;
        return true;
    }

    private static boolean collect(PlayerRecord player, BuildingData building, ResourceType resource, long now) {
        if (building == null || busy(building) || BuildingStats.getProducedResource(building.c) != resource) {
            return false;
        }
        long period = BuildingStats.getLongCapacity(building.c, building.d);
        int produced = (int) Math.min(BuildingStats.getStorage(building.c, building.d), (now - building.h.getTime()) / period);
        int room = storage(player, resource) - amount(player, resource);
        if (produced <= 0 || room <= 0) {
            return false;
        }
        add(player, resource, Math.min(produced, room));
        building.h = new Date(now);
        return true;
    }

    /**
     * Data is "unit type,count,queue index"; training pays iron per unit from the tables, untraining
     * gives it back.
     */
    private static boolean train(PlayerRecord player, BuildingData barracks, String data, int sign) {
        if (barracks == null || busy(barracks) || !BuildingStats.isTrainingBuilding(barracks.c)) {
            return false;
        }
        String[] parts = data.split(",");
        UnitType2 unit = UnitType2.valueOf(parts[0]);
        int count = Integer.parseInt(parts[1]);
        Integer queued = player.queued.get(unit);
        int have = queued == null ? 0 : queued;
        int cost = UnitStats.getArmor(unit, 1) * count;
        if (sign > 0 ? !spend(player, ResourceType.IRON, cost) : have < count) {
            return false;
        }
        if (sign < 0) {
            add(player, ResourceType.IRON, cost);
        }
        player.queued.put(unit, have + sign * count);
        return true;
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

    private static int townCenterLevel(PlayerRecord player) {
        BuildingData keep = player.findBuilding(BuildingType.TOWN_CENTER);
        return keep == null ? 1 : keep.d;
    }

    /**
     * Base storage plus that of every finished hoard (gold) or pit (iron).
     */
    static int storage(PlayerRecord player, ResourceType resource) {
        int capacity = BASE_STORAGE;
        BuildingType store = resource == ResourceType.GOLD ? BuildingType.GOLD_HOARD : BuildingType.IRON_PIT;
        for (BuildingData building : player.city.buildings) {
            if (building.c == store && building.f.getTime() == 0L) {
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
        for (Achievement2 type : Achievement2.values()) {
            if (type == Achievement2.DEFAULT) {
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
     * Claims the next tier of an achievement and pays its diamonds. Returns the diamonds paid, or
     * -1 when the level asked for is not the next tier.
     */
    static int claim(PlayerRecord player, Achievement2 type, AchievementLevel level) {
        for (Achievement achievement : player.achievements) {
            if (achievement.type == type && level.ordinal() == achievement.claimedLevel.ordinal() + 1) {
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
