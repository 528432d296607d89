/*
 * Tweens a ProgressBar's fraction from its value when the action begins to the value given by
 * setEndValue. On any other actor it does nothing.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class ValueTweenAction extends TemporalAction {
    private float startValue;
    private float endValue;

    @Override
    protected void begin() {
        if (this.actor instanceof ProgressBar) {
            this.startValue = ((ProgressBar)this.actor).getFraction();
        }
    }

    @Override
    protected void update(float percent) {
        // Linear blend by percent: going from 0.2 to 0.8, percent 0.5 sets 0.5.
        if (this.actor instanceof ProgressBar) {
            ((ProgressBar)this.actor).setFraction(this.startValue + (this.endValue - this.startValue) * percent, false);
        }
    }

    @Override
    protected void end() {
        super.end();

        // Sets the exact end value so the bar lands on the target whatever the last percent was.
        if (this.actor instanceof ProgressBar) {
            ((ProgressBar)this.actor).setFraction(this.endValue, false);
        }
    }

    /**
     * Must be called before the action starts; if never set, the target is 0.
     */
    public void setEndValue(float endValue) {
        this.endValue = endValue;
    }
}
