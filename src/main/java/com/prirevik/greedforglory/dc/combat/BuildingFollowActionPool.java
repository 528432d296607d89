/*
 * Gives libGDX's Pool a fresh AttackTask<Pickup> whenever obtain finds no freed instance to reuse.
 */
package com.prirevik.greedforglory.dc.combat;

import com.badlogic.gdx.utils.Pool;
import com.prirevik.greedforglory.dc.game.entity.Pickup;

final class BuildingFollowActionPool extends Pool {
    @Override
    protected Object newObject() {
        return this.createFollowAction();
    }

    protected AttackTask<Pickup> createFollowAction() {
        return new AttackTask<Pickup>();
    }
}
