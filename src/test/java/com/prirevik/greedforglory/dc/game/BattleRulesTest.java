package com.prirevik.greedforglory.dc.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.prirevik.greedforglory.battlelog.Action;
import com.prirevik.greedforglory.battlelog.BuildingData;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.WorldData;
import com.prirevik.greedforglory.battlelog.ConfigProto;
import com.prirevik.greedforglory.battlelog.FriendListMessage;
import com.prirevik.greedforglory.battlelog.PlayerProto;
import com.prirevik.greedforglory.battlelog.PlayerState;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.common.ui.CachingModelBatch;
import com.prirevik.greedforglory.dc.ai.BehaviorRegistry;
import com.prirevik.greedforglory.dc.game.economy.BattleResolver;
import com.prirevik.greedforglory.dc.game.economy.ResourceProduction;
import com.prirevik.greedforglory.dc.game.entity.BattleState;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.PlayerData;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.Unit;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.event.TargetPropMessage;
import com.prirevik.greedforglory.dc.game.event.TimedMessage;

import com.prirevik.standin.host.NoAds;
import com.prirevik.standin.host.NoOffers;
import com.prirevik.standin.host.NoSocial;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A battle on the rule classes the battle screens run (their constructors build the 3-D camera):
 * a defender city loaded through ProtoConverter, prepared by BattleResolver, attacked by units
 * placed where the grid allows deploying, and stepped in the screens' fixed 25 ms ticks. The
 * listeners do the rule part of the screens' DestroyListener and BuildingCaptureListener.
 */
public class BattleRulesTest {
    @Before
    public void setUp() {
        // The attacker's achievements go to the running game, the real CityBuilder on the stand-in hosts.
        CityBuilder game = new CityBuilder(null, null, "test", null, null, null, new NoAds(), new NoOffers(), false, new NoSocial());
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
                (proxy, method, args) -> method.getName().equals("getApplicationListener") ? game : null);
        // No GL: the world's decal strategy makes no shader.
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] {Graphics.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
    }

    @After
    public void tearDown() {
        MessageBus.clear();
        Gdx.app = null;
        Gdx.graphics = null;
    }

    /** The defender's city as the server sends it. */
    private static WorldData city() {
        WorldData city = new WorldData();
        city.seed = 7L;
        BuildingType[] types = {BuildingType.TOWN_CENTER, BuildingType.GOLD_MINE, BuildingType.GOLD_HOARD, BuildingType.BUILDER_SHOP};
        float[][] at = {{0, 0}, {6, 0}, {0, 6}, {-6, 0}};
        for (int i = 0; i < types.length; i++) {
            BuildingData data = new BuildingData();
            data.a = (long) i + 1;
            data.c = types[i];
            data.d = 1;
            data.b.a = at[i][0];
            data.b.b = at[i][1];
            city.buildings.add(data);
        }
        return city;
    }

    /** Loads a city into a new battle board the way the battle screens' loadWorld and refreshWorldState do. */
    private static BattleState load(WorldData city) {
        MessageBus.clear();
        BattleState battle = new BattleState(null, null, null, null, new CachingModelBatch(null), true);
        battle.setRandomSeed(city.seed);
        for (BuildingData data : city.buildings) {
            Building building = ProtoConverter.createBuilding(data, battle);
            building.setTracking(true);
            battle.addBuilding(building);
        }
        BehaviorRegistry.kingdomMode = true;
        BehaviorRegistry.setWorld(battle);
        for (Building b : battle.getBuildings()) {
            BehaviorRegistry.notifyEntityAdded(b);
        }
        battle.setActive(true);
        return battle;
    }

    /** The rule part of the screens' DestroyListener; copyBuilding is the screen's own call. */
    private static void onDestroyed(BattleState battle, Consumer<Building> copyBuilding) {
        MessageBus.addListener("destroyed", TargetPropMessage.class, m -> {
            if (m.getTarget() instanceof TimedEntity) {
                Building b = (Building) m.getTarget();
                battle.getGrid().removeEntity(b);
                for (Unit u : battle.getPlacedUnits()) {
                    BehaviorRegistry.notifyTargeted(u, b);
                }
                copyBuilding.accept(b);
            } else {
                battle.removePlacedUnit((Unit) m.getTarget());
            }
        });
    }

    /** BattleScene.placeUnit without its sounds. */
    private static void placeUnit(BattleState battle, Unit unit, float x, float z) {
        unit.setPositionXYZ(x, 0f, z);
        unit.setAngle(90);
        battle.addPlacedUnit(unit);
        unit.setPlaced(true);
        unit.clearActions();
        BehaviorRegistry.notifyEntityAdded(unit);
    }

    private static PlayerData player(int gold, int iron) {
        PlayerProto proto = new PlayerProto();
        proto.gold = gold;
        proto.iron = iron;
        proto.level = 1;
        return ProtoConverter.createPlayer(proto, new ConfigProto(), 1L);
    }

    private static int[] result(BattleState battle) {
        return new int[] {battle.getStars(), (int) (battle.getDestroyedFraction() * 100f), battle.getLootedGold(), battle.getLootedIron()};
    }

    /**
     * Runs one attack (AttackScreen's rules) to its end; returns stars, damage percent, gold and iron stolen, gold and iron
     * held, the attacker's gold and iron, ticks. The log gets the battle as the server keeps it for replays.
     */
    static int[] attack(FriendListMessage log) {
        BattleState battle = load(city());
        PlayerData attacker = player(500, 500);
        PlayerData defender = player(5000, 5000);
        BattleResolver.prepareAttack(battle, defender, attacker, 0, 1000000L, 10000, 100, 1f);
        onDestroyed(battle, b -> BattleResolver.destroyBuilding(battle, b, attacker, defender, 2000, 10000, 1));
        MessageBus.addListener("looted", TimedMessage.class, m -> BattleResolver.collectResources(m.getEntity(), battle,
                m.getDuration(), attacker, 2000, 10000, true));

        long id = 100;
        for (UnitType type : new UnitType[] {UnitType.KNIGHT, UnitType.KNIGHT, UnitType.BRUTE, UnitType.BRUTE}) {
            PlayerState state = new PlayerState();
            state.a = id++;
            state.c = type;
            state.d = 1;
            Unit unit = ProtoConverter.createUnit(state, battle);
            float x = 40f;
            float z = 5f * (id - 102);
            assertTrue(battle.getGrid().canDeployAt(x, z, 1));
            placeUnit(battle, unit, x, z);
            log.units.add(state);
            Action action = new Action();
            action.targetId = state.a;
            action.position = ProtoConverter.toGridPosition(unit.getPosition());
            action.description = type.name() + ":0:false";
            log.actions.add(action);
        }
        battle.setFastForward(true);

        int steps = 0;
        while (steps < 7200 && battle.getDestroyedFraction() < 1f && battle.hasSiegeUnit()) {
            battle.update(25L, true);
            steps++;
        }
        log.kingdom = city();
        log.gold = defender.getGold();
        log.iron = defender.getIron();
        log.lastUpdate.setTime(1000000L);
        log.shieldFraction = 1f;
        // A battle that ends at full destruction is reported 25 ms later.
        log.endTime.setTime(steps * 25L + 25L);
        int[] r = result(battle);
        return new int[] {r[0], r[1], r[2], r[3], battle.getTotalGold(), battle.getTotalIron(), attacker.getGold(), attacker.getIron(), steps};
    }

    /** Plays a battle log back the way ReplayScreen's loadReplay and onSimulationStep do; returns stars, damage percent, loot. */
    static int[] replay(FriendListMessage log) {
        BattleState battle = load(log.kingdom);
        Map<Long, Unit> unitsById = new HashMap<>();
        for (PlayerState state : log.units) {
            unitsById.put(state.a, ProtoConverter.createUnit(state, battle));
        }
        BattleResolver.prepareSkirmish(battle, log.gold, log.iron, log.lastUpdate.getTime(), log.shieldActive, log.shieldFraction,
                log.goldStorage, log.ironStorage, log.goldCollectors, log.ironCollectors);
        onDestroyed(battle, b -> BattleResolver.recordDestruction(battle, b));
        int goldCount = ResourceProduction.getStorageCapacity(ResourceType.GOLD, battle);
        int ironCount = ResourceProduction.getStorageCapacity(ResourceType.IRON, battle);
        PlayerData viewer = player(0, 0);
        MessageBus.addListener("looted", TimedMessage.class, m -> BattleResolver.collectResources(m.getEntity(), battle,
                m.getDuration(), viewer, goldCount, ironCount, false));

        long left = log.endTime.getTime() - log.startTime.getTime() + 25L;
        long elapsed = 0;
        int next = 0;
        while (left > 0 && battle.getDestroyedFraction() < 1f) {
            left -= 25L;
            while (next < log.actions.size() && elapsed >= log.actions.get(next).time.getTime() - log.startTime.getTime()) {
                Action event = log.actions.get(next++);
                Unit unit = unitsById.get(event.targetId);
                unit.setHealth((float) unit.getMaxHealth());
                placeUnit(battle, unit, event.position.a * 5f, event.position.b * 5f);
            }
            elapsed += 25L;
            battle.update(25L, true);
        }
        return result(battle);
    }

    /** The units deployed destroy buildings and take loot within what the city holds; the same battle gives the same result again. */
    @Test
    public void battleRunsToItsResult() {
        int[] result = attack(new FriendListMessage());
        // Nothing defends this city, so the four units level it within the three minutes of a battle.
        assertEquals(3, result[0]);
        assertEquals(100, result[1]);
        assertTrue(result[8] * 25L <= BattleResolver.SHORT_DELAY_MS);
        // All the loot held is stolen; the attacker's 500 gold grows only to the 2000 its storage holds.
        assertTrue(result[2] > 1500);
        assertEquals(result[4], result[2]);
        assertEquals(result[5], result[3]);
        assertEquals(2000, result[6]);
        assertEquals(500 + result[3], result[7]);
        assertArrayEquals(result, attack(new FriendListMessage()));
    }

    /** The log of a battle plays back to the result the battle had: ReplayVerifier's stars, damage and loot (loot within one). */
    @Test
    public void replayPlaysBackToTheSameResult() {
        FriendListMessage log = new FriendListMessage();
        int[] fought = attack(log);
        int[] replayed = replay(log);
        assertEquals(fought[0], replayed[0]);
        assertEquals(fought[1], replayed[1]);
        assertEquals(fought[2], replayed[2], 1);
        assertEquals(fought[3], replayed[3], 1);
    }

    /** A defence turns to the units deployed in its range and shoots them until they fall. */
    @Test
    public void defencesShootTheUnitsDeployed() {
        WorldData city = city();
        BuildingData ballista = new BuildingData();
        ballista.a = 9L;
        ballista.c = BuildingType.BALLISTA;
        ballista.d = 1;
        ballista.b.a = 0f;
        ballista.b.b = -6f;
        city.buildings.add(ballista);
        BattleState battle = load(city);
        onDestroyed(battle, b -> { });
        PlayerState state = new PlayerState();
        state.a = 100L;
        state.c = UnitType.KNIGHT;
        state.d = 1;
        Unit knight = ProtoConverter.createUnit(state, battle);
        knight.setTracking(true);
        placeUnit(battle, knight, 0f, -60f);
        for (int i = 0; i < 800 && battle.getPlacedUnits().iterator().hasNext(); i++) {
            battle.update(25L, true);
        }
        assertFalse(battle.getPlacedUnits().iterator().hasNext());
    }
}
