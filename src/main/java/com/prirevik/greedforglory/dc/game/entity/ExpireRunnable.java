/*
 * Holds an obstacle and a time captured at construction and, when run, sets that time as the
 * obstacle's end time.
 */
package com.prirevik.greedforglory.dc.game.entity;

class ExpireRunnable implements Runnable {
    final ObstacleImpl obstacle;
    final long time;
    
    ExpireRunnable(ObstacleImpl obstacle, long time) {
        this.obstacle = obstacle;
        this.time = time;
    }
    
    @Override
    public void run() {
        this.obstacle.setEndTime(this.time);
    }
}
