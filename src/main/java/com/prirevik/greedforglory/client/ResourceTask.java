package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.battlelog.ResourceUpdate2;

class ResourceTask implements Runnable {
    final ResourceListener listener;
    final ResourceUpdate2 update;

    ResourceTask(ResourceListener resourceListener, ResourceUpdate2 resourceUpdate2) {
        this.listener = resourceListener;
        this.update = resourceUpdate2;
    }

    @Override
    public void run() {
        // The latest update replaces the stored shop state even before a game screen exists.
        this.listener.game.shopState = this.update;
        if (this.listener.game.gameScreen != null) {
            this.listener.game.gameScreen.updateShopState(this.listener.game.shopState);
        }
    }
}
