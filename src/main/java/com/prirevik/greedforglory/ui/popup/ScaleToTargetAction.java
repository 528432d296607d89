package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Scales an actor from its scale at the start of the action to a target scale.
 */
public class ScaleToTargetAction extends TemporalAction {

    /**
     * The targets default to 0, so without setTarget the actor shrinks to nothing.
     */
    private float startScaleX, startScaleY, targetScaleX, targetScaleY;

    @Override
    protected void begin() {
        // The start scale is captured when the action begins, so it scales from whatever scale the
        // actor has then.
        this.startScaleX = this.actor.getScaleX();
        this.startScaleY = this.actor.getScaleY();
    }

    @Override
    protected void update(float percent) {
        // Linear blend, e.g. start 1, target 2 and percent 0.25 give 1.25.
        this.actor.setScaleX(this.startScaleX + (this.targetScaleX - this.startScaleX) * percent);
        this.actor.setScaleY(this.startScaleY + (this.targetScaleY - this.startScaleY) * percent);
    }

    /**
     * The targets are read on every update, so changing them mid-run takes effect on the next
     * frame.
     */
    public void setTarget(float x, float y) {
        this.targetScaleX = x;
        this.targetScaleY = y;
    }
}
