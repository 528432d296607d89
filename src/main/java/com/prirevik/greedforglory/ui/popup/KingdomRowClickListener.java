/*
 * Reports the row's kingdom to the row's selection listener when the row button changes. If no
 * listener has been set yet, the click is ignored.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class KingdomRowClickListener extends ChangeListener {
    final KingdomRowWidget owner;

    KingdomRowClickListener(KingdomRowWidget owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (owner.listener != null) {
            owner.listener.onKingdomSelected(owner.kingdom);
        }
    }
}
