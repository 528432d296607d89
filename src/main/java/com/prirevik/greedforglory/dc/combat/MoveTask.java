/*
 * Moves an Effect in a straight line to a destination at a set speed. start() fixes a velocity
 * vector from the current offset, switches particle entries for two unit types and posts a spawn
 * message. update() steps along that vector; once the step would pass the destination, it snaps
 * there and finishes with the unused time. That runs finish(), which switches the particles back.
 * Destination and speed must be set, through the protected fields or setSpeed, before start().
 */
package com.prirevik.greedforglory.dc.combat;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.ai.BehaviorRegistry;
import com.prirevik.greedforglory.dc.effects.EffectEntry;
import com.prirevik.greedforglory.dc.effects.ParticleLayer;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.GameObject;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.event.MessageFactory;

import java.util.List;

public class MoveTask extends GameAction<Effect> {
    
    protected Vector3 destination = new Vector3();
    protected Vector3 direction = new Vector3();
    private Vector3 step = new Vector3();
    private Vector2 facing = new Vector2();
    protected float speed;
    protected boolean lockRotation;

    @SuppressWarnings("unchecked")
    public MoveTask() {
        super(null);
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public void start() {
        super.start();
        // libGDX leaves a zero vector unchanged in nor(). So a task starting at its destination
        // gets zero velocity and, with positive speed and elapsed time, finishes on its first
        // update.
        direction.set(destination).sub(target.getPosition());
        direction.nor();
        direction.scl(this.speed);
        ParticleLayer p2Effect;
        switch (target.getType()) {
            // Stone golems start their first particle entry and let the second wind down while
            // moving; finish swaps them back.
            case STONE_GOLEM:
                if (target instanceof GameObject) {
                    p2Effect = ((GameObject)target).getView();
                    if (p2Effect != null) {
                        List<EffectEntry> entries = p2Effect.getEntries();
                        entries.get(0).effect.start();
                        entries.get(1).effect.allowCompletion();
                    }
                }
                break;
            case FIRE_DEMON:
                if (target instanceof GameObject) {
                    p2Effect = ((GameObject)target).getView();
                    if (p2Effect != null) {
                        List<EffectEntry> entries = p2Effect.getEntries();
                        if (entries.size() >= 1) {
                            entries.get(0).effect.start();
                        }
                    }
                }
                break;
        }
        MessageBus.post(MessageFactory.newSpawnMessage(this.target));
    }

    @Override
    public void update(long ms) {
        step.set(destination).sub(target.getPosition());
        float len = step.len();
        float moved = this.speed * (ms / 1000f);
        
        // Leftover time is the unused distance over speed. For example, with speed 4, 0.1 left and
        // a 50 ms step, moved is 0.2, so finish gets 1000·0.1/4 = 25 ms.
        if (moved > len) {
            target.setPosition(destination);
            finish((long)((1000f * (moved - len) / this.speed)));
        } else {
            // direction already carries the speed, so only the elapsed seconds scale it.
            step.set(direction).scl(ms / 1000f);
            target.getPosition().add(step);
        }
        
        if (!lockRotation) {
            // Faces along the horizontal movement, with the angle in degrees from Vector2.angle().
            target.setAngle(facing.set(direction.x, direction.z).angle());
        }
        
        // Phantoms take their facing from BehaviorRegistry, overriding any angle set above, even
        // when rotation is locked.
        if (target.getType() == UnitType.PHANTOM) {
            target.setAngle(BehaviorRegistry.getFacingAngle(target));
        }
    }
    
    @Override
    protected void finish(long overspend) {
        super.finish(overspend);
        ParticleLayer p2Effect;
        switch (target.getType()) {
            case STONE_GOLEM:
                if (target instanceof GameObject) {
                    p2Effect = ((GameObject)target).getView();
                    if (p2Effect != null) {
                        List<EffectEntry> entries = p2Effect.getEntries();
                        if (entries.size() >= 2) {
                            entries.get(0).effect.allowCompletion();
                            entries.get(1).effect.start();
                        }
                    }
                }
                break;
            case FIRE_DEMON:
                if (target instanceof GameObject) {
                    p2Effect = ((GameObject)target).getView();
                    if (p2Effect != null) {
                        List<EffectEntry> entries = p2Effect.getEntries();
                        if (entries.size() >= 1) {
                            entries.get(0).effect.allowCompletion();
                        }
                    }
                }
                break;
        }
    }
    
    public Vector3 getDestination() {
        return destination;
    }
    
    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
    
    /**
     * Only the speed field changes. A task already started keeps the step vector scaled in
     * start(), while its arrival test uses the new speed.
     */
    public static void scaleSpeeds(SequenceAction<Effect> seq, float s) {
        for (GameAction<Effect> act : seq.getActions()) {
            if (act instanceof MoveTask) {
                MoveTask move = (MoveTask)act;
                move.setSpeed(move.getSpeed() * s);
            }
        }
    }
}
