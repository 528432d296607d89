/*
 * Ends a snap-vines effect: it rebuilds the full view of the building that was the other target,
 * when that target is a Building, and plays the finishing sound.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.entity.Entity;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.TreasureTask;
import com.prirevik.greedforglory.dc.effects.LoadMode;

class SnapVinesListener implements MessageListener<TreasureTask> {

    final BattleScene scene;

    SnapVinesListener(BattleScene scene) {
        this.scene = scene;
    }

    @Override
    public void handle(TreasureTask message) {
        // A null or non-Building other target skips the view rebuild. There is no isClosing check
        // here, unlike the other battle listeners.
        Entity target = message.getOtherTarget();
        if (target instanceof Building) {
            this.scene.gameData.createBuildingView((Building) target, this.scene.getGameMode(), this.scene.skin, this.scene.skin2, this.scene.actorGroup, this.scene, LoadMode.FULL);
        }
        // The sound always plays, whether or not a view was rebuilt.
        this.scene.audioSettings.playSound("sound/SnapVines_Finish.ogg");
    }
}
