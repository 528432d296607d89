/*
 * Creates Missile movers for a World and numbers them from 1 upward with a per-instance counter,
 * so ids are unique only among missiles from the same factory.
 */
package com.prirevik.greedforglory.dc.game;

import com.prirevik.greedforglory.dc.game.entity.Missile;
import com.prirevik.greedforglory.dc.game.entity.Mover;
import com.prirevik.greedforglory.dc.game.entity.ProjectileFactory;
import com.prirevik.greedforglory.dc.game.entity.World;

public class SequentialObjectFactory implements ProjectileFactory {

    private int          nextId = 0;
    
    @Override
    public Mover create(World world) {
        Missile entity = new Missile(world);
        entity.setObjectId(++nextId);
        return entity;
    }
}
