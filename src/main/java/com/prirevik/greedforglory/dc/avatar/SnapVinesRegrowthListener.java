/*
 * Plays the throttled snap vines regrowth sound for every TargetOnlyMessage, without reading any
 * field of the message.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.TargetOnlyMessage;

class SnapVinesRegrowthListener implements MessageListener<TargetOnlyMessage> {
    
    final BattleScene screen;
    
    SnapVinesRegrowthListener(BattleScene screen) {
        this.screen = screen;
    }

    @Override
    public void handle(TargetOnlyMessage event) {
        screen.audioSettings.playSoundThrottled("sound/SnapVines_Regrowth.ogg");
    }

}
