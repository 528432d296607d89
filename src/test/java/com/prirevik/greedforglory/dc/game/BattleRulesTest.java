package com.prirevik.greedforglory.dc.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.prirevik.greedforglory.battlelog.BuildingData;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.ConfigProto;
import com.prirevik.greedforglory.battlelog.PlayerProto;
import com.prirevik.greedforglory.battlelog.PlayerState;
import com.prirevik.greedforglory.battlelog.UnitType2;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.common.ui.RenderStats;
import com.prirevik.greedforglory.dc.ai.BehaviorRegistry;
import com.prirevik.greedforglory.dc.game.economy.BattleResolver;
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

    private static void building(BattleState battle, long id, BuildingType type, int level, float x, float y) {
        BuildingData data = new BuildingData();
        data.a = id;
        data.c = type;
        data.d = level;
        data.b.a = x;
        data.b.b = y;
        Building building = ProtoConverter.createBuilding(data, battle);
        building.setTracking(true);
        battle.addBuilding(building);
    }

    private static PlayerData player(int gold, int iron) {
        PlayerProto proto = new PlayerProto();
        proto.gold = gold;
        proto.iron = iron;
        proto.level = 1;
        return ProtoConverter.createPlayer(proto, new ConfigProto(), 1L);
    }

    /** Runs one attack to its end; returns stars, destroyed, buildings, gold stolen of held, iron stolen of held, the attacker's gold and iron, ticks. */
    static int[] attack() {
        MessageBus.clear();
        BattleState battle = new BattleState(null, null, null, null, new RenderStats(null), true);
        battle.setRandomSeed(7L);
        building(battle, 1, BuildingType.TOWN_CENTER, 1, 0, 0);
        building(battle, 2, BuildingType.GOLD_MINE, 1, 6, 0);
        building(battle, 3, BuildingType.GOLD_HOARD, 1, 0, 6);
        building(battle, 4, BuildingType.BUILDER_SHOP, 1, -6, 0);
        BehaviorRegistry.kingdomMode = true;
        BehaviorRegistry.setWorld(battle);
        for (Building b : battle.getBuildings()) {
            BehaviorRegistry.notifyEntityAdded(b);
        }
        battle.setActive(true);
        PlayerData attacker = player(500, 500);
        PlayerData defender = player(5000, 5000);
        BattleResolver.prepareAttack(battle, defender, attacker, 0, 1000000L, 10000, 100, 1f);

        MessageBus.addListener("destroyed", TargetPropMessage.class, m -> {
            if (m.getTarget() instanceof TimedEntity) {
                Building b = (Building) m.getTarget();
                battle.getGrid().removeEntity(b);
                for (Unit u : battle.getUnits2()) {
                    BehaviorRegistry.notifyTargeted(u, b);
                }
                BattleResolver.destroyBuilding(battle, b, attacker, defender, 2000, 10000, 1);
            } else {
                battle.removeUnit2((Unit) m.getTarget());
            }
        });
        MessageBus.addListener("looted", TimedMessage.class, m -> BattleResolver.collectResources(m.getEntity(), battle,
                m.getDuration(), attacker, 2000, 10000, true));

        long id = 100;
        for (UnitType2 type : new UnitType2[] {UnitType2.KNIGHT, UnitType2.KNIGHT, UnitType2.BRUTE, UnitType2.BRUTE}) {
            PlayerState state = new PlayerState();
            state.a = id++;
            state.c = type;
            state.d = 1;
            Unit unit = ProtoConverter.createUnit(state, battle);
            float x = 40f;
            float z = 5f * (id - 102);
            assertTrue(battle.getGrid().canDeployAt(x, z, 1));
            unit.setPositionXYZ(x, 0f, z);
            unit.setAngle(90);
            battle.addUnit2(unit);
            unit.setPlaced(true);
            unit.clearActions();
            BehaviorRegistry.notifyEntityAdded(unit);
        }
        battle.setFastForward(true);

        int steps = 0;
        while (steps < 7200 && battle.getFillRatio() < 1f && battle.hasSiegeUnit()) {
            battle.update(25L, true);
            steps++;
        }
        return new int[] {battle.getTier(), battle.getCurrent(), battle.getCapacity(), battle.getRemainingWidth(), battle.getWidth(),
            battle.getRemainingHeight(), battle.getHeight(), attacker.getGold(), attacker.getIron(), steps};
    }

    /** The units deployed destroy buildings and take loot within what the city holds; the same battle gives the same result again. */
    @Test
    public void battleRunsToItsResult() {
        int[] result = attack();
        // Nothing defends this city, so the four units level it within the three minutes of a battle.
        assertEquals(3, result[0]);
        assertEquals(result[2], result[1]);
        assertTrue(result[9] * 25L <= BattleResolver.SHORT_DELAY_MS);
        // All the loot held is stolen; the attacker's 500 gold grows only to the 2000 its storage holds.
        assertTrue(result[3] > 1500);
        assertEquals(result[4], result[3]);
        assertEquals(result[6], result[5]);
        assertEquals(2000, result[7]);
        assertEquals(500 + result[5], result[8]);
        assertArrayEquals(result, attack());
    }
}
