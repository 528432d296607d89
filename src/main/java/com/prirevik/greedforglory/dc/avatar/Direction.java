package com.prirevik.greedforglory.dc.avatar;

/**
 * Direction used to offset the camera during a transition
 */
public enum Direction {
    
    /**
     * Order matters: randomDirection never picks the last constant, so DOWN occurs only when
     * passed in.
     */
    LEFT, UP, RIGHT, DOWN
    
}
