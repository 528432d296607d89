/*
 * Gives libGDX's Pool a fresh SequenceAction<Effect> whenever obtain finds no freed instance to
 * reuse.
 */
package com.prirevik.greedforglory.dc.combat;

import com.badlogic.gdx.utils.Pool;
import com.prirevik.greedforglory.dc.game.entity.Effect;

final class UnitSequenceActionPool extends Pool {
    @Override
    protected Object newObject() {
        return this.createSequenceAction();
    }

    protected SequenceAction<Effect> createSequenceAction() {
        return new SequenceAction<Effect>();
    }
}
