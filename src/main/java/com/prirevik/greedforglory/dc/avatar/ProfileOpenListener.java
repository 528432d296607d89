/*
 * Opens a WarSummaryScreen for the player's own kingdom, with 0L as its last argument. The kingdom
 * is read from the city state when the change event fires, not at construction.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class ProfileOpenListener extends ChangeListener {
    final MultiplayerBattleScreen screen;
    
    ProfileOpenListener(MultiplayerBattleScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        screen.game.pushScreen(
            new WarSummaryScreen(screen.game, screen.game.getCityState().getKingdom(), 0L), true);
    }
}
