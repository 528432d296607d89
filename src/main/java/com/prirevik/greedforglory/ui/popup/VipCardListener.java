/*
 * Passes the card's option to its VipSelectionListener on a change event. The listener is read
 * when the event fires, and nothing happens while it is null.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class VipCardListener extends ChangeListener {

    final VipOfferCard card;

    VipCardListener(VipOfferCard card) {
        this.card = card;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (card.listener != null) {
            card.listener.onSelect(card.option);
        }
    }

}
