/*
 * Runs queued actions in order within one update, passes each finished action's reported remaining
 * time to the next, and finishes once the queue is empty.
 */
package com.prirevik.greedforglory.dc.combat;

import com.badlogic.gdx.utils.Array;
import com.prirevik.greedforglory.dc.game.entity.Entity;

/**
 * A sequence of actions that must be executed. The subsequent actions are hidden
 * and updated by the parent.
 */
public class SequenceAction<T extends Entity> extends GameAction<T> {

    private Array<GameAction<T>> actions;

    public SequenceAction(){
        super(null);
        actions = new Array<GameAction<T>>();
    }

    @Override
    public void update(long deltaTimeMS) {
        long delta = deltaTimeMS;
        // With 50 ms and a head action finishing with 20 remaining, the next action runs 20 ms in
        // the same call; an unfinished head ends the loop.
        while(delta > 0 && actions.size != 0){
            GameAction<T> action = actions.get(0);
            if(!action.getStarted()){
                action.start();
            }
            long dt = delta;

            action.update(dt);
            if(action.getFinished()){
                actions.removeIndex(0);
                action.release();
                delta = action.getRemaining();
            } else {
                delta = 0;
            }
        }

        // An empty queue finishes on the first update.
        if(this.getActions().size == 0 && ! this.finished){
            this.finish(delta);
        }
    }

    public Array<GameAction<T>> getActions() {
        return actions;
    }

    @Override
    public void reset() {
        super.reset();

        actions.clear();
    }
}
