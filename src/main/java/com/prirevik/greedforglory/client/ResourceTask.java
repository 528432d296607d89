/*
 * Stores the latest social history as the game's shopState, replacing the previous one, and pushes
 * it to the game screen if one exists; otherwise it waits in shopState.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.battlelog.SocialHistory;

class ResourceTask implements Runnable {
    final ResourceListener listener;
    final SocialHistory update;

    ResourceTask(ResourceListener resourceListener, SocialHistory socialHistory) {
        this.listener = resourceListener;
        this.update = socialHistory;
    }

    @Override
    public void run() {
        this.listener.game.shopState = this.update;
        if (this.listener.game.gameScreen != null) {
            this.listener.game.gameScreen.updateShopState(this.listener.game.shopState);
        }
    }
}
