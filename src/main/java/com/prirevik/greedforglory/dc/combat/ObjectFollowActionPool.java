/*
 * Gives libGDX's Pool a fresh AttackTask<TimedEntity> whenever obtain finds no freed instance to
 * reuse.
 */
package com.prirevik.greedforglory.dc.combat;

import com.badlogic.gdx.utils.Pool;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

final class ObjectFollowActionPool extends Pool {
    @Override
    protected Object newObject() {
        return this.createFollowAction();
    }

    protected AttackTask<TimedEntity> createFollowAction() {
        return new AttackTask<TimedEntity>();
    }
}
