/*
 * Sends the shield type to the card's ShieldSelectListener when the card's back button fires a
 * change event.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class BuyShieldCardListener extends ChangeListener {

    final BuyShieldCard owner;

    BuyShieldCardListener(BuyShieldCard stack) {
        owner = stack;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // The affordable check repeats the button's disabled state, so a change event fired while
        // the shield is on cooldown is dropped.
        if (owner.listener != null && owner.affordable) {
            owner.listener.onSelect(owner.type);
        }
    }
}
