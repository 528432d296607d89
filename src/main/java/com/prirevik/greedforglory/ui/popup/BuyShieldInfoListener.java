/*
 * Handles the shield card's info button: its change event calls the owner's showInfo, and
 * BuyShieldClickListener undoes it.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class BuyShieldInfoListener extends ChangeListener {

    final BuyShieldCard owner;

    BuyShieldInfoListener(BuyShieldCard stack) {
        owner = stack;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        owner.showInfo();
    }
}
