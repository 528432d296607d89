/*
 * Four directions, each tied to a fixed unit vector: NORTH and SOUTH lie on the x axis, EAST and
 * WEST on the y axis. applyTo copies the vector into the caller's Vector2 and returns it, so the
 * enum's own vector stays unchanged.
 */
package com.prirevik.greedforglory.dc.game.entity;

import com.badlogic.gdx.math.Vector2;

public enum Direction
{
    NORTH(new Vector2(1.0F, 0.0F)),
    SOUTH(new Vector2(-1.0F, 0.0F)),
    EAST(new Vector2(0.0F, 1.0F)),
    WEST(new Vector2(0.0F, -1.0F));
    private final Vector2 vector;

    private Direction(Vector2 vector)
    {
        this.vector = vector;
    }

    public Vector2 applyTo(Vector2 target)
    {
        return target.set(vector);
    }
}
