/*
 * Loops a building between idle and gather animations: each update queues an idle effect of random
 * length, then a gather effect with value 1, both using idleVariation.
 */
package com.prirevik.greedforglory.dc.ai;

import com.prirevik.greedforglory.dc.combat.EffectFactory;
import com.prirevik.greedforglory.dc.effects.AnimationType;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

import java.util.Random;

public class BuildingIdleGatherAi implements BuildingListener
{
    /**
     * Always 0, because the constructor ignores the building type, so every instance passes the
     * same variation.
     */
    private int idleVariation;

    public BuildingIdleGatherAi(BuildingType type)
    {
        this.idleVariation = 0;
    }

    @Override
    public void onCreated(TimedEntity building)
    {
    }

    @Override
    public void onUpdate(TimedEntity u)
    {
        Random rand = u.getWorld().getRandom();
        // nextInt(50) yields 0 to 49, so the idle value ranges from 30 to 79.
        u.addAction(EffectFactory.createTimedEffectRange(u, AnimationType.idle, rand.nextInt(50) + 30, idleVariation));
        u.addAction(EffectFactory.createTimedEffectRange(u, AnimationType.gather, 1, idleVariation));
    }

    @Override
    public void onRouteChange(TimedEntity u, Entity unit)
    {
    }

    @Override
    public void onPairChange(TimedEntity u, Entity attacker)
    {
    }

}
