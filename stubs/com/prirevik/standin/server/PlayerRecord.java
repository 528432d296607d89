// Stand-in game server (the real one is not part of this project): what it keeps of one player in
// memory, in the project's own message classes, made from what that player's client sends.
package com.prirevik.standin.server;

import com.prirevik.greedforglory.battlelog.Achievement;
import com.prirevik.greedforglory.battlelog.BattleRecord;
import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.battlelog.BuildingData;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.WorldData;
import com.prirevik.greedforglory.battlelog.CombatMessage;
import com.prirevik.greedforglory.battlelog.ConfigProto;
import com.prirevik.greedforglory.battlelog.InboxMessage;
import com.prirevik.greedforglory.battlelog.LevelStatus;
import com.prirevik.greedforglory.battlelog.PlayerRow;
import com.prirevik.greedforglory.battlelog.PlayerWarRow;
import com.prirevik.greedforglory.battlelog.ObstacleData;
import com.prirevik.greedforglory.battlelog.PlayerProto;
import com.prirevik.greedforglory.battlelog.PlayerWarSummary;
import com.prirevik.greedforglory.battlelog.TrapType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerRecord {
    final long userId;
    final String accountName;

    // The player's resources, level, glory and kingdom as UserData1, the city as WorldData1
    final PlayerProto profile = new PlayerProto();
    final WorldData city = new WorldData();
    final ConfigProto extra = new ConfigProto();

    // The units queued in each barracks, by the barracks' id, in the client's order (the city's
    // unitCounts are unit levels)
    final Map<Long, List<BattleUnit>> queues = new HashMap<Long, List<BattleUnit>>();
    // The trap being researched, null for none or a unit (the city's faction); the city data holds no trap type
    TrapType researchedTrap;

    final List<BattleRecord> attacks = new ArrayList<BattleRecord>();
    final List<BattleRecord> defenses = new ArrayList<BattleRecord>();
    int newReplays;
    // The player's achievements, with the tiers claimed
    final List<Achievement> achievements = CityRules.achievements();
    // Invites and join requests not yet closed
    final List<InboxMessage> inbox = new ArrayList<InboxMessage>();

    // The id handed to the next building or obstacle of this city
    long nextObjectId = 1;
    // The player this one attacks or spars with now, 0 for none, and whether in a kingdom war
    long opponentId;
    boolean warAttack;
    // The last match sent to the player, as sent, which the battle's replay plays
    CombatMessage match;
    // When the attack on the opponent's city ends (0 when sparring), and whether this player logged
    // in under the lock of an attack on its own city
    long attackEnd;
    boolean locked;
    // Until when the player may not chat
    long silencedUntil;
    // The troops the player gave to and got from the kingdom
    int troopsDonated;
    int troopsReceived;
    // When the client's session last paid the first win's bonus, 0 for not since its boot data or resync
    long protectionStart;
    // The campaign stage the player attacks now, null for none
    LevelStatus stage;
    // The link the player is logged in on, null when offline
    ClientLink link;

    PlayerRecord(long userId, String accountName) {
        this.userId = userId;
        this.accountName = accountName;
        city.seed = userId;
        profile.creationDate = System.currentTimeMillis();
    }

    BuildingData findBuilding(long id) {
        for (BuildingData building : city.buildings) {
            if (building.a.longValue() == id) {
                return building;
            }
        }
        return null;
    }

    /** The city's first building of the type, null when it has none. */
    BuildingData findBuilding(BuildingType type) {
        for (BuildingData building : city.buildings) {
            if (building.c == type) {
                return building;
            }
        }
        return null;
    }

    ObstacleData findObstacle(long id) {
        for (ObstacleData obstacle : city.obstacles) {
            if (obstacle.a.longValue() == id) {
                return obstacle;
            }
        }
        return null;
    }

    BattleRecord findBattle(long battleId) {
        for (List<BattleRecord> log : List.of(attacks, defenses)) {
            for (BattleRecord battle : log) {
                if (battle.id.longValue() == battleId) {
                    return battle;
                }
            }
        }
        return null;
    }

    /**
     * The player as a member row of a war summary.
     */
    PlayerWarSummary toWarRow() {
        PlayerWarSummary row = new PlayerWarSummary();
        row.playerId = userId;
        row.name = profile.userName;
        row.glory = profile.glory;
        row.display = profile.display;
        row.lives = extra.warLives;
        row.startingLives = extra.warLivesMax;
        row.userLastActive = System.currentTimeMillis();
        row.warShieldEndTime = extra.warShieldEnd;
        return row;
    }

    /**
     * The player as a target of a war attack, with the loot the city holds.
     */
    PlayerWarRow toWarTarget() {
        PlayerWarRow target = new PlayerWarRow();
        target.playerId = userId;
        target.name = profile.userName;
        target.glory = profile.glory;
        target.display = profile.display;
        target.lives = extra.warLives;
        target.startingLives = extra.warLivesMax;
        target.horseCost = CityRules.WAR_HORSE_COST;
        target.warShieldEndTime = extra.warShieldEnd;
        target.isOnline = link != null;
        target.availableGold = profile.gold;
        target.availableIron = profile.iron;
        target.userLastActive = System.currentTimeMillis();
        return target;
    }

    /**
     * The player as a row of a kingdom's member list.
     */
    PlayerRow toRow() {
        PlayerRow row = new PlayerRow();
        row.playerId = userId;
        row.name = profile.userName;
        row.glory = profile.glory;
        row.kingdomRole = profile.kingdomRole;
        row.kingdomId = profile.kingdomID;
        row.kingdomName = profile.kingdomName;
        row.flag = profile.kingdomFlag;
        row.display = profile.display;
        row.userLastActive = System.currentTimeMillis();
        row.troopsDonated = troopsDonated;
        row.troopsReceived = troopsReceived;
        return row;
    }
}
