/*
 * Forwards a change event on the offer card to the card's OfferActionListener. The listener is
 * read at event time, so one set later still takes effect; with none set, nothing happens.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class DiamondOfferCardListener extends ChangeListener {

    final DiamondOfferCard card;

    DiamondOfferCardListener(DiamondOfferCard card) {
        this.card = card;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (card.listener != null) {
            card.listener.perform();
        }
    }

}
