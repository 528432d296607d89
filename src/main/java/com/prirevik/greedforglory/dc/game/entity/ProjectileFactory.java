package com.prirevik.greedforglory.dc.game.entity;

/**
 * Makes a new Mover bound to the given World.
 */
public interface ProjectileFactory {
    
    Mover create(World game);

}
