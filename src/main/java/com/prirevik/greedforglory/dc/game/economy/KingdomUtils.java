/*
 * Kingdom pricing tables and helpers. calculateCost looks up a base amount in COST_TABLE by
 * league, tier (clamped to 1–4) and resource. It scales that amount by the rank percentage from
 * getPercentage and rounds up. LEAGUE_WEIGHTS and TOTAL_WEIGHT are filled once in a static block.
 * The other methods send the kingdom-create and invite-reject messages over the game connection
 * and charge the creation fee. They also find the world's kingdom castle and add up the housing
 * space of the units it owns.
 */
package com.prirevik.greedforglory.dc.game.economy;

import com.badlogic.gdx.Gdx;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.JoinKingdom;
import com.prirevik.greedforglory.battlelog.KingdomCreateRequest;
import com.prirevik.greedforglory.battlelog.KingdomLeague;
import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.client.GameException;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.Session;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.ui.popup.ErrorPopup;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper methods for getting kingdom costs and sending kingdom messages.
 * 
 */
public abstract class KingdomUtils {

    public static final int[] TIER_POINTS = { 20000, 10000, 6000 };

    public static final Map<KingdomLeague, Integer> LEAGUE_WEIGHTS = new EnumMap<>(KingdomLeague.class);
    /**
     * Final but assigned in the static block below, from the filled LEAGUE_WEIGHTS map.
     */
    public static final int TOTAL_WEIGHT;

    static {
        LEAGUE_WEIGHTS.put(KingdomLeague.TOP_DIAMOND, 1);
        LEAGUE_WEIGHTS.put(KingdomLeague.DIAMOND, 1);
        LEAGUE_WEIGHTS.put(KingdomLeague.PLATINUM, 2);
        LEAGUE_WEIGHTS.put(KingdomLeague.GOLD, 4);
        LEAGUE_WEIGHTS.put(KingdomLeague.SILVER, 8);
        LEAGUE_WEIGHTS.put(KingdomLeague.BRONZE, 8);
        LEAGUE_WEIGHTS.put(KingdomLeague.COPPER, 8);
        int weightCt = 0;
        for (int k : LEAGUE_WEIGHTS.values()) weightCt += k;
        // The seven weights sum to 1+1+2+4+8+8+8 = 32, so TOTAL_WEIGHT is 320; because it is
        // summed from the map, changing a weight changes the total too.
        TOTAL_WEIGHT = weightCt * 10;
    }

    /**
     * Three levels: league, then tier 1 to 4, then resource amount. Every league has all four
     * tiers, and every tier has GOLD, IRON and DIAMONDS entries, so calculateCost finds a value
     * for any of those keys.
     */
    private static final Map<KingdomLeague, Map<Integer, Map<ResourceType, Integer>>> COST_TABLE;
    static {
        // Static initializers run in textual order, so this block runs after the weight block;
        // each league has its own inner block so the local names can be reused.
        COST_TABLE = new EnumMap<>(KingdomLeague.class);
        {
            // Top Diamond Tiers
            Map<Integer, Map<ResourceType, Integer>> tierCosts = new HashMap<>(); // maps tier to resources
            // The tier map is stored first and filled afterwards; since the same object is stored,
            // the later puts still appear in COST_TABLE.
            COST_TABLE.put(KingdomLeague.TOP_DIAMOND, tierCosts);

            // t1
            Map<ResourceType, Integer> resourceCosts = new EnumMap<>(ResourceType.class);
            // Every tier follows this pattern: the resource map is stored under the tier number,
            // then filled.
            tierCosts.put(1, resourceCosts);
            resourceCosts.put(ResourceType.GOLD, 500000);
            resourceCosts.put(ResourceType.IRON, 500000);
            // Within each tier GOLD and IRON are always equal; only TOP_DIAMOND and DIAMOND tiers
            // 1 to 3 charge any DIAMONDS.
            resourceCosts.put(ResourceType.DIAMONDS, 1000);

            // t2
            resourceCosts = new EnumMap<>(ResourceType.class);
            tierCosts.put(2, resourceCosts);
            resourceCosts.put(ResourceType.GOLD, 500000);
            resourceCosts.put(ResourceType.IRON, 500000);
            // TOP_DIAMOND keeps gold and iron at 500000 in every tier; only the diamonds fall,
            // from 1000 through 750 and 500 to 250.
            resourceCosts.put(ResourceType.DIAMONDS, 750);

            // t3
            resourceCosts = new EnumMap<>(ResourceType.class);
            tierCosts.put(3, resourceCosts);
            resourceCosts.put(ResourceType.GOLD, 500000);
            resourceCosts.put(ResourceType.IRON, 500000);
            resourceCosts.put(ResourceType.DIAMONDS, 500);

            // t4
            resourceCosts = new EnumMap<>(ResourceType.class);
            tierCosts.put(4, resourceCosts);
            resourceCosts.put(ResourceType.GOLD, 500000);
            resourceCosts.put(ResourceType.IRON, 500000);
            resourceCosts.put(ResourceType.DIAMONDS, 250);
        }
        {
            // Diamond Tiers
            Map<Integer, Map<ResourceType, Integer>> tierCosts = new HashMap<>(); // maps tier to resources
            COST_TABLE.put(KingdomLeague.DIAMOND, tierCosts);

            // t1
            Map<ResourceType, Integer> resourceCosts = new EnumMap<>(ResourceType.class);
            tierCosts.put(1, resourceCosts);
            resourceCosts.put(ResourceType.GOLD, 500000);
            resourceCosts.put(ResourceType.IRON, 500000);
            resourceCosts.put(ResourceType.DIAMONDS, 250);

            // t2
            resourceCosts = new EnumMap<>(ResourceType.class);
            tierCosts.put(2, resourceCosts);
            resourceCosts.put(ResourceType.GOLD, 500000);
            resourceCosts.put(ResourceType.IRON, 500000);
            resourceCosts.put(ResourceType.DIAMONDS, 100);

            // t3
            resourceCosts = new EnumMap<>(ResourceType.class);
            tierCosts.put(3, resourceCosts);
            resourceCosts.put(ResourceType.GOLD, 500000);
            resourceCosts.put(ResourceType.IRON, 500000);
            resourceCosts.put(ResourceType.DIAMONDS, 50);

            // t4
            resourceCosts = new EnumMap<>(ResourceType.class);
            tierCosts.put(4, resourceCosts);
            resourceCosts.put(ResourceType.GOLD, 500000);
            resourceCosts.put(ResourceType.IRON, 500000);
            // DIAMOND tier 4 charges only gold and iron.
            resourceCosts.put(ResourceType.DIAMONDS, 0);
        }
        {
            // Platinum Tiers
            Map<Integer, Map<ResourceType, Integer>> tierCosts = new HashMap<>(); // maps tier to resources
            COST_TABLE.put(KingdomLeague.PLATINUM, tierCosts);

            // t1
            Map<ResourceType, Integer> resourceCosts = new EnumMap<>(ResourceType.class);
            tierCosts.put(1, resourceCosts);
            resourceCosts.put(ResourceType.GOLD, 500000);
            resourceCosts.put(ResourceType.IRON, 500000);
            resourceCosts.put(ResourceType.DIAMONDS, 0);

            // t2
            resourceCosts = new EnumMap<>(ResourceType.class);
            tierCosts.put(2, resourceCosts);
            // In PLATINUM and the leagues after it, higher tier numbers cost less gold and iron:
            // 500000, 350000, 275000, 200000 here.
            resourceCosts.put(ResourceType.GOLD, 350000);
            resourceCosts.put(ResourceType.IRON, 350000);
            resourceCosts.put(ResourceType.DIAMONDS, 0);

            // t3
            resourceCosts = new EnumMap<>(ResourceType.class);
            tierCosts.put(3, resourceCosts);
            resourceCosts.put(ResourceType.GOLD, 275000);
            resourceCosts.put(ResourceType.IRON, 275000);
            resourceCosts.put(ResourceType.DIAMONDS, 0);

            // t4
            resourceCosts = new EnumMap<>(ResourceType.class);
            tierCosts.put(4, resourceCosts);
            resourceCosts.put(ResourceType.GOLD, 200000);
            resourceCosts.put(ResourceType.IRON, 200000);
            resourceCosts.put(ResourceType.DIAMONDS, 0);
        }
        {
            // Gold Tiers
            Map<Integer, Map<ResourceType, Integer>> tierCosts = new HashMap<>(); // maps tier to resources
            COST_TABLE.put(KingdomLeague.GOLD, tierCosts);

            // t1
            Map<ResourceType, Integer> resourceCosts = new EnumMap<>(ResourceType.class);
            tierCosts.put(1, resourceCosts);
            // Each league's tier 1 equals the tier 4 of the league before it: GOLD tier 1 matches
            // PLATINUM tier 4 at 200000, and so on down to COPPER tier 1 at 25000.
            resourceCosts.put(ResourceType.GOLD, 200000);
            resourceCosts.put(ResourceType.IRON, 200000);
            resourceCosts.put(ResourceType.DIAMONDS, 0);

            // t2
            resourceCosts = new EnumMap<>(ResourceType.class);
            tierCosts.put(2, resourceCosts);
            resourceCosts.put(ResourceType.GOLD, 150000);
            resourceCosts.put(ResourceType.IRON, 150000);
            resourceCosts.put(ResourceType.DIAMONDS, 0);

            // t3
            resourceCosts = new EnumMap<>(ResourceType.class);
            tierCosts.put(3, resourceCosts);
            resourceCosts.put(ResourceType.GOLD, 125000);
            resourceCosts.put(ResourceType.IRON, 125000);
            resourceCosts.put(ResourceType.DIAMONDS, 0);

            // t4
            resourceCosts = new EnumMap<>(ResourceType.class);
            tierCosts.put(4, resourceCosts);
            resourceCosts.put(ResourceType.GOLD, 100000);
            resourceCosts.put(ResourceType.IRON, 100000);
            resourceCosts.put(ResourceType.DIAMONDS, 0);
        }
        {
            // Silver Tiers
            Map<Integer, Map<ResourceType, Integer>> tierCosts = new HashMap<>(); // maps tier to resources
            COST_TABLE.put(KingdomLeague.SILVER, tierCosts);

            // t1
            Map<ResourceType, Integer> resourceCosts = new EnumMap<>(ResourceType.class);
            tierCosts.put(1, resourceCosts);
            resourceCosts.put(ResourceType.GOLD, 100000);
            resourceCosts.put(ResourceType.IRON, 100000);
            resourceCosts.put(ResourceType.DIAMONDS, 0);

            // t2
            resourceCosts = new EnumMap<>(ResourceType.class);
            tierCosts.put(2, resourceCosts);
            resourceCosts.put(ResourceType.GOLD, 80000);
            resourceCosts.put(ResourceType.IRON, 80000);
            resourceCosts.put(ResourceType.DIAMONDS, 0);

            // t3
            resourceCosts = new EnumMap<>(ResourceType.class);
            tierCosts.put(3, resourceCosts);
            resourceCosts.put(ResourceType.GOLD, 65000);
            resourceCosts.put(ResourceType.IRON, 65000);
            resourceCosts.put(ResourceType.DIAMONDS, 0);

            // t4
            resourceCosts = new EnumMap<>(ResourceType.class);
            tierCosts.put(4, resourceCosts);
            resourceCosts.put(ResourceType.GOLD, 50000);
            resourceCosts.put(ResourceType.IRON, 50000);
            resourceCosts.put(ResourceType.DIAMONDS, 0);
        }
        {
            // Bronze Tiers
            Map<Integer, Map<ResourceType, Integer>> tierCosts = new HashMap<>(); // maps tier to resources
            COST_TABLE.put(KingdomLeague.BRONZE, tierCosts);

            // t1
            Map<ResourceType, Integer> resourceCosts = new EnumMap<>(ResourceType.class);
            tierCosts.put(1, resourceCosts);
            resourceCosts.put(ResourceType.GOLD, 50000);
            resourceCosts.put(ResourceType.IRON, 50000);
            resourceCosts.put(ResourceType.DIAMONDS, 0);

            // t2
            resourceCosts = new EnumMap<>(ResourceType.class);
            tierCosts.put(2, resourceCosts);
            resourceCosts.put(ResourceType.GOLD, 40000);
            resourceCosts.put(ResourceType.IRON, 40000);
            resourceCosts.put(ResourceType.DIAMONDS, 0);

            // t3
            resourceCosts = new EnumMap<>(ResourceType.class);
            tierCosts.put(3, resourceCosts);
            resourceCosts.put(ResourceType.GOLD, 32000);
            resourceCosts.put(ResourceType.IRON, 32000);
            resourceCosts.put(ResourceType.DIAMONDS, 0);

            // t4
            resourceCosts = new EnumMap<>(ResourceType.class);
            tierCosts.put(4, resourceCosts);
            resourceCosts.put(ResourceType.GOLD, 25000);
            resourceCosts.put(ResourceType.IRON, 25000);
            resourceCosts.put(ResourceType.DIAMONDS, 0);
        }
        {
            // Copper Tiers
            Map<Integer, Map<ResourceType, Integer>> tierCosts = new HashMap<>(); // maps tier to resources
            COST_TABLE.put(KingdomLeague.COPPER, tierCosts);

            // t1
            Map<ResourceType, Integer> resourceCosts = new EnumMap<>(ResourceType.class);
            tierCosts.put(1, resourceCosts);
            resourceCosts.put(ResourceType.GOLD, 25000);
            resourceCosts.put(ResourceType.IRON, 25000);
            resourceCosts.put(ResourceType.DIAMONDS, 0);

            // t2
            resourceCosts = new EnumMap<>(ResourceType.class);
            tierCosts.put(2, resourceCosts);
            resourceCosts.put(ResourceType.GOLD, 17000);
            resourceCosts.put(ResourceType.IRON, 17000);
            resourceCosts.put(ResourceType.DIAMONDS, 0);

            // t3
            resourceCosts = new EnumMap<>(ResourceType.class);
            tierCosts.put(3, resourceCosts);
            resourceCosts.put(ResourceType.GOLD, 12000);
            resourceCosts.put(ResourceType.IRON, 12000);
            resourceCosts.put(ResourceType.DIAMONDS, 0);

            // t4
            resourceCosts = new EnumMap<>(ResourceType.class);
            tierCosts.put(4, resourceCosts);
            // COPPER tier 4 is free: every resource is 0, so calculateCost returns 0 at any place.
            resourceCosts.put(ResourceType.GOLD, 0);
            resourceCosts.put(ResourceType.IRON, 0);
            resourceCosts.put(ResourceType.DIAMONDS, 0);
        }
    }

    // Cost percentage by rank
    private static final int[] PERCENT_TABLE = new int[] { 100, 90, 85, 80, 75, 72, 69, 66, 63, 60, 58, 56, 54,
            52, 50, 48, 46, 44, 42, 40, 39, 38, 37, 36, 35, 34, 33, 32, 31, 30, 29, 28, 27, 26, 25, 24, 23, 22, 21,
            20, 19, 18, 17, 16, 15, 14, 13, 12, 11, 10 };

    /** Gets the cost for a league given a position and tier */
    public static int calculateCost(KingdomLeague previousRank, int tier, int place, ResourceType type) {
        // The tier is clamped into 1..4, so 0 or below reads tier 1 and 7 reads tier 4.
        // previousRank must be a league in COST_TABLE and type one of GOLD, IRON or DIAMONDS; any
        // other key yields null, which fails on unboxing.
        int baseCost = COST_TABLE.get(previousRank).get(Math.min(Math.max(1, tier), 4)).get(type);
        float percentage = getPercentage(place) / 100f;
        // Any fraction rounds up. PLATINUM tier 2 GOLD is 350000; place 15 maps to 50%, giving
        // 175000, while place 1 keeps the full 350000.
        int totalCost = (int) Math.ceil(baseCost * percentage);
        return totalCost;
    }

    /** Returns the percentage of cost someone ranked at rank will have to pay. This number is out of 100. */
    public static int getPercentage(int rank) {
        // rank is 1-based: rank 1 reads index 0, which is 100%.
        int effectiveRank = rank;
        // Every rank past the 50 table entries pays the last entry, 10%: rank 80 is treated as
        // rank 50.
        if (effectiveRank > PERCENT_TABLE.length) {
            effectiveRank = PERCENT_TABLE.length;
        }
		// A rank of 0 or below gives a negative index and throws ArrayIndexOutOfBoundsException.
		return PERCENT_TABLE[effectiveRank - 1];
    }

    /**
     * The reject counterpart of an invite accept: the switch-kingdom popup is shown first, then
     * JoinKingdom is sent with isInviteAccept false.
     */
    public static void sendKingdomSwitchOff(long emailId) {
        ErrorPopup.show(Localization.getGenericString("SWITCH_KINGDOM_NOTIF"), false);

        // send message to server of rejection of request
        CityBuilder game = (CityBuilder) Gdx.app.getApplicationListener();
        JoinKingdom mes = new JoinKingdom();
        // The parameter goes into kingdomId exactly as passed.
        mes.kingdomId = emailId;
        mes.isInviteAccept = false;
        game.getConnection().send(mes);
    }

    public static void sendKingdomCreated() {
        // send message to server
        CityBuilder game = (CityBuilder) Gdx.app.getApplicationListener();
        // The create request carries no fields and is sent as built.
        KingdomCreateRequest requestJoin = new KingdomCreateRequest();
        game.getConnection().send(requestJoin);
    }

    public static void chargeKingdomCreation(Session cityState) throws GameException {
        // Creation costs a fixed 40000 gold; a GameException from ResourceSpender passes straight
        // to the caller, and this method sends no create message.
        ResourceSpender.spendResource(cityState, ResourceType.GOLD, 40000, "create kingdom");
    }

    public static long getCastleId(World world) {
        TimedEntity timedEntity = findCastle(world);
        if (timedEntity == null) {
            // -1 means "no castle"; trainUnit and totalUnitPower compare unit owner ids against
            // this value.
            return -1;
        }
        return timedEntity.getObjectId();
    }

    public static TimedEntity findCastle(World world) {
        // Linear scan that returns the first KINGDOM_CASTLE in the world's building order, or null
        // when there is none.
        for (TimedEntity timedEntity : world.getBuildings()) {
            if (timedEntity.getType() == BuildingType.KINGDOM_CASTLE) {
                return timedEntity;
            }
        }
        return null;
    }
    
    /**
     * Adds up housing space, not a separate strength stat, for units owned by the castle. With no
     * castle the id is -1, so only units whose owner id is -1 are counted.
     */
    public static int totalUnitPower(World world) {
        long castleId = getCastleId(world);
        int castlePower = 0;
        for (Effect troop : world.getUnits()) {
            long ownerId = troop.getOwnerId();
            if (ownerId == castleId) {
            	castlePower += UnitStats.getHousingSpace(troop.getType());
            }
        }
        return castlePower;
    }
}
