/*
 * Passes every HolderMessage straight to the screen's onUpdateFailed without filtering, so all
 * handling of these messages lives in that screen method.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.HolderMessage;

class EventForwarder implements MessageListener<HolderMessage> {

    final BaseGameplayScreen screen;

    EventForwarder(BaseGameplayScreen baseGameplayScreen) {
        this.screen = baseGameplayScreen;
    }

    @Override // com.prirevik.greedforglory.dc.game.event.EventListener
    public void handle(HolderMessage holderMessage) {
        this.screen.onUpdateFailed(holderMessage);
    }
}
