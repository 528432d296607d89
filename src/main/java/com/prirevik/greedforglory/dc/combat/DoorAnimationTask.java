/*
 * Drives a door building through one open, hold and close animation. Each update checks the
 * building's current action, waits while an open or close animation plays, and finishes once the
 * held open state is reached. When no such animation is current, the building's action queue is
 * replaced by the open, opened, close, closed sequence.
 */
package com.prirevik.greedforglory.dc.combat;

import com.prirevik.greedforglory.dc.effects.AnimationType;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

public class DoorAnimationTask extends GameAction<Entity> {
    
    private TimedEntity building;

    @SuppressWarnings("unchecked")
    public DoorAnimationTask(TimedEntity building) {
        super(null);
        this.building = building;
    }

    @Override
    public void update(long ms) {
        GameAction<?> act = building.getCurrentAction();
        boolean playing = false;
        if (act instanceof AnimateAction) {
            AnimateAction ani = (AnimateAction)act;
            // States not listed leave playing false, which rebuilds the sequence below.
            switch (ani.getAnimationState()) {
 
                case close:
                case open:
                    playing = true;
                    break;
                    
                case opened:
                    ani.setLoops(10);
                    playing = true;
                    finish(0);
                    break;
            }
        }
        if (!playing) {
            // Clears whatever the building had queued so the four steps run in order from the
            // start.
            building.clearActions();
            building.addAction(EffectFactory.createTimedEffectRange(building, AnimationType.open, 1, 1));
            building.addAction(EffectFactory.createTimedEffectRange(building, AnimationType.opened, 10, 1));
            building.addAction(EffectFactory.createTimedEffectRange(building, AnimationType.close, 1, 1));
            building.addAction(EffectFactory.createTimedEffectRange(building, AnimationType.closed, -1, 1));
        }
    }
}
