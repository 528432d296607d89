/*
 * Turns an entity toward a target angle at turnSpeed degrees per second, always the shorter way,
 * and finishes with the unused part of the frame once it arrives.
 */
package com.prirevik.greedforglory.dc.combat;

import com.prirevik.greedforglory.dc.game.entity.Entity;

public class RotateAction extends GameAction<Entity>{
    private float targetAngle;
    private float turnSpeed;

    public RotateAction(){
        super(null);
    }

    public void setTarget(float targetAngle, float turnSpeed) {
        this.targetAngle = targetAngle;
        this.turnSpeed = turnSpeed;
    }

    @Override
    public void update(long deltaTimeMS) {
        // normalize current angle
        float angle = normalizeAngle(target.getComplementAngle());

        // Current 170 and target -170 give -340, which normalizes to 20, so the turn goes +20
        // through 180.
        float deltaAngle = normalizeAngle(targetAngle - angle);

        float step = turnSpeed * deltaTimeMS / 1000f;

        // If step is larger than deltaAngle, we are finished
        if(step > Math.abs(deltaAngle)){
            target.setAngle(targetAngle);
            // turnSpeed 90 over a 100 ms frame with 5 degrees left gives (0.1 - 5/90) × 1000,
            // about 44 ms spare.
            this.finish((long)((deltaTimeMS / 1000f - Math.abs(deltaAngle) / turnSpeed) * 1000f));
        }
        // Otherwise we adjust the current angle
        else{
            if(deltaAngle > 0){
                angle += step;
            }
            else{
                angle -= step;
            }
            target.setAngle(angle);
        }
    }

    private float normalizeAngle(float angle){
        while(angle > 180){
            angle -= 360;
        }
        while(angle < -180){
            angle += 360;
        }
        return angle;
    }

    @Override
    public void reset() {
        super.reset();

        targetAngle = 0;
        turnSpeed = 0;
    }
}
