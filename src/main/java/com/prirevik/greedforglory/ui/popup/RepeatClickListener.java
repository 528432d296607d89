/*
 * Turns a held press into repeated actions. touchDown calls onPress and schedules a RepeatTask at
 * once, and the task calls onRepeat with shrinking delays. touchUp cancels the task, reports the
 * tick count to onRelease and resets the shared counters.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;

public abstract class RepeatClickListener extends ClickListener {
    /**
     * Read and updated by RepeatTask; -1 means no tick has run yet in this press.
     */
    long lastTickMillis = -1L;
    int tickCount = 0;
    private RepeatTask repeatTask;
    boolean pressed;

    
    @Override
    public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        final boolean flag = super.touchDown(event, x, y, pointer, button);
        this.pressed = true;
        final Actor actor = event.getListenerActor();
        this.onPress(actor);
        Timer.schedule(this.repeatTask = new RepeatTask(this, actor), 0.0f);
        return flag;
    }
    
    @Override
    public void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        this.onRelease(event.getListenerActor(), this.tickCount);
        this.repeatTask.cancel();
        this.tickCount = 0;
        this.lastTickMillis = -1L;
        this.pressed = false;
        super.touchUp(event, x, y, pointer, button);
    }
    
    protected abstract boolean onRepeat(final Actor p0, final int p1, final int p2);
    
    protected abstract void onPress(final Actor p0);
    
    protected abstract void onRelease(final Actor p0, final int p1);
    
    /**
     * Returns the delay in ms for a tick count: 0 to 3 give 200, 4 to 8 give 100, 9 to 15 give 50,
     * and above 15 give 20.
     */
    long getRepeatDelay(final int tickCount) {
        return (tickCount > 15) ? 20L : ((tickCount > 8) ? 50L : ((tickCount > 3) ? 100L : 200L));
    }
}
