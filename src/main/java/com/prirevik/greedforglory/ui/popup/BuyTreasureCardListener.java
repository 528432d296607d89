/*
 * Forwards a change event from a treasure card's back button to the card's TreasureSelectListener
 * with the card's action type, and ignores it while no listener is set.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class BuyTreasureCardListener extends ChangeListener {

    final BuyTreasureCard owner;

    BuyTreasureCardListener(BuyTreasureCard stack) {
        owner = stack;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (owner.listener != null) {
            owner.listener.onSelect(owner.type);
        }
    }
}
