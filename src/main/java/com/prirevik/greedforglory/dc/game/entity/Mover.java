package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.dc.combat.AttackCallback;

/**
 * A projectile: its type and the callback run when it hits.
 */
public interface Mover extends Entity {
    ProjectileType getType();
    void setType(ProjectileType type);
    void setCallback(AttackCallback callback);
    AttackCallback getCallback();
    /** The pitch of the projectile, in degrees. */
    void setSize(float pitch);
}
