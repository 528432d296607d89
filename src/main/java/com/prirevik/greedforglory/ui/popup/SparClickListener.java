/*
 * Forwards a change on a spar row's button to that row's listener as a SPAR action carrying the
 * row's battle record, and does nothing while the row has no listener.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class SparClickListener extends ChangeListener {
    final SparRecordRow row;

    SparClickListener(SparRecordRow sparRecordRow) {
        this.row = sparRecordRow;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent changeEvent, Actor actor) {
        if (this.row.listener != null) {
            this.row.listener.onAction(BattleLogAction.SPAR, this.row.record);
        }
    }
}
