/*
 * Change listener for the No button of the kingdom war confirmation; it only dismisses the popup
 * and sends nothing.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class KingdomWarCancelListener extends ChangeListener {

    final KingdomWarConfirmPopup panel;

    KingdomWarCancelListener(KingdomWarConfirmPopup panel) {
        this.panel = panel;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        this.panel.dismiss();
    }
}
