/*
 * Keeps a troop button's selection overlay in step with the button: the overlay is visible only
 * while the button is checked and enabled.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class TroopButtonListener extends ChangeListener {
    final TroopSelectButton owner;

    TroopButtonListener(TroopSelectButton owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // A disabled button never shows the overlay, even if it is still checked.
        if (owner.button.isDisabled()) {
            owner.selectedOverlay.setVisible(false);
        } else {
            owner.selectedOverlay.setVisible(owner.button.isChecked());
        }
    }
}
