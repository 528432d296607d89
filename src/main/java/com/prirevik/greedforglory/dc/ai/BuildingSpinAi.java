/*
 * Animates a building with a ring effect only while it is at full health and neither being built
 * nor upgraded. onCreated queues an idle effect. Each update then queues either an idle effect
 * with a 60000 countdown during construction or upgrade, or a ring at a random start angle
 * followed by a random countdown.
 */
package com.prirevik.greedforglory.dc.ai;

import com.prirevik.greedforglory.dc.combat.EffectFactory;
import com.prirevik.greedforglory.dc.effects.AnimationType;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

import java.util.Random;

public class BuildingSpinAi implements BuildingListener
{
    private float spinSpeed;
    private int spinIndex;

    public BuildingSpinAi(BuildingType type)
    {
        // Read from BuildingStats.getMaxAngle and passed as the ring's speed argument.
        this.spinSpeed = BuildingStats.getMaxAngle(type);
        this.spinIndex = 0;
    }

    @Override
    public void onCreated(TimedEntity b)
    {
        b.addAction(EffectFactory.createTimedEffectRange(b, AnimationType.idle, 0, spinIndex));
    }

    @Override
    public void onUpdate(TimedEntity u)
    {
        // A nonzero upgrade or build end time counts as work in progress.
        if (u.getUpgradeEndTime() != 0 || u.getBuildEndTime() != 0)
        {
            u.addAction(EffectFactory.createTimedEffectRange(u, AnimationType.idle, 0, spinIndex));
            u.addAction(EffectFactory.createCountdown(u, 60000));
        }
        else
        {
            // A damaged building returns without queuing anything, so no ring or countdown
            // follows.
            if (u.getHealth() < u.getMaxHealth())
            {
                return;
            }
            Random rand = u.getWorld().getRandom();
            u.addAction(EffectFactory.createRing(u, rand.nextInt(360), spinSpeed));
            // nextInt(5000) + 5000 gives a countdown of 5000 to 9999 between rings.
            u.addAction(EffectFactory.createCountdown(u, rand.nextInt(5000) + 5000));
        }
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
