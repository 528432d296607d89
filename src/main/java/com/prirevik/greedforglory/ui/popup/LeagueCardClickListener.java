/*
 * Turns a click anywhere on a LeagueCard into a call to the card's listener. It passes the card's
 * league and 0 as the end time, and does nothing when no listener is set.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class LeagueCardClickListener extends ClickListener {

    final LeagueCard owner;

    LeagueCardClickListener(LeagueCard owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (owner.listener != null) {
            owner.listener.onCardClicked(owner.league, 0L);
        }
    }
}
