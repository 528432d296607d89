/*
 * Removes a unit in one update: posts an effect message for it, removes it from its world, and
 * finishes, handing back the whole frame time.
 */
package com.prirevik.greedforglory.dc.combat;

import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.dc.game.event.MessageFactory;

public class RemoveUnitAction extends GameAction<Effect>{

    public RemoveUnitAction(Effect unit) {
        super(unit);
    }

    @Override
    public void update(long deltaTimeMS) {
        MessageBus.post(MessageFactory.newEffectMessage(target));
        target.getWorld().removeUnit(target);
        this.finish(deltaTimeMS);
    }
}
