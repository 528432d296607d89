/*
 * Gives libGDX's Pool a fresh AttackBehavior<TimedEntity> whenever obtain finds no freed instance
 * to reuse.
 */
package com.prirevik.greedforglory.dc.combat;

import com.badlogic.gdx.utils.Pool;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

final class ObjectTargetedActionPool extends Pool {
    @Override
    protected Object newObject() {
        return this.createTargetedAction();
    }

    protected AttackBehavior<TimedEntity> createTargetedAction() {
        return new AttackBehavior<TimedEntity>();
    }
}
