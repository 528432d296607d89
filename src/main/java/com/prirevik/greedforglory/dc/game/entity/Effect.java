package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.battlelog.UnitType2;

/**
 * An object tied to a UnitType2, with a start time, an end time, a count and a finished flag.
 */
public interface Effect extends GameObject2 {
    UnitType2 getUnitType();
    
    void setLevel(int level);
    
    void setStartTime(long startTime);
    void setFinished(boolean finished);
    
    int getCount();
    
    void setPaused(boolean attackOnHit);
    
    long getEndTime();
    
    @Override
    void setAngle(float angle);
    
    void setVisible(boolean visible);
    
    float getScale();
    
    boolean isFinished();
}
