/*
 * Hooks for starting, stopping and landing an attack, implemented by AttackTask and handed to
 * projectiles as their callback.
 */
package com.prirevik.greedforglory.dc.combat;

public interface AttackCallback {
    
    void startAttack();
    
    void stopAttack();
    
    void applyAreaDamage();
}
