/*
 * Forwards a change event from a duration card's back button to the card's selection listener,
 * passing the rebuilt product id, the payload, the card itself and the extra info.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class BuyDurationCardListener extends ChangeListener {

    final BuyDurationCard owner;

    BuyDurationCardListener(BuyDurationCard stack) {
        owner = stack;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Reads owner.listener when the event arrives, so a listener set after the card was built
        // still gets taps; with none set the tap is dropped.
        if (owner.listener != null) {
            owner.listener.onSelect(owner.prefix + owner.cardName, owner.payload, owner, owner.extraInfo);
        }
    }
}
