/*
 * Plays the throttled eye tower on-ground attack sound for every ActorOnlyMessage, without reading
 * the message.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.event.ActorOnlyMessage;
import com.prirevik.greedforglory.dc.game.event.MessageListener;

class EyetowerListener implements MessageListener<ActorOnlyMessage> {

    final BattleScene screen;

    EyetowerListener(BattleScene screen) {
        this.screen = screen;
    }

    @Override
    public void handle(ActorOnlyMessage event) {
        screen.audioSettings.playSoundThrottled("sound/Eyetower_attack_OnGround.ogg");
    }

}
