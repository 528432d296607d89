package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.dc.combat.AttackCallback;

/**
 * A moving object that holds a projectile type and an AttackCallback.
 */
public interface Mover extends GameObject2 {
    ProjectileType getProjectileType();
    
    void setAttackCallback(AttackCallback attackType);
    
    void setProjectileType(ProjectileType projectile);
    AttackCallback getAttackCallback();
    
    @Override
    void setAngle(float angle);
    
    void setSpeed(float launchVelocity);
}
