/*
 * While StageBattleScreen is closing, turns each effect target in a message into a battle event.
 * The event holds the effect's type, grid position, object id and level and is added to
 * BattleResolver's skirmish log.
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
 * Turns effect messages into skirmish battle-log events for StageBattleScreen.
 */
class SkirmishEffectListener
implements MessageListener<TargetPropMessage> {
    final StageBattleScreen screen;

    SkirmishEffectListener(StageBattleScreen stageBattleScreen) {
        this.screen = stageBattleScreen;
    }

    @Override
    public void handle(TargetPropMessage targetPropMessage) {
        // Messages that arrive before the screen begins closing are ignored.
        if (!this.screen.isClosing()) {
            return;
        }
        Entity target = targetPropMessage.getTargetValue();
        // A null or non-effect target yields no event.
        if (!(target instanceof Effect)) {
            return;
        }
        Effect effect = (Effect)target;
        BattleEvent battleEvent = new BattleEvent();
        battleEvent.type = effect.getType();
        // The position is converted by ProtoConverter into the grid form the log stores.
        battleEvent.position = ProtoConverter.toGridPosition(effect.getPosition());
        battleEvent.info.id = effect.getObjectId();
        battleEvent.info.level = effect.getLevel();
        BattleResolver.addSkirmishEvent(battleEvent);
    }
}
