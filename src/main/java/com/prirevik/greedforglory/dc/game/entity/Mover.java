package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.dc.combat.AttackCallback;

/**
 * A projectile: its type and the callback run when it hits.
 */
public interface Mover extends GameObject2 {
    ProjectileType getType();
    void setType(ProjectileType type);
    void setCallback(AttackCallback callback);
    AttackCallback getCallback();
}
