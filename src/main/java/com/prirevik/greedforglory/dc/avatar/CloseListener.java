/*
 * Sends the player back to the game screen when the owning FriendsScreen's close button fires a
 * change event.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class CloseListener extends ChangeListener {

    final FriendsScreen owner;

    CloseListener(FriendsScreen owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        this.owner.game.returnToGameScreen();
    }
}
