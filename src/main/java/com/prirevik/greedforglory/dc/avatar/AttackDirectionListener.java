/*
 * Turns an attack message into a facing angle and an attack animation for the attacking unit. The
 * attacker's position and the aim point are flattened to the ground plane (x, z), and the aim is
 * turned into a direction relative to the attacker. Only attackers that are an Effect get their
 * angle set, and a STONE_GOLEM aiming at another target has its direction passed through
 * AttackBehavior.snapToCardinal first. The attacker's view, when it has one, is then told to play
 * the attack animation.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.greedforglory.dc.combat.AttackBehavior;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.GameObject;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.ResettableTreasureTask;
import com.prirevik.greedforglory.dc.effects.AnimationType;
import com.prirevik.greedforglory.dc.effects.ParticleLayer;

class AttackDirectionListener implements MessageListener<ResettableTreasureTask> {

    final BaseGameplayScreen battle;
    /**
     * Scratch vectors are allocated once and overwritten on every message, so one listener
     * instance must not be shared across threads.
     */
    Vector2 origin;
    Vector2 target;

    AttackDirectionListener(BaseGameplayScreen battle) {
        this.battle = battle;
        this.origin = new Vector2();
        this.target = new Vector2();
    }

    @Override
    public void handle(ResettableTreasureTask message) {
        GameObject attacker = (GameObject) message.getTarget();
        // The 3D y is height, so the 2D vector takes (x, z). For example, a unit at (4, 2, 7)
        // becomes origin (4, 7).
        this.origin.set(attacker.getPosition().x, attacker.getPosition().z);
        Vector3 pt = message.getPosition();
        if (pt != null) {
            this.target.set(pt.x, pt.z);
        } else {
            // Falls back to the other target only when no explicit position was sent. If both are
            // null, target keeps whatever the previous message left in it.
            Entity secondaryTarget = message.getOtherTarget();
            if (secondaryTarget != null) {
                this.target.set(secondaryTarget.getPosition().x, secondaryTarget.getPosition().z);
            }
        }
        // After this, target is a direction and not a point. For example, origin (4, 7) and aim
        // (7, 11) give (3, 4), whose angle() is about 53.13 degrees.
        this.target.sub(this.origin);
        if (attacker instanceof Effect) {
            Effect effect = (Effect) attacker;
            // A golem that has another target always recomputes its direction from that target,
            // even when a position was given.
            if (effect.getType() == UnitType.STONE_GOLEM) {
                Entity golemTarget = message.getOtherTarget();
                if (golemTarget != null) {
                    this.target.set(golemTarget.getPosition().x, golemTarget.getPosition().z);
                    this.target.sub(effect.getPosition().x, effect.getPosition().z);
                    AttackBehavior.snapToCardinal(this.target);
                }
            }
            // Only Effect attackers are rotated. Other GameObjects still get the animation below.
            attacker.setAngle(this.target.angle());
        }
        ParticleLayer view = attacker.getView();
        if (view != null) {
            view.onEvent(AnimationType.attack);
        }
    }
}
