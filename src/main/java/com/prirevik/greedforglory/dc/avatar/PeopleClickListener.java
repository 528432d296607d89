package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Opens the friends list, or the Facebook connect screen while the player is not logged in.
 */
class PeopleClickListener extends ChangeListener {
    final VisitVillageScreen screen;

    PeopleClickListener(VisitVillageScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (screen.game.getSessionReporter() == null || !screen.game.getSessionReporter().isLoggedIn()) {
            screen.game.pushScreen(new FacebookConnectScreen(screen.game), true);
        } else {
            screen.game.pushScreen(new FacebookFriendsScreen(screen.game), true);
        }
    }
}
