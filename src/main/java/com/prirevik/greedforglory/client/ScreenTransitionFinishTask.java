/*
 * Second step of a world resync, run on the render thread after ScreenTransitionTask. It applies
 * the message's shop data, then fully loads its world state into the current GameplayScreen.
 */
package com.prirevik.greedforglory.client;

import com.badlogic.gdx.Screen;
import com.prirevik.greedforglory.dc.avatar.GameplayScreen;
import com.prirevik.greedforglory.dc.effects.LoadMode;
import com.prirevik.greedforglory.dc.game.items.ItemStats;

class ScreenTransitionFinishTask implements Runnable {
    final ScreenTransitionTask task;

    ScreenTransitionFinishTask(ScreenTransitionTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ItemStats.applyShopData(this.task.message.shopItems, this.task.listener.owner.guildSnapshot);
        Screen curScreen = this.task.listener.owner.getScreen();
        if (this.task.listener.owner.gameScreen.getWorld() == null || !(curScreen instanceof GameplayScreen)) {
            // When no world is loaded or another screen is showing, the message is queued in
            // pendingCallbacks instead of being loaded.
            this.task.listener.owner.pendingCallbacks.add(this.task.message);
        } else {
            ((GameplayScreen) this.task.listener.owner.getScreen()).loadWorld(this.task.message.worldState, LoadMode.FULL);
        }
        // Hides the atlas overlay that ScreenTransitionTask showed for animated messages.
        if (this.task.message.animate) {
            this.task.listener.owner.atlasController.hide();
        }
    }
}
