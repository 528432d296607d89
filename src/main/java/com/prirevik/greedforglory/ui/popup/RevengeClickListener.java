/*
 * Reports a change on the revenge button as REVENGE with the owner's current record; it reads the
 * listener only when the event fires and ignores the event while it is null.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class RevengeClickListener extends ChangeListener {
    private final RevengeLogEntry owner;

    RevengeClickListener(RevengeLogEntry owner) {
        this.owner = owner;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {

        if (owner.listener != null) {
            owner.listener.onAction(BattleLogAction.REVENGE, owner.record);
        }
    }
}
