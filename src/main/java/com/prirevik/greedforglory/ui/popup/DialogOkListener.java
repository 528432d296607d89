/*
 * Forwards a change on the dialog's OK button to the dialog's ConfirmCallback as a positive
 * choice; with no handler set, nothing happens.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class DialogOkListener extends ChangeListener {

    final DiamondUpsaleDialog dialog;

    DialogOkListener(DiamondUpsaleDialog dialog_) {
        dialog = dialog_;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (dialog.handler != null) {
            dialog.handler.onChoice(true);
        }
    }

}
