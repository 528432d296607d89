/*
 * Flies a projectile straight to a fixed point and, on a 200 ms timer, damages what is near it
 * along the way. start turns targetPos and speed into a velocity and primes the timer, so those
 * and target must be set first. applySplashDamage collects targets within half a grid cell.
 */
package com.prirevik.greedforglory.dc.combat;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.dc.ai.BehaviorRegistry;
import com.prirevik.greedforglory.dc.game.data.unit.AttackLocation;
import com.prirevik.greedforglory.dc.game.data.unit.UnitStats;
import com.prirevik.greedforglory.dc.game.entity.Board;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.Mover;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;
import com.prirevik.greedforglory.dc.game.entity.World;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.event.MessageFactory;
import com.prirevik.greedforglory.dc.game.entity.Entity;

public class SplashDamageAction extends GameAction<Mover>{
    /**
     * 45% of attacker damage per target; 40 damage gives 18 each.
     */
    private static float splashFraction = .45f;

    protected Vector3 targetPos = new Vector3();
    protected Vector3 direction = new Vector3();
    protected float speed;

    private long elapsed;
    /**
     * Supplies placement, damage and type; applySplashDamage dereferences it without a check.
     */
    public Effect attacker;

    private Vector3 tmpVec3 = new Vector3();
    private Vector2 tmpVec2 = new Vector2();

    public SplashDamageAction(){
        super(null);
    }

    @Override
    public void start() {
        super.start();

        direction.set(targetPos).sub(target.getPosition());
        direction.nor();
        direction.scl(speed);

        // The first splash comes after the time to travel 15 units: speed 100 gives 150 ms, so
        // elapsed starts at 50.
        elapsed = 200L - (long)(15f / speed * 1000f);
    }

    @Override
    public void update(long deltaTimeMS) {
        tmpVec3.set(this.targetPos);
        tmpVec3.sub(target.getPosition());
        float dist = tmpVec3.len();
        float distMoved = speed * (deltaTimeMS / 1000f);
        // splash damage is applied every 200 ms
        if(elapsed >= 200L){
            elapsed -= 200L;
            applySplashDamage();
        }
        elapsed += deltaTimeMS;
        // On overshoot the projectile snaps to targetPos, is removed, and reports spare time; no
        // splash fires on arrival.
        if(distMoved > dist){
            target.setPosition(targetPos);
            target.getWorld().removeProjectile(target);
            this.finish((long)((distMoved - dist) * 1000f / speed));
        } else {
            tmpVec3.set(direction);
            tmpVec3.scl(deltaTimeMS / 1000f);
            target.getPosition().add(tmpVec3);
            target.setPosition(target.getPosition());
        }
        target.setAngle(tmpVec2.set(direction.x, direction.z).angle());
    }

    protected void applySplashDamage(){
        World w = target.getWorld();
        if(w == null) {
            return;
        }

        float pitchR = w.getGrid().getCellSize();
        // Cell size 10 gives radius 5, so a target counts at normalized distance 0.5 or less.
        float appRadius = pitchR / 2f;
        Array<Entity> targets = new Array<Entity>();

        // A placed attacker scans world buildings and ground units; otherwise only the board's
        // placed ground units, none if the board is null.
        if(attacker.isPlaced()){
            // check all towers
            for (TimedEntity tower : w.getBuildings()) {
                float dist = BehaviorRegistry.getNormalizedDistanceToBuilding(pitchR, target.getPosition(), tower);

                if(dist * pitchR <= appRadius){
                    targets.add(tower);
                }
            }

            // check all units
            for (Effect unit : w.getUnits()) {
                float dist = BehaviorRegistry.getNormalizedDistanceToBuilding(pitchR, target.getPosition(), unit);

                if(dist * pitchR <= appRadius){
                    if (AttackLocation.GROUND.appliesTo(unit.getType())) {
                        targets.add(unit);
                    }
                }
            }

        } else {

            Board b = target.getWorldState();
            if (b != null) {
                // check all units
                for (Effect unit : b.getPlacedUnits()) {
                    float dist = BehaviorRegistry.getNormalizedDistanceToBuilding(pitchR, target.getPosition(), unit);

                    if(dist * pitchR <= appRadius){
                        if (AttackLocation.GROUND.appliesTo(unit.getType())) {
                            targets.add(unit);
                        }
                    }
                }
            }
        }

        float projectileDamage = attacker.getDamage();
        for(Entity o : targets){
            AttackBehavior.applyDamage(attacker, o, splashFraction * projectileDamage, UnitStats.getPreferredTarget(attacker.getType()), UnitStats.getPreferredBonus(attacker.getType()));
        }
        // Posted every tick, even when nothing was hit.
        MessageBus.post(MessageFactory.newResettableTreasureTask(target, target.getPosition()));
    }

}
