package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.battlelog.UnitType;

/**
 * A troop: its type, level and speed, its spawn time, and whether it is hidden, stunned, grounded
 * or see-through.
 */
public interface Effect extends Entity {
    UnitType getType();
    float getSpeed();
    int getLevel();
    void setLevel(int level);
    long getTimestamp();
    void setTimestamp(long timestamp);
    boolean isHidden();
    void setStunned(boolean stunned);
    void setGrounded(boolean grounded);
    void setTransparent(boolean transparent);
    long getOwnerId();
    boolean isPlaced();
    boolean isGarrisoned();
    void setGarrisoned(boolean garrisoned);
}
