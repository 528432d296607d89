/*
 * Gives libGDX's Pool a fresh AttackBehavior<Pickup> whenever obtain finds no freed instance to
 * reuse.
 */
package com.prirevik.greedforglory.dc.combat;

import com.badlogic.gdx.utils.Pool;
import com.prirevik.greedforglory.dc.game.entity.Pickup;

final class BuildingTargetedActionPool extends Pool {
    @Override
    protected Object newObject() {
        return this.createTargetedAction();
    }

    protected AttackBehavior<Pickup> createTargetedAction() {
        return new AttackBehavior<Pickup>();
    }
}
