/*
 * Base type for world objects. It holds position, angle, size, health, armor, an id, an optional
 * ParticleLayer view, a queue of GameActions and status effects keyed by EffectType. updateEffects
 * is the per-tick step: it expires effects or applies hot oil damage, then runs the action queue
 * in order, and a finished action's leftover time goes to the next action. Position setters mark
 * the view dirty, and while tracking is on, the first move saves the previous position until
 * resetTo clears it. Equality and hashing use only objectId and the exact class.
 */
package com.prirevik.greedforglory.dc.game.entity;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.TrapType;
import com.prirevik.greedforglory.dc.combat.GameAction;
import com.prirevik.greedforglory.dc.ai.BehaviorRegistry;
import com.prirevik.greedforglory.dc.game.data.trap.TrapStats;
import com.prirevik.greedforglory.dc.game.effect.EffectType;
import com.prirevik.greedforglory.dc.game.effect.StatusEffect;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.event.MessageFactory;
import com.prirevik.greedforglory.dc.game.event.TargetPropMessage;
import com.prirevik.greedforglory.dc.effects.ParticleLayer;

import java.util.Iterator;

public abstract class GameObject implements Entity
{
    /**
     * This field stores 90 minus the value given to setAngle. For example, setAngle(30) stores 60,
     * getAngle returns 60 and getComplementAngle returns 30.
     */
    protected float angle;
    protected float size;
    protected float elevation;
    protected long objectId;
    protected ParticleLayer view;
    protected Vector3 position = new Vector3();
    /**
     * When true, the first move records previousPosition, and each setHealth at or below zero
     * clears all effects and posts a message.
     */
    protected boolean tracking = false;
    protected Array<GameAction<?>> actions = new Array();
    protected float health = 0.0F;
    protected float armor = 0.0F;
    /**
     * Position before the first tracked move since the last resetTo; it stays null until such a
     * move happens.
     */
    private Vector3 previousPosition;
    private boolean dirty;
    private ObjectMap<EffectType, StatusEffect> statusEffects = new ObjectMap();
    private World world;
    /**
     * Time not yet handed to an action. It drops to 0 once an action stays unfinished, and it
     * keeps a finished action's leftover when the queue runs out.
     */
    private long pendingTime;

    public GameObject(World world)
    {
        this.world = world;
    }

    public void startTracking()
    {
        tracking = true;
    }

    public void dispose()
    {
        if (view != null)
        {
            view.clearEffects();
            view = null;
        }

        clearActions();
    }

    @Override
    public int hashCode()
    {
        // Folds the 64-bit id into an int by XORing its high and low halves, which agrees with
        // equals comparing only objectId. For example, id 5 gives 36.
        return 31 + (int)(objectId ^ objectId >>> 32);
    }

    @Override
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        else if (other == null)
        {
            return false;
        }
        else if (getClass() != other.getClass())
        {
            return false;
        }
        else
        {
            GameObject gameobject = (GameObject)other;
            return objectId == gameobject.objectId;
        }
    }

    public void setPositionXYZ(float x, float y, float z)
    {
        // Only the first tracked move saves previousPosition; later moves leave it as it is until
        // resetTo sets it back to null.
        if (tracking && previousPosition == null)
        {
            previousPosition = new Vector3(position);
        }

        position.set(x, y, z);

        if (view != null)
        {
            view.markDirty();
        }
    }

    @Override
    public void setPosition(Vector3 target)
    {
        if (tracking && previousPosition == null)
        {
            previousPosition = new Vector3(position);
        }

        position.set(target);

        if (view != null)
        {
            view.markDirty();
        }
    }

    public void teleport(Vector3 target)
    {
        // Unlike setPosition, this leaves previousPosition alone even while tracking is on.
        position.set(target);

        if (view != null)
        {
            view.markDirty();
        }
    }

    public void resetTo(Vector3 target)
    {
        // Does not mark the view dirty. Clearing previousPosition lets the next tracked move save
        // a fresh one.
        position.set(target);
        previousPosition = null;
    }

    @Override
    public Vector3 getPosition()
    {
        // Returns the live vector, so changing it moves the object without marking the view dirty.
        return position;
    }

    public Vector3 getPreviousPosition()
    {
        return previousPosition;
    }

    public void setTracking(boolean value)
    {
        tracking = value;
    }

    @Override
    public long getObjectId()
    {
        return objectId;
    }

    public void setObjectId(long id)
    {
        objectId = id;
    }

    @Override
    public void updateEffects(long elapsed, boolean active)
    {
        if (active)
        {
            // Loops over an array copy of the values because removeStatusEffect changes the map
            // during the loop.
            for (StatusEffect statuseffect : statusEffects.values().toArray())
            {
                // Effects removed earlier in this pass are skipped.
                if (statusEffects.get(statuseffect.getType()) != statuseffect)
                {
                    continue;
                }

                // An effect whose end time is -1 never expires here and deals no hot oil damage.
                if (statuseffect.getEndTime() != -1L)
                {
                    // An effect past its end time is removed on this tick and does no damage on
                    // it.
                    if (statuseffect.getEndTime() < CityBuilder.getTimeBase())
                    {
                        removeStatusEffect(statuseffect.getType());
                    }
                    else if (this instanceof Unit && statuseffect.getType() == EffectType.HOT_OIL)
                    {
                        // hot oil damage for the elapsed part of its 15 second span
                        float damage = TrapStats.getXValue(TrapType.HOT_OIL, statuseffect.getLevel())
                                  * 15000L / 1000.0F * elapsed / 15000.0F;

                        // The formula reduces to X times elapsed over 1000, so X 20 with elapsed
                        // 500 takes 10 health. A unit already at zero or below takes no more
                        // damage.
                        if (getHealth() <= 0.0F)
                        {
                            continue;
                        }

                        setHealth(getHealth() - damage);
                    }
                }
            }

            pendingTime += elapsed;

            // run queued actions, carrying time left over by a finished action into the next one
            while (pendingTime > 0L && actions.size != 0)
            {
                GameAction<?> gameaction = actions.get(0);

                if (!gameaction.getStarted())
                {
                    // An action is started only once, the first time it reaches the head of the
                    // queue.
                    gameaction.start();
                }

                // Each pass hands the action the time still pending, at most this frame's elapsed,
                // so a finished action's remainder goes to the next one.
                gameaction.update(Math.min(elapsed, pendingTime));

                if (gameaction.getFinished())
                {
                    // The size is checked again, so an update that emptied the queue does not lead
                    // to a removal from an empty array.
                    if (actions.size != 0)
                    {
                        actions.removeIndex(0);
                    }

                    gameaction.release();
                    // With elapsed 100, an action that finishes with 40 left sets pendingTime to
                    // 40, and the next action then gets min(100, 40) = 40.
                    pendingTime = gameaction.getRemaining();
                }
                else
                {
                    // An unfinished action has used up this tick, which ends the loop.
                    pendingTime = 0L;
                }
            }

            if (actions.size == 0)
            {
                // This runs on every active tick that ends with an empty queue, including ticks
                // that started with no actions.
                BehaviorRegistry.notifyEntityRemoved(this);
            }
        }
    }

    public void updateView(float delta)
    {
        if (view != null)
        {
            view.update(delta);
        }
    }

    @Override
    public void addAction(GameAction<?> action)
    {
        // A null action is refused, so the queue loop never reads a null head.
        if (action == null)
        {
            throw new IllegalArgumentException();
        }
        else
        {
            actions.add(action);
        }
    }

    @Override
    public void clearActions()
    {
        actions.clear();
    }

    @Override
    public void setAction(GameAction<?> action)
    {
        // Clearing first makes the given action the only one, and the next active updateEffects
        // starts it.
        clearActions();
        addAction(action);
    }

    @Override
    public GameAction<?> getCurrentAction()
    {
        return actions.size > 0 ? actions.get(0) : null;
    }

    @Override
    public Iterable<GameAction<?>> getActions()
    {
        return actions;
    }

    public void applyBounds(BoundingBox box)
    {
        // The view's bounds are merged into the box first, then both corners shift by position;
        // with no view, the caller's box is only shifted.
        if (view != null)
        {
            view.expandBounds(box);
        }

        box.min.add(position);
        box.max.add(position);
    }

    public void applyBoundsView(BoundingBox box)
    {
        // Shifts the box like applyBounds does, but uses the view's calcBounds in place of
        // expandBounds.
        if (view != null)
        {
            view.calcBounds(box);
        }

        box.min.add(position);
        box.max.add(position);
    }

    public void draw(DecalBatch batch, Camera camera)
    {
        if (view != null)
        {
            view.drawEffects(batch, camera);
        }
    }

    public void setDirty(boolean value)
    {
        dirty = value;
    }

    public boolean isDirty()
    {
        return dirty;
    }

    public ParticleLayer getView()
    {
        return view;
    }

    public void setView(ParticleLayer newView)
    {
        // The old view's effects are cleared and the new view is pointed back at this object;
        // passing null simply detaches the view.
        if (view != null)
        {
            view.clearEffects();
        }

        view = newView;

        if (newView != null)
        {
            newView.setTarget(this);
        }
    }

    @Override
    public float getAngle()
    {
        return angle;
    }

    @Override
    public float getComplementAngle()
    {
        return 90.0F - angle;
    }

    public float getSize()
    {
        return size;
    }

    public float getElevation()
    {
        return elevation;
    }

    public void setElevation(float value)
    {
        elevation = value;
    }

    @Override
    public void setAngle(float value)
    {
        angle = 90.0F - value;

        if (view != null)
        {
            view.markDirty();
        }
    }

    public void setSize(float value)
    {
        size = value;

        if (view != null)
        {
            view.markDirty();
        }
    }

    @Override
    public float getHealth()
    {
        return health;
    }

    @Override
    public void setHealth(float value)
    {
        health = value;

        // A tracked object reacts on every call that sets health at or below zero, not only on the
        // first such call.
        if (tracking && value <= 0.0F)
        {
            clearStatusEffects();
            MessageBus.post(new TargetPropMessage(this));
        }
    }

    @Override
    public World getWorld()
    {
        return world;
    }

    public void setWorld(World world)
    {
        this.world = world;
    }

    @Override
    public Board getWorldState()
    {
        // Returns null unless the world also implements Board, as BattleState does.
        return world instanceof Board ? (Board)world : null;
    }

    @Override
    public void addStatusEffect(StatusEffect effect)
    {
        // A second effect of the same type replaces the first.
        statusEffects.put(effect.getType(), effect);
    }

    @Override
    public StatusEffect getStatusEffect(EffectType type)
    {
        return statusEffects.get(type);
    }

    @Override
    public StatusEffect removeStatusEffect(EffectType type)
    {
        // An effect of this type must be present, because the result is used without a null check.
        StatusEffect statuseffect = statusEffects.remove(type);
        statuseffect.onTargetAttached(this);
        MessageBus.post(MessageFactory.newActorTargetMessage(this, statuseffect));
        return statuseffect;
    }

    public Iterable<StatusEffect> getStatusEffects()
    {
        return statusEffects.values();
    }

    public void clearStatusEffects()
    {
        for (Iterator<StatusEffect> iterator = getStatusEffects().iterator(); iterator.hasNext();)
        {
            StatusEffect statuseffect = iterator.next();
            // Removal goes through the iterator so the map can shrink during the loop. Each
            // removed effect gets the same callback and message as in removeStatusEffect.
            iterator.remove();
            statuseffect.onTargetAttached(this);
            MessageBus.post(MessageFactory.newActorTargetMessage(this, statuseffect));
        }
    }
}
