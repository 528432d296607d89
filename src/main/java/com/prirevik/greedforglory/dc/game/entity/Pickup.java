package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.battlelog.TrapType;

/**
 * A trap: its type, level and ammo count, and whether it is triggered, revealed or disabled.
 */
public interface Pickup extends Entity {
    TrapType getType();
    int getLevel();
    void setLevel(int level);
    long getTimestamp();
    int getCount();
    void setCount(int count);
    boolean isTriggered();
    void setTriggered(boolean triggered);
    boolean isRevealed();
    void setRevealed(boolean revealed);
    boolean isDisabled();
    void setDisabled(boolean disabled);
    long getBuildingId();
    void setBuildingId(long buildingId);
    boolean isActive();
    void setActive(boolean active);
    void setLocked(boolean locked);
    boolean isReady();
}
