/*
 * Passes a change event from a BuyCard's back button to that card's callback, using prefix plus
 * cardName as the product id. It does nothing when no callback is set or the card is disabled.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class BuyCardClickListener extends ChangeListener {
    final BuyCard owner;

    BuyCardClickListener(BuyCard owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        if (this.owner.listener != null && !this.owner.disabled) {
            this.owner.listener.onPurchase(this.owner.prefix + this.owner.cardName, this.owner.category,
                    this.owner, this.owner.source);
        }
    }
}
