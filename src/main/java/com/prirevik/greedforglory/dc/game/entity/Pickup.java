package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.battlelog.TrapType;

/**
 * A collectible object tied to a TrapType. It has an amount, a level, visibility and a collected
 * state.
 */
public interface Pickup extends GameObject2 {
    TrapType getTrapType();
    
    void setAmount(int amount);
    
    void setCollected(boolean collected);
    int getAmount();
    
    void setValue(int interestRate);
    void setVisible(boolean visible);
    
    long getExpireTime();
    void setHidden(boolean hidden);
    
    int getLevel();
    boolean isCollected();
    
    boolean isActive();
    boolean isRare();
}
