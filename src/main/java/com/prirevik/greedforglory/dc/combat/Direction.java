/*
 * Plain enum of ORIGIN and four compass directions, with no behavior.
 */
package com.prirevik.greedforglory.dc.combat;

public enum Direction {
    ORIGIN, NORTH, EAST, SOUTH, WEST;
}
