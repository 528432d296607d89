/*
 * Gives libGDX's Pool a fresh BuildingSpreadEffect<TimedEntity> whenever obtain finds no freed
 * instance to reuse.
 */
package com.prirevik.greedforglory.dc.combat;

import com.badlogic.gdx.utils.Pool;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

final class ObjectTimedActionPool extends Pool {
    @Override
    protected Object newObject() {
        return this.createTimedAction();
    }

    protected BuildingSpreadEffect<TimedEntity> createTimedAction() {
        return new BuildingSpreadEffect<TimedEntity>();
    }
}
