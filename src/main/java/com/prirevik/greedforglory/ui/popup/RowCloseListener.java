/*
 * Fires on the row's close button change event and passes the row and its kingdom to the row's
 * closeListener, read at event time and skipped when null.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class RowCloseListener extends ChangeListener {

    final KingdomListRow owner;

    RowCloseListener(KingdomListRow owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (owner.closeListener != null) {
            owner.closeListener.onRowClose(owner, owner.kingdom);
        }
    }
}
