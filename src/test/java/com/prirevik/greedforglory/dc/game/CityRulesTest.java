package com.prirevik.greedforglory.dc.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.prirevik.greedforglory.battlelog.ActionResponse;
import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.battlelog.BuildingData;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.CityEventMessage;
import com.prirevik.greedforglory.battlelog.ConfigProto;
import com.prirevik.greedforglory.battlelog.ObstacleData;
import com.prirevik.greedforglory.battlelog.ObstacleType;
import com.prirevik.greedforglory.battlelog.PlayerProto;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.client.GameException;
import com.prirevik.greedforglory.common.ui.CachingModelBatch;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.data.obstacle.ObstacleStats;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.economy.BarracksTraining;
import com.prirevik.greedforglory.dc.game.economy.BuildingBoosts;
import com.prirevik.greedforglory.dc.game.economy.BuildingUpgrades;
import com.prirevik.greedforglory.dc.game.economy.ResourceProduction;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.GameWorld;
import com.prirevik.greedforglory.dc.game.entity.ObstacleImpl;
import com.prirevik.greedforglory.dc.game.entity.PlayerData;
import com.prirevik.greedforglory.dc.game.event.HolderMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.support.SoundManager;
import com.prirevik.greedforglory.dc.support.UserSession;
import com.prirevik.greedforglory.dc.support.errors.ErrorCode;
import com.prirevik.standin.host.NoAds;
import com.prirevik.standin.host.NoOffers;
import com.prirevik.standin.host.NoSocial;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A city loaded the way the server's city data is (ProtoConverter) and played through the actions
 * the screens run, with costs and timers from the shipped tables. The game is the real CityBuilder
 * on the stand-in hosts, with no connection (nothing here sends) and the volume at 0.
 */
public class CityRulesTest {
    private CityBuilder game;
    private GameWorld world;
    private PlayerData player;
    private Building townCenter;
    private Building barracks;
    private Building mine;
    private ObstacleImpl rock;
    private final List<ErrorCode> errors = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The desktop hosts are not in the build yet; nothing here reaches the ones left null.
        game = new CityBuilder(null, null, "test", null, null, null, new NoAds(), new NoOffers(), false, new NoSocial());
        SoundManager audio = new SoundManager(game);
        // The player's settings with the volume at 0: nothing loads a sound.
        audio.setGameSettings((UserSession) Proxy.newProxyInstance(UserSession.class.getClassLoader(), new Class<?>[] {UserSession.class},
                (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null));
        Field field = CityBuilder.class.getDeclaredField("audio");
        field.setAccessible(true);
        field.set(game, audio);
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
                (proxy, method, args) -> method.getName().equals("getApplicationListener") ? game : null);

        // No GL: the world's decal strategy makes no shader.
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] {Graphics.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);

        PlayerProto proto = new PlayerProto();
        proto.gold = 3000;
        proto.iron = 900;
        proto.level = 1;
        player = ProtoConverter.createPlayer(proto, new ConfigProto(), 1L);
        world = new GameWorld(null, null, null, null, new CachingModelBatch(null), true, false);
        townCenter = building(1, BuildingType.TOWN_CENTER, 2, 0, 0);
        building(2, BuildingType.BUILDER_SHOP, 1, 10, 0);
        barracks = building(3, BuildingType.BARRACKS, 1, 0, 10);
        mine = building(4, BuildingType.GOLD_MINE, 1, 10, 10);
        // Its storage lets the gold go past the base 1000.
        building(6, BuildingType.GOLD_HOARD, 1, -10, 10);
        ObstacleData rockData = new ObstacleData();
        rockData.a = 5L;
        rockData.c = ObstacleType.ROCK_1;
        rockData.b.a = -10f;
        rockData.b.b = -10f;
        rock = ProtoConverter.createObstacle(rockData, world);
        rock.setTracking(true);
        world.addObstacle(rock);
        world.setActive(true);
        MessageBus.addListener("test", HolderMessage.class, m -> errors.add(m.getException().getErrorCode()));
    }

    @After
    public void tearDown() {
        MessageBus.clear();
        Gdx.app = null;
        Gdx.graphics = null;
    }

    private Building building(long id, BuildingType type, int level, float x, float y) {
        BuildingData data = new BuildingData();
        data.a = id;
        data.c = type;
        data.d = level;
        data.b.a = x;
        data.b.b = y;
        Building building = ProtoConverter.createBuilding(data, world);
        building.setTracking(true);
        world.addBuilding(building);
        return building;
    }

    /** A second gold mine is charged its table cost; it is refused where it overlaps, timed by its table row where it fits, and done when the timer ends. */
    @Test
    public void placingANewBuilding() throws GameException {
        long now = 1000000L;
        com.prirevik.greedforglory.dc.game.economy.BuildingActions.startBuilding(BuildingType.GOLD_MINE, world, player, now);
        assertEquals(900 - BuildingStats.getCost(BuildingType.GOLD_MINE, 1), player.getIron());

        Building added = new Building(world);
        added.setType(BuildingType.GOLD_MINE);
        added.setLevel(1);
        world.placeBuilding(added, 5f, 0f, 5f);
        try {
            com.prirevik.greedforglory.dc.game.economy.BuildingActions.placeBuilding(added, world, player, now);
            throw new AssertionError("placed over the town center");
        } catch (GameException e) {
            assertEquals(ErrorCode.INVALID_BUILDING_POSITION, e.getErrorCode());
        }
        world.placeBuilding(added, 50f, 0f, -50f);
        added.setObjectId(world.getNextBuildingId());
        world.addBuilding(added);
        com.prirevik.greedforglory.dc.game.economy.BuildingActions.placeBuilding(added, world, player, now);
        long end = now + BuildingStats.getBuildTime(BuildingType.GOLD_MINE, 1);
        assertEquals(end, added.getBuildEndTime());
        com.prirevik.greedforglory.dc.game.economy.BuildingActions.completeBuilding(added, player, end, false);
        assertEquals(0L, added.getBuildEndTime());
        assertEquals(BuildingStats.getHealth(BuildingType.GOLD_MINE, 1), player.getExp());
    }

    /**
     * An upgrade charges the next level's cost, runs its timer and raises the level when it ends, with the
     * experience that may level the player up; while it runs, another finds no free builder and changes nothing.
     */
    @Test
    public void upgradingAndARefusedUpgrade() throws GameException {
        player.setExp(25);
        BuildingActions.performAction(barracks, ActionType.UPGRADE, world, player);
        int cost = BuildingStats.getCost(BuildingType.BARRACKS, 2);
        assertEquals(3000 - cost, player.getGold());
        assertEquals(BuildingStats.getBuildTime(BuildingType.BARRACKS, 2), barracks.getTimerTotalTime());
        assertTrue(errors.isEmpty());

        BuildingActions.performAction(mine, ActionType.UPGRADE, world, player);
        assertEquals(List.of(ErrorCode.NO_FREE_BUILDERS), errors);
        assertEquals(3000 - cost, player.getGold());
        assertEquals(0L, mine.getUpgradeEndTime());
        assertEquals(1, mine.getLevel());

        BuildingUpgrades.finalizeUpgrade(barracks, world, player, barracks.getUpgradeEndTime(), false);
        assertEquals(2, barracks.getLevel());
        assertEquals(0L, barracks.getUpgradeEndTime());
        // 25 + 10 passes the 30 of level 1.
        assertEquals(2, player.getLevel());
        assertEquals(25 + BuildingStats.getHealth(BuildingType.BARRACKS, 2) - 30, player.getExp());
    }

    /** Gold too short for an upgrade: refused with NOT_ENOUGH_GOLD, the city as it was. */
    @Test
    public void anUnaffordableUpgradeIsRefused() {
        player.setGold(BuildingStats.getCost(BuildingType.TOWN_CENTER, 3) - 1);
        BuildingActions.performAction(townCenter, ActionType.UPGRADE, world, player);
        assertEquals(List.of(ErrorCode.NOT_ENOUGH_GOLD), errors);
        assertEquals(BuildingStats.getCost(BuildingType.TOWN_CENTER, 3) - 1, player.getGold());
        assertEquals(0L, townCenter.getUpgradeEndTime());
        assertEquals(2, townCenter.getLevel());
    }

    /** A wall row whose first piece alone is past the gold: refused once with NOT_ENOUGH_GOLD, every piece as it was. */
    @Test
    public void anUnaffordableWallRowIsRefusedOnce() {
        List<Building> row = List.of(building(7, BuildingType.WALL, 1, 20, 20), building(8, BuildingType.WALL, 1, 21, 20),
                building(9, BuildingType.WALL, 1, 22, 20));
        player.setGold(BuildingStats.getCost(BuildingType.WALL, 2) - 1);
        BuildingActions.upgradeLowestRow(row, world, player);
        assertEquals(List.of(ErrorCode.NOT_ENOUGH_GOLD), errors);
        assertEquals(BuildingStats.getCost(BuildingType.WALL, 2) - 1, player.getGold());
    }

    /** A mine yields at its table rate, and collecting moves that into the player's gold. */
    @Test
    public void collectingFromAMine() {
        long period = BuildingStats.getLongCapacity(BuildingType.GOLD_MINE, 1);
        mine.setLastCollectionTime(System.currentTimeMillis() - 3 * period - period / 2);
        BuildingActions.performAction(mine, ActionType.COLLECT_GOLD, world, player);
        assertEquals(3003, player.getGold());
        BuildingActions.performAction(mine, ActionType.COLLECT_GOLD, world, player);
        assertEquals(3003, player.getGold());
    }

    /** A boosted mine collected a period ago is full after its two boosted units left and the rest at the plain rate. */
    @Test
    public void aBoostedMineTellsItsTimeToFull() {
        long period = BuildingStats.getLongCapacity(BuildingType.GOLD_MINE, 1);
        long now = System.currentTimeMillis();
        mine.setLastCollectionTime(now - period);
        mine.setBoostEndTime(now + period);
        int capacity = BuildingStats.getStorage(BuildingType.GOLD_MINE, 1);
        assertEquals((capacity - 3) * period, ResourceProduction.getTimeToFull(mine, player, now));
    }

    /** Training queues troops and charges them; dequeuing takes one back and refunds it. */
    @Test
    public void trainingAndDequeuingTroops() {
        int price = UnitStats.getArmor(UnitType.KNIGHT, world.getUnitCount(UnitType.KNIGHT));
        BarracksTraining.trainUnits(UnitType.KNIGHT, barracks, world, player, 2);
        assertEquals(2, queued());
        assertEquals(900 - 2 * price, player.getIron());
        BarracksTraining.untrainUnit(UnitType.KNIGHT, barracks, world, player, 0);
        assertEquals(1, queued());
        assertEquals(900 - price, player.getIron());
        // Beyond the barracks' room: refused, nothing queued or charged.
        BarracksTraining.trainUnits(UnitType.KNIGHT, barracks, world, player, 1000);
        assertEquals(List.of(ErrorCode.BARRACKS_FULL), errors);
        assertEquals(1, queued());
        assertEquals(900 - price, player.getIron());
    }

    /** Retraining after a battle counts the units trained meanwhile in the retrain count, not as their unit level. */
    @Test
    public void retrainKeepsTheUnitLevel() throws GameException {
        BarracksTraining.trainUnits(UnitType.KNIGHT, barracks, world, player, 2);
        java.util.Map<Long, Iterable<BattleUnit>> before = BarracksTraining.getQueuesByBarracks(world);
        // Both trained during the battle.
        barracks.removeFromQueue(UnitType.KNIGHT, 2, 0);
        BattleUnit lost = new BattleUnit();
        lost.unitType = UnitType.KNIGHT;
        lost.count = 1;
        BarracksTraining.rebalanceQueues(List.of(lost), before, world, player, 1000L, 1);
        assertEquals(1, world.getUnitCount(UnitType.KNIGHT));
        assertEquals(3, (int) world.getResourceSlots().iterator().next().count);
    }

    /** A boost of the barracks is paid in diamonds at its table cost and runs for the barracks' boost time; a second while it runs is refused. */
    @Test
    public void boostingTheBarracks() {
        player.setDiamonds(100);
        long start = System.currentTimeMillis();
        BuildingActions.performAction(barracks, ActionType.BOOST, world, player);
        assertTrue(errors.isEmpty());
        assertEquals(100 - BuildingStats.getYield(BuildingType.BARRACKS, 1), player.getDiamonds());
        assertTrue(barracks.getBoostEndTime() >= start + BuildingBoosts.getBoostDuration(barracks));
        BuildingActions.performAction(barracks, ActionType.BOOST, world, player);
        assertEquals(List.of(ErrorCode.CANT_BOOST_BUILDING), errors);
    }

    /** A shield bought is paid in diamonds and shields the city for its time; another of its kind during its cooldown is refused. */
    @Test
    public void buyingAShield() {
        player.setDiamonds(300);
        com.prirevik.greedforglory.dc.game.economy.ShieldShop.purchaseShield(ActionType.BUY_ONE_DAY_SHIELD, player);
        assertEquals(200, player.getDiamonds());
        long end = player.getShieldEndTime();
        assertTrue(end > System.currentTimeMillis() + 23L * 60L * 60L * 1000L);
        com.prirevik.greedforglory.dc.game.economy.ShieldShop.purchaseShield(ActionType.BUY_ONE_DAY_SHIELD, player);
        assertEquals(List.of(ErrorCode.SHIELD_ON_COOLDOWN), errors);
        assertEquals(200, player.getDiamonds());
        assertEquals(end, player.getShieldEndTime());
    }

    /** A shield bought long after the last one ran out shields the city from now on. */
    @Test
    public void aShieldAfterAnExpiredOneRunsFromNow() {
        player.setDiamonds(100);
        player.setShieldEndTime(System.currentTimeMillis() - 30L * 24L * 60L * 60L * 1000L);
        com.prirevik.greedforglory.dc.game.economy.ShieldShop.purchaseShield(ActionType.BUY_ONE_DAY_SHIELD, player);
        assertTrue(player.getShieldEndTime() > System.currentTimeMillis() + 23L * 60L * 60L * 1000L);
    }

    /** Removing an obstacle charges its table cost and runs its table timer. */
    @Test
    public void removingAnObstacle() {
        ObstacleActions.performObstacleAction(rock, ActionType.REMOVE_OBSTACLE, world, player);
        assertTrue(errors.isEmpty());
        assertEquals(ObstacleStats.getRemovalTime(ObstacleType.ROCK_1), rock.getTotalTime());
        assertEquals(3000 - ObstacleStats.getRemovalCost(ObstacleType.ROCK_1), player.getGold());
    }

    /** The server refusing an action (GameSyncResponse1 with a failed result) undoes it; a confirmed one stays. */
    @Test
    public void aRefusedServerResultUndoesTheAction() {
        int upgradeId = ActionQueue.actionIdCounter.get();
        BuildingActions.performAction(barracks, ActionType.UPGRADE, world, player);
        int trainId = ActionQueue.actionIdCounter.get();
        BarracksTraining.trainUnits(UnitType.KNIGHT, barracks, world, player, 1);
        assertTrue(errors.isEmpty());

        CityEventMessage results = new CityEventMessage();
        results.responses.add(response(upgradeId, false));
        results.responses.add(response(trainId, true));
        ActionQueue.applyServerResults(results);
        assertEquals(0L, barracks.getUpgradeEndTime());
        assertEquals(3000, player.getGold());
        assertEquals(1, queued());
    }

    private static ActionResponse response(int id, boolean success) {
        ActionResponse response = new ActionResponse();
        response.actionId = id;
        response.success = success;
        return response;
    }

    private int queued() {
        int count = 0;
        for (BattleUnit unit : barracks.getQueue()) count += unit.count;
        return count;
    }
}
