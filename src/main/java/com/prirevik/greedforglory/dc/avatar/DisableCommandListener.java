/*
 * Shows the druid-disable visual on the affected unit when a DRUID_DISABLE status effect is
 * applied, by attaching a freshly loaded effect view to the status effect in the battle world.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.TargetedMessage;
import com.prirevik.greedforglory.dc.effects.AnimationType;
import com.prirevik.greedforglory.dc.effects.CompositeView;

class DisableCommandListener implements MessageListener<TargetedMessage> {

    final BaseGameplayScreen battle;

    DisableCommandListener(BaseGameplayScreen battle) {
        this.battle = battle;
    }

    @Override
    public void handle(TargetedMessage message) {
        // Does nothing unless battle.isClosing() returns true and a world exists. Every
        // status-effect type other than DRUID_DISABLE is ignored.
        if (this.battle.isClosing() && this.battle.world != null) {
            switch (message.getStatusEffect().getType()) {
                case DRUID_DISABLE:
                    Entity unit = message.getOtherTarget();
                    if (unit != null) {
                        // A new CompositeView is loaded per message, placed at the unit's position
                        // and set to play the attack animation without looping. It is then bound
                        // to the status effect so the world can find it again when the effect is
                        // cancelled.
                        CompositeView data = this.battle.gameData.loadDruidDisableEffect();
                        data.setPosition(unit.getPosition());
                        data.setAnimation(AnimationType.attack, false);
                        this.battle.world.attachEffect(message.getStatusEffect(), data);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
