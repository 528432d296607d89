/*
 * Listens for target messages on the practice battle screen. Once that screen is closing, it
 * copies each effect target's type, grid position, object id and level into a new battle event and
 * adds it to the practice log kept by BattleResolver.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.ProtoConverter;
import com.prirevik.greedforglory.dc.game.economy.BattleResolver;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.TargetPropMessage;
import com.prirevik.greedforglory.battlelog.BattleEvent;

/**
 * Records effects for BattleScreenB in the same way as SkirmishEffectListener, but sends them to the
 * practice log instead of the skirmish log.
 */
class BattleEndListener
implements MessageListener<TargetPropMessage> {
    final BattleScreenB screen;

    BattleEndListener(BattleScreenB attackScreen2) {
        this.screen = attackScreen2;
    }

    @Override
    public void handle(TargetPropMessage targetPropMessage) {
        // Events are recorded only while the screen is closing; messages that arrive earlier are
        // dropped, not queued.
        if (!this.screen.isClosing()) {
            return;
        }
        Entity target = targetPropMessage.getTargetValue();
        // A null target fails instanceof just as other non-effect targets do, so it produces no
        // event.
        if (!(target instanceof Effect)) {
            return;
        }
        Effect effect = (Effect)target;
        BattleEvent battleEvent = new BattleEvent();
        battleEvent.type = effect.getType();
        // The effect's position goes through ProtoConverter to get the grid form the event stores.
        battleEvent.position = ProtoConverter.toGridPosition(effect.getPosition());
        battleEvent.info.id = effect.getObjectId();
        battleEvent.info.level = effect.getLevel();
        BattleResolver.addPracticeEvent(battleEvent);
    }
}
