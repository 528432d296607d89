package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.economy.KingdomUtils;
import com.prirevik.greedforglory.dc.game.entity.TimedEntity;

/**
 * Unlock button handler: back in the city, the player's castle is selected and in focus, so it
 * can be repaired (as the battle screen's unlock button, AttackTargetListener, does).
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
            // The game screen is shown first, so the selection and focus apply to it.
            screen.game.returnToGameScreen();
            gameScreen.selectBuilding((Building) castle);
            gameScreen.focusOnBuilding((Building) castle);
        }
    }
}
