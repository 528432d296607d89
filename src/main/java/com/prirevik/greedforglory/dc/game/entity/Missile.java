/*
 * A projectile object in the world that keeps a ProjectileType and an AttackCallback. Every
 * capacity, health and combat stat reads as zero, and it has no attack location.
 */
package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.dc.combat.AttackCallback;
import com.prirevik.greedforglory.dc.game.data.unit.AttackLocation;

public class Missile extends GameObject implements Mover {
    
    private ProjectileType type;
    private AttackCallback callback;
    
    public Missile(World game) {
        super(game);
    }
    
    @Override
    public int getCapacity() {
        return 0;
    }
    
    @Override
    public int getMaxHealth() {
        return 0;
    }
    
    @Override
    public long getAttackSpeed() {
        return 0;
    }
    
    @Override
    public float getDamage() {
        return 0;
    }
    
    @Override
    public float getHealPower() {
        return 0;
    }
    
    @Override
    public float getSplashRadius() {
        return 0;
    }
    
    @Override
    public AttackLocation getAttackLocation() {
        return null;
    }
    
    @Override
    public ProjectileType getType() {
        return this.type;
    }
    
    @Override
    public void setType(ProjectileType type) {
        this.type = type;
    }
    
    @Override
    public void setCallback(AttackCallback callback) {
        // The callback must be non-null, since stopAttack is called on it as soon as it is stored.
        this.callback = callback;
        this.callback.stopAttack();
    }
    
    @Override
    public AttackCallback getCallback() {
        return this.callback;
    }

}
