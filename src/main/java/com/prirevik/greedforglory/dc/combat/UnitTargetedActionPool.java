/*
 * Gives libGDX's Pool a fresh AttackBehavior<Effect> whenever obtain finds no freed instance to
 * reuse.
 */
package com.prirevik.greedforglory.dc.combat;

import com.badlogic.gdx.utils.Pool;
import com.prirevik.greedforglory.dc.game.entity.Effect;

final class UnitTargetedActionPool extends Pool {
    @Override
    protected Object newObject() {
        return this.createTargetedAction();
    }

    protected AttackBehavior<Effect> createTargetedAction() {
        return new AttackBehavior<Effect>();
    }
}
