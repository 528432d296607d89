/*
 * Handles ActorTargetMessage. For a DRUID_DISABLE effect it stops the shared channel loop if one
 * was loaded, then plays the channel end sound. It ignores every other effect type.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.effect.EffectType;
import com.prirevik.greedforglory.dc.game.event.ActorTargetMessage;
import com.prirevik.greedforglory.dc.game.event.MessageListener;

class DruidChannelEndListener implements MessageListener<ActorTargetMessage> {
    
    final BattleScene screen;
    
    DruidChannelEndListener(BattleScene screen) {
        this.screen = screen;
    }

	@Override
	public void handle(ActorTargetMessage event) {
        if (event.getStatusEffect().getType() == EffectType.DRUID_DISABLE) {
            // The loop is null when sound was disabled as AbilityListener ran, because then
            // nothing was loaded.
            if (screen.channelLoop != null) {
				screen.channelLoop.stop();
			}
            screen.audioSettings.playSound("sound/Druid_Channel_End.ogg");
        }
    }

}
