/*
 * Relays change events from the banner's button to the banner's callback. The callback field is
 * read each time an event arrives, so a null callback makes the button do nothing.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class BannerButtonListener extends ChangeListener {

    final KingdomLeagueBanner owner;

    BannerButtonListener(KingdomLeagueBanner owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        if (owner.callback != null) {
            owner.callback.onAction();
        }
    }

}
