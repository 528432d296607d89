package com.prirevik.greedforglory.battlelog;

/**
 * Achievement kinds, in the order they are listed. Values travel as ordinals; DEFAULT stands for none.
 */
public enum AchievementType {
    DEFAULT,
    NEW_TOWN_SMELL,
    TIL_KINGDOM_COME,
    HOARDER,
    ARMS_RACE,
    TRAPPER_KEEPER,
    PREPARE_FOR_WAR,
    LANDSCAPER,
    GLORY_SEEKER,
    SUBJUGATOR,
    ORC_CRUSHER,
    PERFECTIONIST,
    PRACTICE_MAKES_PERFECT,
    NEED_FOR_GREED,
    IRON_FIST,
    CLOSE_UP_SHOP,
    OFF_THE_WALL,
    KAPUT_CATAPULT,
    TREBUCHET_TROUNCER,
    SOCIAL_SCIENCE,
    JOIN_KINGDOM,
    REFER_FRIEND,
    CONNECT_FB,
    LIKE_FB,
    CONNECT_ACHIEVEMENTS,
    GOOGLE_PLUS_RECOMMEND,
    RATE_APP,
    RATE_CITY_OF_DRAGONS,
    CITY_OF_DRAGONS_APP,
    MAKE_PURCHASE
}
