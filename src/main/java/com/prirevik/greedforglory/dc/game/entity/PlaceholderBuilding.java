package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.dc.game.data.unit.AttackLocation;

/**
 * Holds a source and a target building, and reports zero for its size, health and stats. Its attack
 * location is null, so callers must handle that.
 */
public class PlaceholderBuilding extends GameObject
{
    private Building source;
    private Building target;

    public PlaceholderBuilding(World world, Building source, Building target)
    {
        super(world);
        this.source = source;
        this.target = target;
    }

    public Building getSource()
    {
        return this.source;
    }

    public Building getTarget()
    {
        return this.target;
    }

    @Override
    public int getCapacity()
    {
        return 0;
    }

    @Override
    public int getMaxHealth()
    {
        return 0;
    }

    @Override
    public long getAttackSpeed()
    {
        return 0L;
    }

    @Override
    public float getDamage()
    {
        return 0.0F;
    }

    @Override
    public float getHealPower()
    {
        return 0.0F;
    }

    @Override
    public float getSplashRadius()
    {
        return 0.0F;
    }

    @Override
    public AttackLocation getAttackLocation()
    {
        return null;
    }
}
