/*
 * Holds an obstacle and an end time, and when run writes that time back through the obstacle's
 * setEndTime.
 */
package com.prirevik.greedforglory.dc.game.entity;

class EndTimeUpdater implements Runnable {
    final ObstacleImpl obstacle;
    final long endTime;
    
    EndTimeUpdater(ObstacleImpl obstacle, long endTime) {
        this.obstacle = obstacle;
        this.endTime = endTime;
    }
    
    @Override
    public void run() {
        obstacle.setEndTime(endTime);
    }
}
