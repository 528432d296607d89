/*
 * Turns decoded protocol messages into game entities and converts positions between the grid
 * coordinates of those messages and libGDX world vectors. Each create method makes a new entity
 * bound to the given World, copies the message fields into its setters, and turns date fields into
 * milliseconds with getTime. Buildings and units start with health at the entity's maximum.
 * toVector3 and toGridPosition are inverses on x and z.
 */
package com.prirevik.greedforglory.dc.game;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.ObstacleImpl;
import com.prirevik.greedforglory.dc.game.entity.PlayerData;
import com.prirevik.greedforglory.dc.game.entity.Trap;
import com.prirevik.greedforglory.dc.game.entity.Unit;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.battlelog.BuildingData;
import com.prirevik.greedforglory.battlelog.ConfigProto;
import com.prirevik.greedforglory.battlelog.GridPosition;
import com.prirevik.greedforglory.battlelog.ObstacleData;
import com.prirevik.greedforglory.battlelog.PlayerProto;
import com.prirevik.greedforglory.battlelog.PlayerState;
import com.prirevik.greedforglory.battlelog.TrapData;

import java.sql.Timestamp;

public abstract class ProtoConverter {
    
    /**
     * Fields are copied straight across, with three changes: an empty kingdomName becomes a null
     * description, creationDate is wrapped in a java.sql.Timestamp, and notifications always start
     * enabled.
     */
    public static PlayerData createPlayer(PlayerProto proto, ConfigProto config, long playerId) {
        PlayerData player = new PlayerData();
        player.setPlayerId(playerId);
        player.setDiamonds(proto.diamonds, new String[0]);
        player.setLevel(proto.level);
        player.setGold(proto.gold, new String[0]);
        player.setIron(proto.iron, new String[0]);
        player.setExp(proto.eXP);
        player.setName(proto.userName);
        player.setShieldEndTime(proto.shieldEndTime.getTime());
        player.setGlory(proto.glory);
        player.setKingdom(proto.kingdomID);
        player.setKingdomType(proto.kingdomRole);
        player.setMotto(proto.referralCode);
        player.setDescription(proto.kingdomName.isEmpty() ? null : proto.kingdomName);
        player.setAvatar(proto.kingdomFlag);
        player.setInactive(proto.isVIP);
        player.setTimestamp(new Timestamp(proto.creationDate));
        player.setWarCooldown(proto.vIPEndDate);
        player.setActive(proto.vIPSubscription);
        player.setKingdomData(config);
        player.setArmy(proto.display);
        player.setNotifyEnabled(true);
        
        return player;
    }
    
    /**
     * Health is set near the end, after level and type, from getMaxHealth cast to float, so the
     * building starts at full health.
     */
    public static Building createBuilding(BuildingData proto, World world) {
        Building building = new Building(world);
        building.setObjectId(proto.a);
        building.setPosition(toVector3(proto.b.a, proto.b.b));
        building.setLevel(proto.d);
        building.setType(proto.c);
        building.setBoostEndTime(proto.g.getTime());
        building.setBuildEndTime(proto.f.getTime());
        building.setLastCollectionTime(proto.h.getTime());
        building.setUpgradeEndTime(proto.e.getTime());
        building.setTimerTotalTime(proto.i);
        building.setTrainStartTime(proto.j.getTime());
        building.setView(proto.k);
        building.setHealth((float) building.getMaxHealth());
        building.setPendingCount(proto.l);
        building.setCollectedAmount(proto.m);
        return building;
    }
    
    /**
     * Like a building, a unit starts at full health taken from getMaxHealth.
     */
    public static Unit createUnit(PlayerState proto, World world) {
        Unit unit = new Unit(world, proto.c);
        unit.setObjectId(proto.a);
        unit.setPosition(toVector3(proto.b.a, proto.b.b));
        unit.setLevel(proto.d);
        unit.setTimestamp(proto.e);
        unit.setHealth((float) unit.getMaxHealth());
        return unit;
    }
    
    // one grid square spans 5 world units
    public static Vector3 toVector3(float x, float y) {
        // For example, grid (2, 3) maps to (10, 0, 15): grid y becomes world z, and world y is
        // always 0.
        return new Vector3(x * 5.0f, 0.0f, 5.0f * y);
    }
    
    /**
     * Divides world x and z by 5 and drops world y, so (10, 7, 15) gives grid (2, 3).
     */
    public static GridPosition toGridPosition(Vector3 vector) {
        GridPosition grid = new GridPosition();
        grid.a = vector.x / 5.0f;
        grid.b = vector.z / 5.0f;
        return grid;
    }
    
    /**
     * Obstacles get no level or health here, only the id, type, position and timer values.
     */
    public static ObstacleImpl createObstacle(ObstacleData proto, World world) {
        ObstacleImpl obstacle = new ObstacleImpl(world);
        obstacle.setObjectId(proto.a);
        obstacle.setType(proto.c);
        obstacle.setPosition(toVector3(proto.b.a, proto.b.b));
        obstacle.setEndTime(proto.d.getTime());
        obstacle.setTotalTime(proto.e);
        return obstacle;
    }
    
    /**
     * Unlike buildings and units, traps are not given a health value here.
     */
    public static Trap createTrap(TrapData proto, World world) {
        Trap trap = new Trap(world, proto.c);
        trap.setObjectId(proto.a);
        trap.setPosition(toVector3(proto.b.a, proto.b.b));
        trap.setLevel(proto.d);
        trap.setTimestamp(proto.e);
        trap.setCount(proto.f);
        return trap;
    }
}
