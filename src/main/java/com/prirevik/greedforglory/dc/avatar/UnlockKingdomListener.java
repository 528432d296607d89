package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.economy.KingdomUtils;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

/**
 * Unlock button handler: removes the player's castle from the world.
 */
class UnlockKingdomListener extends ChangeListener {

    final UnlockKingdomScreen screen;

    UnlockKingdomListener(UnlockKingdomScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        GameplayScreen gameScreen = screen.game.getGameScreen();
        TimedEntity castle = KingdomUtils.findCastle(gameScreen.getWorld());

        // With no castle in the world, a tap does nothing.
        if (castle != null) {
            // The game screen is shown first, and then the castle is removed, reported as removed
            // and deselected, in that order.
            screen.game.returnToGameScreen();
            gameScreen.getWorld().removeBuilding((Building) castle);
            gameScreen.onBuildingRemoved((Building) castle);
            gameScreen.deselectBuilding((Building) castle);
        }
    }
}
