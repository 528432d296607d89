/*
 * Obstacle contract: its ObstacleType plus end and total times, which ObstacleImpl records.
 */
package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.battlelog.ObstacleType;

public interface Obstacle extends Entity {
    ObstacleType getType();
    
    void setEndTime(long endTime);
    long getEndTime();
    
    void setTotalTime(long totalTime);
}
