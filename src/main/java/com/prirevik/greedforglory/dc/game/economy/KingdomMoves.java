/*
 * Client-side kingdom castle actions: posting castle messages, donating a unit to another member,
 * and sending a troop request behind a castle-capacity check and a cooldown. Each sender reads the
 * game, world and connection from the running application listener and stamps messages with the
 * current game time. The capacity check adds up the housing space of units whose owner id is the
 * first kingdom castle's object id. It compares that total with the castle's storage at its level.
 * activateShield repeats hasEnoughCastleDefense and on success moves the world's lastEventTime 20
 * minutes ahead, so requests fail until then.
 */
package com.prirevik.greedforglory.dc.game.economy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.ChatMessage;
import com.prirevik.greedforglory.battlelog.DonateTroop;
import com.prirevik.greedforglory.battlelog.RequestTroops;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.Session;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.dc.game.event.FullMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.support.GameClock;

import java.util.concurrent.TimeUnit;

/**
 * Logic for kingdom actions and castle communication and display.
 */
public class KingdomMoves {
    /** Shield for 20 minutes */
    private static final long SHIELD_DURATION = TimeUnit.MILLISECONDS.convert(20L, TimeUnit.MINUTES);

    /**
     * Posts a castle event message for the world's kingdom castle, if there is one.
     */
    public static void showCastleEvent(World world, String s, BattleUnit player) {
        // With no kingdom castle in the world nothing is posted.
        TimedEntity castle = KingdomUtils.findCastle(world);
        if (castle != null) {
            Vector3 pos = new Vector3(-115, 0, -115);
            FullMessage fullMessage = new FullMessage(s, castle, world, player, pos);
            MessageBus.post(fullMessage);
        }
    }

    /**
     * Checks if the player has enough housing to train a unit.
     */
    public static boolean canTrainUnit(UnitType unitType, ChatMessage data) {
        int housingUsed = data.housingUsed;
        int housingCapacity = data.housingCapacity;
        // Housing figures come from the message data, not from the world: used 18 and capacity 20
        // pass for a unit of space 2 (total 20) and fail for space 3 (total 21).
        int housingNeeded = housingUsed + UnitStats.getHousingSpace(unitType);
        return housingNeeded <= housingCapacity;
    }

    /**
     * Attempts to donate a unit to a kingdom member, returns true if a matching unit
     * was found and sent.
     */
    public static boolean trainUnit(long targetPlayerId, UnitType unitType, ChatMessage data) {
        CityBuilder game = (CityBuilder) Gdx.app.getApplicationListener();
        World world = game.getGameScreen().getWorld();
        long time = GameClock.toGameTime(System.currentTimeMillis());
        // Units owned by the castle are skipped below, so only units held elsewhere can be sent;
        // the id is -1 when there is no castle.
        long castleId = KingdomUtils.getCastleId(world);
        int housingUsed = data.housingUsed;
        int housingCapacity = data.housingCapacity;
        int housingNeeded = housingUsed + UnitStats.getHousingSpace(unitType);
        // Same housing test as canTrainUnit, repeated inline.
        if (housingNeeded <= housingCapacity) {
            int trainingSlot = -1;
            // look for a queued unit to send
            for (Effect effect : world.getUnits()) {
                if (effect.getOwnerId() == castleId) continue;
                // The first unit of the requested type that the castle does not own is taken, and
                // the loop stops there.
                if (effect.getType() != unitType) continue;

                // Training is advanced before the unit is removed, and only when a match was
                // found.
                BarracksTraining.advanceTraining(world, game.getCityState(), time);
                // The matched unit's owner id, narrowed to int, becomes the troop slot in the
                // message.
                trainingSlot = (int) effect.getOwnerId();
                world.removeUnit(effect);

                break;
            }
            // -1 means no match, so nothing was removed and nothing is sent.
            if (trainingSlot == -1) {
                return false;
            }

            DonateTroop troop = new DonateTroop();
            troop.recipientId = targetPlayerId;
            troop.troop.unitType = unitType;
            troop.troop.slot = trainingSlot;
            troop.troop.count = 1;
            troop.time.setTime(time);
            game.getConnection().send(troop); // send to server

            return true;
        }
        return false;
    }

    /**
     * Sends a castle message to other members of the kingdom.
     */
    public static void sendKingdomNotice(String text) {
        CityBuilder game = (CityBuilder) Gdx.app.getApplicationListener();
        Session cityState = game.getCityState();
        long time = GameClock.toGameTime(System.currentTimeMillis());
        World world = game.getGameScreen().getWorld();
        // The request goes out only when activateShield passes, which also starts the 20-minute
        // wait; a failed check sends nothing and tells the caller nothing.
        if (activateShield(world, cityState, time)) {
            RequestTroops requestTroops = new RequestTroops();
            requestTroops.time.setTime(time);
            requestTroops.message = text;
            game.getConnection().send(requestTroops);
        }
    }

    /**
     * True if the wait time has passed and the kingdom castle (if any) is not full.
     */
    public static boolean hasEnoughCastleDefense(World world, long time) {
        boolean castleCheck = false;
        // Before the world's lastEventTime the result is false whatever the castle holds.
        if (world.getLastEventTime() <= time) {
            for (TimedEntity timedEntity : world.getBuildings()) {
                // Only the first kingdom castle counts, because the break below stops at it.
                if (timedEntity.getType() != BuildingType.KINGDOM_CASTLE) {
                    continue;
                }
                int availableHousing = 0;
                for (Effect troop : world.getUnits()) {
                    long ownerId = troop.getOwnerId();
                    if (ownerId == timedEntity.getObjectId()) {
                        availableHousing += UnitStats.getHousingSpace(troop.getType());
                    }
                }
                int requiredSpace = BuildingStats.getStorage(BuildingType.KINGDOM_CASTLE, timedEntity.getLevel());
                // A castle holding at least its storage fails: storage 20 with units totalling 20
                // gives false, and 19 gives true. With no castle the loop does nothing and the
                // result is true.
                if (availableHousing >= requiredSpace) {
                    return castleCheck;
                }
                break;
            }
            castleCheck = true;
        }
        return castleCheck;
    }

    /**
     * Same check as hasEnoughCastleDefense; on success starts the next wait period.
     */
    public static boolean activateShield(World world, Session cityState, long time) {
        boolean shield = false;
        // Same time gate and capacity test as hasEnoughCastleDefense; keep the two matched when
        // changing either.
        if (world.getLastEventTime() <= time) {
            for (TimedEntity timedEntity : world.getBuildings()) {
                if (timedEntity.getType() != BuildingType.KINGDOM_CASTLE) {
                    continue;
                }
                int availableHousing = 0;
                for (Effect troop : world.getUnits()) {
                    long ownerId = troop.getOwnerId();
                    if (ownerId == timedEntity.getObjectId()) {
                        availableHousing += UnitStats.getHousingSpace(troop.getType());
                    }
                }
                int requiredSpace = BuildingStats.getStorage(BuildingType.KINGDOM_CASTLE, timedEntity.getLevel());
                if (availableHousing >= requiredSpace) {
                    return shield;
                }
                long upgradeEndTime = timedEntity.getUpgradeEndTime();
                // The castle's timer total is set to the shield length only when no upgrade is
                // running on it.
                if (upgradeEndTime == 0) {
                    timedEntity.setTimerTotalTime(SHIELD_DURATION);
                }
                break;
            }
            shield = true;
            // Success moves lastEventTime to time plus 20 minutes, so both checks fail until then.
            world.setLastEventTime(SHIELD_DURATION + time);
        }
        return shield;
    }
}
