/*
 * Gives libGDX's Pool a fresh AttackTask<Effect> whenever obtain finds no freed instance to reuse.
 */
package com.prirevik.greedforglory.dc.combat;

import com.badlogic.gdx.utils.Pool;
import com.prirevik.greedforglory.dc.game.entity.Effect;

final class UnitFollowActionPool extends Pool {
    @Override
    protected Object newObject() {
        return this.createFollowAction();
    }

    protected AttackTask<Effect> createFollowAction() {
        return new AttackTask<Effect>();
    }
}
