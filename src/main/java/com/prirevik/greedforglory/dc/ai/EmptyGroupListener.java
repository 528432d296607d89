/*
 * Supplies an EntityListener whose seven callbacks all have empty bodies, so it can fill any
 * listener slot where start, update, action, event and pairing callbacks should be ignored.
 */
package com.prirevik.greedforglory.dc.ai;

import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

/**
 * Package-private and final, so only code in this package can create it.
 */
final class EmptyGroupListener implements EntityListener {

    @Override
    public void onEntityStart(Effect effect) {
    }

    @Override
    public void onEntityUpdate(Effect effect) {
    }

    @Override
    public void onEntityActionComplete(Effect effect, Entity timedEntity) {
    }

    @Override
    public void onEntityEvent(Effect effect, Entity gameObject) {
    }

    @Override
    public void onEntityPair(Effect effect, Effect effect1) {
    }

    @Override
    public void onEntityPairEvent(Effect effect, Effect effect1, Entity gameObject) {
    }

    @Override
    public void onEntityPairUpdate(Effect effect, Effect effect1) {
    }
}
