/*
 * Removes the world-side visual of a DRUID_DISABLE status effect when the matching message
 * arrives, under the same isClosing and world checks used when the visual was attached.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.effect.EffectType;
import com.prirevik.greedforglory.dc.game.event.ActorTargetMessage;
import com.prirevik.greedforglory.dc.game.event.MessageListener;

class DisableEventListener implements MessageListener<ActorTargetMessage> {

    final BaseGameplayScreen battle;

    DisableEventListener(BaseGameplayScreen battle) {
        this.battle = battle;
    }

    @Override
    public void handle(ActorTargetMessage message) {
        if (this.battle.isClosing() && this.battle.world != null) {
            if (message.getStatusEffect().getType() == EffectType.DRUID_DISABLE) {
                this.battle.world.cancelEffect(message.getStatusEffect());
            }
        }
    }
}
