/*
 * Flies an Effect along a ballistic arc to a fixed point. start() turns the offset and a peak
 * height into an initial velocity and a flight time. Each update() moves the effect by that
 * velocity and pulls the velocity down by gravity until the time runs out, when the effect snaps
 * to the target point. Facing follows the horizontal velocity.
 */
package com.prirevik.greedforglory.dc.combat;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.event.MessageFactory;

public class ArcMoveTask extends GameAction<Effect> {
    
    protected Vector3 targetPos = new Vector3();
    protected Vector3 velocity = new Vector3();
    private Vector3 step = new Vector3();
    private Vector2 facing = new Vector2();
    private final float gravity = 98f;
    private final float height;
    private long airTime;

    public ArcMoveTask(Effect target, float x, float y, float z, float height) {
        super(target);
        this.height = height;
        targetPos.set(x, y, z);
    }

    @Override
    public void start() {
        super.start();
        velocity.set(targetPos).sub(target.getPosition());
        // Time to climb the height under gravity, from h = g·t²/2; e.g. height 49 gives tHalf =
        // sqrt(98/98) = 1 s and a 2 s flight.
        float tHalf = (float) Math.sqrt(2.0f * height / gravity);
        float tTotal = 2f * tHalf;
        // Scaling by `1/tTotal` means the whole offset, including any height
        // difference, is covered in exactly `tTotal`.
        velocity.scl(1f / tTotal);
        // The extra upward speed g·tHalf is used up after tHalf and regained by tTotal, so it adds
        // the arc without changing where the flight ends.
        velocity.y += gravity * tHalf;
        airTime = (long)(tTotal * 1000f);
        MessageBus.post(MessageFactory.newDeathMessage(this.target));
    }

    @Override
    public void update(long ms) {
        airTime -= ms;
        // The negative remainder is time spent past landing, and it is handed to finish.
        if (airTime < 0) {
            target.setPosition(targetPos);
            finish(-airTime);
        } else {
            step.set(velocity).scl(ms / 1000f);
            velocity.y -= gravity * ms / 1000f;
            target.getPosition().add(step);
        }
        target.setAngle(facing.set(velocity.x, velocity.z).angle());
    }
}
