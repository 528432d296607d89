/*
 * Starts a search on the owning kingdom search screen when the search button fires a change event,
 * whatever the event or actor.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class SearchButtonListener extends ChangeListener {
    final KingdomSearchScreen screen;

    SearchButtonListener(KingdomSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        screen.search();
    }
}
