/*
 * Returns a shield card from its info face to the front by calling the owner's hideInfo when that
 * face is clicked.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class BuyShieldClickListener extends ClickListener {

    final BuyShieldCard owner;

    BuyShieldClickListener(BuyShieldCard stack) {
        owner = stack;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        owner.hideInfo();
    }
}
