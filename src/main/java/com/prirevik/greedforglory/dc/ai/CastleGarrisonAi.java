/*
 * Lets a castle release garrisoned units during fast-forward battles when a targetable placed unit
 * stands in its firing band. onUpdate scans the placed units between minRange and maxRange and
 * asks tryUngarrison to release one garrisoned unit able to attack that unit's type. It queues a
 * short countdown after a release, or a long one when no unit is garrisoned. onPairChange releases
 * the whole garrison when both of its arguments are the same kingdom castle.
 */
package com.prirevik.greedforglory.dc.ai;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.combat.EffectFactory;
import com.prirevik.greedforglory.dc.combat.Pathfinder;
import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.game.data.building.BuildingStats;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.entity.BattleState;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.World;

import java.util.ArrayList;
import java.util.List;

public class CastleGarrisonAi implements BuildingListener
{
    private float maxRange;
    private float minRange;

    public CastleGarrisonAi(BuildingType type)
    {
        // Both bounds are exclusive in onUpdate, so a unit exactly at minRange or maxRange does
        // not trigger a release.
        this.maxRange = BuildingStats.getRange(type);
        this.minRange = BuildingStats.getMinRange(type);
    }

    @Override
    public void onCreated(TimedEntity building)
    {
        onUpdate(building);
    }

    @Override
    public void onUpdate(TimedEntity u)
    {
        BattleState world = (BattleState)u.getWorld();
        // Nothing happens outside fast-forward, and a castle with no health releases no one.
        if (world.isFastForward())
        {
            if (u.getHealth() <= 0)
            {
                return;
            }
            // Check if we need to ungarrison units
            Iterable<? extends Effect> units = world.getPlacedUnits();
            boolean tryAgain = false;
            for (Effect unit : units)
            {
                if (!BehaviorRegistry.canBeTargeted(unit))
                {
                    continue;
                }

                float dist = BehaviorRegistry.getDistance(u, unit);

                if (dist < maxRange && dist > minRange)
                {
                    // A result of 0 moves on to the next placed unit, which may be of a type some
                    // garrisoned unit can attack.
                    int result = tryUngarrison(u, unit.getType());
                    if (result == -1)
                    {
                        // -1 means no unit is garrisoned, so checking further placed units cannot
                        // help.
                        tryAgain = true;
                        break;
                    }
                    else if (result == 1)
                    {
                        // After one release, a 200 countdown is queued and the scan stops, so at
                        // most one unit leaves per update.
                        u.addAction(EffectFactory.createCountdown(u, 200));
                        return;
                    }
                }
            }
            if (tryAgain)
            {
                // With no unit garrisoned, a 1000000 countdown is queued. When the loop ends with
                // only 0 results, or with no unit in the band, nothing is queued.
                u.addAction(EffectFactory.createCountdown(u, 1000000));
            }
        }
    }

    // Returns 1 if a unit left the garrison, 0 if garrisoned units exist but none can attack the type, -1 if none are garrisoned
    private int tryUngarrison(TimedEntity castle, UnitType unitType)
    {
        boolean healer = false;
        Iterable<? extends Effect> units = castle.getWorld().getUnits();
        int foundUnit = -1;
        for (Effect unit : units)
        {
            if (!unit.isGarrisoned())
            {
                continue;
            }
            // healer is recomputed for each garrisoned unit, and a HEALER is released whatever its
            // attack location allows.
            healer = unit.getType() == UnitType.HEALER;
            if (!UnitStats.getAttackLocation(unit.getType()).appliesTo(unitType) && !healer)
            {
                // Records that a garrisoned unit exists, so the method returns 0 rather than -1
                // when none qualifies.
                foundUnit = 0;
                continue;
            }
            // The released unit is placed at its type's flying height from
            // Pathfinder.getFlyingRange and 10 units further along z, keeping its x.
            float yHeight = Pathfinder.getFlyingRange(unit.getType());
            Vector3 position = unit.getPosition();
            position.x += 0;
            position.y = yHeight;
            position.z += 10;
            unit.setPosition(position);
            // No longer garrisoned, the same test used in the loops here.
            unit.setGarrisoned(false);
            // Drops any actions the unit had queued before it leaves.
            unit.clearActions();
            // Plays the ungarrison sound through the running application listener; the cast
            // requires that listener to be a CityBuilder.
            CityBuilder client = (CityBuilder)Gdx.app.getApplicationListener();
            client.getAudio().playSound("sound/UnGarrison.ogg");
            unit.setGarrisoned(false);
            return 1;
        }
        return foundUnit;
    }

    @Override
    public void onRouteChange(TimedEntity building, Entity unit)
    {
    }

    @Override
    public void onPairChange(TimedEntity build, Entity castle)
    {
        // Acts only when both arguments are the same entity and that entity is a KINGDOM_CASTLE.
        if (build == castle)
        {
            BuildingType bT = build.getType();
            if (bT == BuildingType.KINGDOM_CASTLE)
            {
                // Release all garrisoned units, regardless of range
                World world = build.getWorld();

                // Garrisoned units are collected first and released in a second loop, so their
                // garrison flags change only after the iteration over world.getUnits() has
                // finished.
                List<Effect> inGarrison = new ArrayList<Effect>();
                Iterable<? extends Effect> units = world.getUnits();
                for (Effect unit : units)
                {
                    if (!unit.isGarrisoned())
                    {
                        continue;
                    }
                    else
                    {
                        inGarrison.add(unit);
                    }
                }
                for (Effect inUnit : inGarrison)
                {
                    // Unlike tryUngarrison, this release neither moves the unit nor plays a sound.
                    inUnit.setGarrisoned(false);
                    inUnit.clearActions();

                }
            }
        }
    }
}
