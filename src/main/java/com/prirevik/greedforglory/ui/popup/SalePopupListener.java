/*
 * Handles the sale popup's continue button: it calls the callback's onConfirm when one is set,
 * then dismisses the popup through closeAfterConfirm in every case.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class SalePopupListener extends ChangeListener {

    final SalePopup popup;

    SalePopupListener(SalePopup popup) {
        super();

        this.popup = popup;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (popup.callback != null) {
            popup.callback.onConfirm();
        }
        popup.closeAfterConfirm();
    }
}
