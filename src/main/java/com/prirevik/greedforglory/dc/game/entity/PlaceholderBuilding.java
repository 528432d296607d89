package com.prirevik.greedforglory.dc.game.entity;

import com.prirevik.greedforglory.dc.game.data.unit.AttackLocation;

/**
 * Holds a source and a target building, and reports zero for health, stats and id. Its attack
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
    public int getHealth()
    {
        return 0;
    }

    @Override
    public int getMaxHealth()
    {
        return 0;
    }

    @Override
    public long getObjectId()
    {
        return 0L;
    }

    @Override
    public float getDamageMultiplier()
    {
        return 0.0F;
    }

    @Override
    public float getArmor()
    {
        return 0.0F;
    }

    @Override
    public float getRange()
    {
        return 0.0F;
    }

    @Override
    public AttackLocation getAttackLocation()
    {
        return null;
    }
}
