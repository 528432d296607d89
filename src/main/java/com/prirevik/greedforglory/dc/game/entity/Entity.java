/*
 * Common contract that troops, buildings, traps, obstacles and projectiles all extend: position,
 * angle, health, combat figures, status effects looked up by EffectType, and a list of GameActions
 * with a current one.
 */
package com.prirevik.greedforglory.dc.game.entity;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.dc.combat.GameAction;
import com.prirevik.greedforglory.dc.game.data.unit.AttackLocation;
import com.prirevik.greedforglory.dc.game.effect.EffectType;
import com.prirevik.greedforglory.dc.game.effect.StatusEffect;

public interface Entity {
    GameAction<?> getCurrentAction();
    Iterable<GameAction<?>> getActions();
    
    float getAngle();
    float getComplementAngle();
    
    float getHealth();
    
    World getWorld();
    /**
     * getWorld gives the World and getWorldState the Board, which extends World with loot, damage
     * and star figures.
     */
    Board getWorldState();
    
    StatusEffect getStatusEffect(EffectType effectType);
    
    void setHealth(float health);
    
    void updateEffects(long elapsedTime, boolean applyHealing);
    
    void setPosition(Vector3 loc);
    
    void addAction(GameAction<?> action);
    
    void addStatusEffect(StatusEffect statusEffect);
    StatusEffect removeStatusEffect(EffectType effectType);
    
    void setAngle(float angle);
    
    /**
     * The footprint in tiles along each side; 0 for what takes no tiles.
     */
    int getCapacity();
    
    /**
     * ObstacleImpl returns zero for each of these combat figures and null for getAttackLocation.
     */
    int getMaxHealth();
    
    long getAttackSpeed();
    
    float getDamage();
    
    float getHealPower();
    
    float getSplashRadius();
    
    AttackLocation getAttackLocation();
    
    Vector3 getPosition();
    
    long getObjectId();
    void clearActions();
    /** Replaces whatever the object is doing with this action. */
    void setAction(GameAction<?> action);
}
