package com.prirevik.greedforglory.dc.game.data;

/**
 * Tiers one to thirteen. getValue gives the plain number, e.g. FIVE gives 5, while ordinal() is
 * always one less.
 */
public enum Tier {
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
    
    private final int value;
    
    private Tier(int tier) {
        this.value = tier;
    }
    
    public int getValue() {
        return value;
    }
    
    /**
     * These TIER_n aliases point at existing constants, not at tier n, and many of them share one;
     * e.g. TIER_2 is ELEVEN and TIER_4 is THIRTEEN. They are static fields, not enum constants, so
     * values() still returns only the thirteen tiers.
     */
    public static final Tier TIER_1 = Tier.ONE;
    public static final Tier TIER_2 = Tier.ELEVEN;
    public static final Tier TIER_3 = Tier.FIVE;
    public static final Tier TIER_4 = Tier.THIRTEEN;
    public static final Tier TIER_5 = Tier.THIRTEEN;
    public static final Tier TIER_6 = Tier.TWELVE;
    public static final Tier TIER_7 = Tier.TWELVE;
    public static final Tier TIER_8 = Tier.THIRTEEN;
    public static final Tier TIER_9 = Tier.SEVEN;
    public static final Tier TIER_10 = Tier.NINE;
    public static final Tier TIER_11 = Tier.TWELVE;
    public static final Tier TIER_12 = Tier.TWELVE;
    public static final Tier TIER_13 = Tier.ELEVEN;
    public static final Tier TIER_14 = Tier.NINE;
    public static final Tier TIER_15 = Tier.EIGHT;
    public static final Tier TIER_16 = Tier.SIX;
    public static final Tier TIER_17 = Tier.FIVE;
    public static final Tier TIER_18 = Tier.NINE;
    public static final Tier TIER_19 = Tier.SIX;
    public static final Tier TIER_20 = Tier.FOUR;
    public static final Tier TIER_21 = Tier.EIGHT;
    public static final Tier TIER_22 = Tier.TWO;
    public static final Tier TIER_23 = Tier.ONE;
    public static final Tier TIER_24 = Tier.ONE;
    public static final Tier TIER_25 = Tier.ONE;
    public static final Tier TIER_26 = Tier.SIX;
    public static final Tier TIER_27 = Tier.SIX;
    public static final Tier TIER_28 = Tier.SIX;
    public static final Tier TIER_29 = Tier.FIVE;
    public static final Tier TIER_30 = Tier.FIVE;
    public static final Tier TIER_31 = Tier.FIVE;
    public static final Tier TIER_32 = Tier.FIVE;
    public static final Tier TIER_33 = Tier.FOUR;
    public static final Tier TIER_34 = Tier.FOUR;
    public static final Tier TIER_35 = Tier.ONE;
    public static final Tier TIER_36 = Tier.THREE;
    public static final Tier TIER_37 = Tier.THREE;
    public static final Tier TIER_38 = Tier.THREE;
    public static final Tier TIER_39 = Tier.THREE;
    public static final Tier TIER_40 = Tier.FIVE;
    public static final Tier TIER_41 = Tier.FIVE;
    public static final Tier TIER_42 = Tier.FOUR;
    public static final Tier TIER_43 = Tier.THREE;
}
