/*
 * A battle world that keeps its own placedUnits list next to the GameWorld units, along with the
 * score and loot figures of a battle: stars, destroyed share, gold and iron totals and leftovers,
 * glory and bonuses. On each frame, update, updateVisuals and render handle placedUnits first and
 * then call the GameWorld version, so placed units are always processed before the base world.
 * Units join through addPlacedUnit, which also sets their world to this one. removePlacedUnit
 * disposes a unit, while removeUnit only unlinks it. Building yields sit in a map keyed by object
 * id and can be reached by id or by entity.
 */
package com.prirevik.greedforglory.dc.game.entity;

import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.battlelog.BuildingYield;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.effects.ParticleLayer;
import com.prirevik.greedforglory.dc.effects.UnitOverlay;
import com.prirevik.greedforglory.dc.effects.ViewFactory;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Extension of {@link GameWorld} that keeps its own separate collection of units.
 */
public class BattleState extends GameWorld implements Board
{
    private int stars;
    /**
     * This is the divisor of getDestroyedFraction. It starts at 0, so setDamageDenominator must
     * run before that fraction is meaningful.
     */
    private int damageDenominator;
    private int destroyedValue;
    /**
     * Holds one BuildingYield per object id; putBuilding replaces any earlier yield stored under
     * the same id.
     */
    private Map<Long, BuildingYield> buildingMap = new HashMap<>();

    private int gloryChange;
    private int unitsPlaced;
    private int maxReward;
    private int firstWinBonus;
    /**
     * Gold still left to loot, kept as a float so that fractional amounts add up; getLootedGold
     * subtracts it from totalGold.
     */
    private float availableGold;
    private float availableIron;
    private int totalIron;
    private int totalGold;
    private long battleDuration;
    private float goldRemainder;
    private float ironRemainder;
    private int vipGoldBonus;
    private int vipIronBonus;
    /**
     * Units placed during this battle, kept apart from the base units list and handled before it
     * in each per-frame pass.
     */
    private Array<Unit> placedUnits = new Array<>();
    /**
     * The fixed seed 42 makes getRandom produce the same sequence for every BattleState;
     * getRandomUnit does not use this field.
     */
    private Random random = new Random(42);
    private boolean fastForward;
    private int gloryPenalty;
    private PrintStream debugStream;

    public BattleState(ViewFactory viewFactory, AssetManager assetManager, TweenManager tweenManager,
                       Camera camera, com.prirevik.greedforglory.common.ui.CachingModelBatch cachingModelBatch, boolean flag)
    {
        // All arguments are forwarded to GameWorld, and its final flag is always false.
        super(viewFactory, assetManager, tweenManager, camera, cachingModelBatch, flag, false);
    }

    /**
     * Units in placedUnits have views advanced and overlays drawn; base units only get overlays drawn,
     * dead ones skipped, before the base pass.
     */
    @Override
    public void updateVisuals(float delta)
    {
        for (int i = 0; i < placedUnits.size; ++i)
        {
            Unit unit = placedUnits.get(i);
            unit.updateView(delta);
            // A unit with a null view passes this cast and is skipped below; any other view must
            // be a UnitOverlay.
            UnitOverlay uo = (UnitOverlay) unit.getView();

            if (uo != null)
            {
                uo.draw(delta, camera);
            }
        }

        for (int j = 0; j < units.size; ++j)
        {
            Unit unit1 = units.get(j);
            if (!unit1.isDead())
            {
                UnitOverlay uo1 = (UnitOverlay) unit1.getView();

                if (uo1 != null)
                {
                    uo1.draw(delta, camera);
                }
            }
        }

        // The base pass runs last, so the overlays above are drawn before anything GameWorld
        // draws.
        super.updateVisuals(delta);
    }

    @Override
    public void update(long elapsed, boolean active)
    {
        // Effects and actions of placedUnits advance before the base world's update.
        for (int i = 0; i < placedUnits.size; ++i)
        {
            placedUnits.get(i).updateEffects(elapsed, active);
        }

        super.update(elapsed, active);
    }

    @Override
    public void render(Matrix4 transform, ShaderProgram shader, com.prirevik.greedforglory.common.ui.CachingModelBatch cachingModelBatch, DecalBatch batch)
    {
        // Binds the u_diffuse sampler to texture unit 0 before any particle layer draws.
        shader.setUniformi("u_diffuse", 0);

        for (int i = 0; i < placedUnits.size; ++i)
        {
            ParticleLayer pl = placedUnits.get(i).getView();

            if (pl != null)
            {
                // Each layer is attached to the shared caching batch before its effects go into
                // the decal batch.
                pl.attachTo(cachingModelBatch);
                pl.drawEffects(batch, camera);
            }
        }

        super.render(transform, shader, cachingModelBatch, batch);
    }

    @Override
    public int getLootedGold()
    {
        // Truncates toward zero: totalGold 20, availableGold 7.6 gives 12; an availableGold past the totalGold gives a
        // negative result.
        return (int) (getTotalGold() - getAvailableGold());
    }

    @Override
    public int getLootedIron()
    {
        // Same as getLootedGold, using totalIron and availableIron.
        return (int) (getTotalIron() - getAvailableIron());
    }

    @Override
    public float getAvailableGold()
    {
        return availableGold;
    }

    @Override
    public void setAvailableGold(float value)
    {
        availableGold = value;
    }

    @Override
    public float getAvailableIron()
    {
        return availableIron;
    }

    @Override
    public void setAvailableIron(float value)
    {
        availableIron = value;
    }

    @Override
    public float getDestroyedFraction()
    {
        // Float division: destroyedValue 3 of damageDenominator 4 gives 0.75; damageDenominator 0 gives Infinity, or NaN
        // when destroyedValue is 0 too.
        return (float)destroyedValue / damageDenominator;
    }

    @Override
    public void setDestroyedValue(int value)
    {
        destroyedValue = value;
    }

    @Override
    public int getDestroyedValue()
    {
        return destroyedValue;
    }

    @Override
    public void setTotalIron(int value)
    {
        totalIron = value;
    }

    @Override
    public int getTotalIron()
    {
        return totalIron;
    }

    @Override
    public void setTotalGold(int value)
    {
        totalGold = value;
    }

    @Override
    public int getTotalGold()
    {
        return totalGold;
    }

    @Override
    public int getDamageDenominator()
    {
        return damageDenominator;
    }

    @Override
    public void setDamageDenominator(int value)
    {
        damageDenominator = value;
    }

    @Override
    public void setStars(int value)
    {
        stars = value;
    }

    @Override
    public int getStars()
    {
        return stars;
    }

    public void addPlacedUnit(Effect effect)
    {
        // The Effect must be a Unit, or the cast throws. Setting the world to this BattleState
        // makes the unit's getWorldState return it as a Board.
        placedUnits.add((Unit) effect);
        ((Unit) effect).setWorld(this);
    }

    public void removePlacedUnit(Effect effect)
    {
        Unit unit = (Unit) effect;
        // The unit is disposed before it is removed. removeValue matches by identity, so only this
        // exact instance leaves the list.
        unit.dispose();
        placedUnits.removeValue(unit, true);
    }

    @Override
    public void removeUnit(Effect effect)
    {
        // Drops the unit from placedUnits as well, without disposing it, then runs the base removal.
        placedUnits.removeValue((Unit) effect, true);
        super.removeUnit(effect);
    }

    @Override
    public Iterable<Unit> getPlacedUnits()
    {
        return placedUnits;
    }

    @Override
    public float getGoldRemainder()
    {
        return goldRemainder;
    }

    @Override
    public void setGoldRemainder(float value)
    {
        goldRemainder = value;
    }

    @Override
    public float getIronRemainder()
    {
        return ironRemainder;
    }

    @Override
    public void setIronRemainder(float value)
    {
        ironRemainder = value;
    }

    @Override
    public BuildingYield findBuildingById(long id)
    {
        return buildingMap.get(id);
    }

    @Override
    public BuildingYield findBuilding(TimedEntity entity)
    {
        // Performs the same lookup as findBuildingById, using the entity's object id as the key;
        // it returns null for an entity that has no stored yield.
        return buildingMap.get(entity.getObjectId());
    }

    @Override
    public void putBuilding(TimedEntity entity, BuildingYield yield)
    {
        buildingMap.put(entity.getObjectId(), yield);
    }

    @Override
    public Random getRandom()
    {
        return random;
    }

    @Override
    public Iterable<BuildingYield> getBuildingYields()
    {
        // Returns the HashMap's live values view, so later putBuilding calls show through it, and
        // its order is not the insertion order.
        return buildingMap.values();
    }

    @Override
    public void setBattleDuration(long time)
    {
        battleDuration = time;
    }

    public int getGloryChange()
    {
        return gloryChange;
    }

    @Override
    public void setGloryChange(int value)
    {
        gloryChange = value;
    }

    public int getUnitsPlaced()
    {
        return unitsPlaced;
    }

    @Override
    public void setUnitsPlaced(int value)
    {
        unitsPlaced = value;
    }

    public boolean hasSiegeUnit()
    {
        // True on the first placedUnits member passing isNotExtendedCivilian; false when placedUnits is
        // empty.
        for (Unit unit : placedUnits)
        {
            if (UnitStats.isNotExtendedCivilian(unit.getType()))
            {
                return true;
            }
        }

        return false;
    }

    public int getMaxReward()
    {
        return maxReward;
    }

    @Override
    public void setMaxReward(int value)
    {
        maxReward = value;
    }

    public int getCeilAvailableGold()
    {
        // Rounds up: availableGold 3.2 gives 4, 3.0 stays 3.
        return MathUtils.ceil(getAvailableGold());
    }

    public int getCeilAvailableIron()
    {
        // Rounds availableIron up in the same way that getCeilAvailableGold rounds gold.
        return MathUtils.ceil(getAvailableIron());
    }

    public int getFirstWinBonus()
    {
        return firstWinBonus;
    }

    @Override
    public void setFirstWinBonus(int value)
    {
        firstWinBonus = value;
    }

    public int getVipGoldBonus()
    {
        return vipGoldBonus;
    }

    @Override
    public void setVipGoldBonus(int value)
    {
        vipGoldBonus = value;
    }

    public int getVipIronBonus()
    {
        return vipIronBonus;
    }

    @Override
    public void setVipIronBonus(int value)
    {
        vipIronBonus = value;
    }

    @Override
    public boolean isFastForward()
    {
        return fastForward;
    }

    public void setFastForward(boolean value)
    {
        fastForward = value;
    }

    public void setDebugStream(PrintStream stream)
    {
        debugStream = stream;
    }

    public PrintStream getDebugStream()
    {
        return debugStream;
    }

    @Override
    public void setGloryPenalty(int value)
    {
        gloryPenalty = value;
    }

    @Override
    public Unit getRandomUnit()
    {
        // Returns null when no unit has been placed yet.
        if (placedUnits.size == 0)
        {
            return null;
        }
        else
        {
            // A new unseeded Random is made on each call, so the pick does not follow the seed-42
            // field. With 3 placed units, nextInt(3) returns index 0, 1 or 2.
            Random random = new Random();
            return placedUnits.get(random.nextInt(placedUnits.size));
        }
    }
}
