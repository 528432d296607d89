/*
 * Thirteen ordered tier constants, each carrying its number from 1 to 13, plus named static
 * aliases that point game content at one of those constants.
 */
package com.prirevik.greedforglory.dc.game.data;

public enum Tier {
    /**
     * Values follow declaration order, so getValue() equals ordinal() + 1: ONE has ordinal 0 and
     * value 1, THIRTEEN has ordinal 12 and value 13.
     */
    ONE(1),
    TWO(2),
    THREE(3),
    FOUR(4),
    FIVE(5),
    SIX(6),
    SEVEN(7),
    EIGHT(8),
    NINE(9),
    TEN(10),
    ELEVEN(11),
    TWELVE(12),
    THIRTEEN(13);
    
    /**
     * Set once by the private constructor; the constants listed above are the only instances.
     */
    private final int value;
    
    private Tier(int tier) {
        this.value = tier;
    }
    
    /**
     * Returns the number given to the constructor, 1 to 13 for the declared constants, not the
     * ordinal.
     */
    public int getValue() {
        return value;
    }
    
    /**
     * These aliases give the highest tier of each building, unit and trap, and many of them share one;
     * e.g. BALLISTA is ELEVEN and TOWN_CENTER is THIRTEEN. They are static fields, not enum constants, so
     * values() still returns only the thirteen tiers.
     */
    public static final Tier ORC_STRONGHOLD = Tier.ONE;
    /**
     * An alias is the very same object as its constant, so BALLISTA == BARRACKS is true,
     * BALLISTA.name() returns "ELEVEN", and a switch over a Tier cannot tell aliases with the same
     * value apart.
     */
    public static final Tier BALLISTA = Tier.ELEVEN;
    public static final Tier EYE_TOWER = Tier.FIVE;
    public static final Tier TOWN_CENTER = Tier.THIRTEEN;
    public static final Tier WALL = Tier.THIRTEEN;
    public static final Tier GOLD_MINE = Tier.TWELVE;
    public static final Tier IRON_QUARRY = Tier.TWELVE;
    public static final Tier GOLD_HOARD = Tier.THIRTEEN;
    public static final Tier WAR_CAMP = Tier.SEVEN;
    public static final Tier TRAINING_GROUNDS = Tier.NINE;
    public static final Tier IRON_PIT = Tier.TWELVE;
    public static final Tier ARCHER_TOWER = Tier.TWELVE;
    public static final Tier BARRACKS = Tier.ELEVEN;
    public static final Tier WIZARD_SPIRE = Tier.NINE;
    public static final Tier TREBUCHET = Tier.EIGHT;
    public static final Tier WIZARD_ROCKETS = Tier.SIX;
    public static final Tier KINGDOM_CASTLE = Tier.FIVE;
    public static final Tier POISON_DART_TOWER = Tier.NINE;
    public static final Tier ICE_CATAPULT = Tier.SIX;
    public static final Tier TRAP_SHOP = Tier.FOUR;
    public static final Tier TIER_21 = Tier.EIGHT;
    public static final Tier KINGDOM_BUILDER = Tier.TWO;
    public static final Tier VILLAGER = Tier.ONE;
    public static final Tier BUILDER = Tier.ONE;
    public static final Tier ORC = Tier.ONE;
    public static final Tier KNIGHT = Tier.SIX;
    public static final Tier ELVEN_ARCHER = Tier.SIX;
    public static final Tier HALFLING = Tier.SIX;
    public static final Tier BRUTE = Tier.FIVE;
    public static final Tier GOBLIN_MANIAC = Tier.FIVE;
    public static final Tier GRIFFIN = Tier.FIVE;
    public static final Tier WIZARD = Tier.FIVE;
    public static final Tier HEALER = Tier.FOUR;
    public static final Tier DRAGON = Tier.FOUR;
    public static final Tier TIER_35 = Tier.ONE;
    /**
     * The four trap-level aliases all resolve to THREE, so getValue() on each returns 3.
     */
    public static final Tier MAX_HOT_OIL_LEVEL = Tier.THREE;
    public static final Tier MAX_SCARECROW_LEVEL = Tier.THREE;
    public static final Tier MAX_SNAP_VINES_LEVEL = Tier.THREE;
    public static final Tier MAX_SPIKE_LEVEL = Tier.THREE;
    public static final Tier PHANTOM = Tier.FIVE;
    public static final Tier FIRE_DEMON = Tier.FIVE;
    public static final Tier STONE_GOLEM = Tier.FOUR;
    public static final Tier DRUID = Tier.THREE;
}
