/*
 * Routes clicks on an invite row. Taps on the accept button are left to its own listener. A tap in
 * the info row left of the sender name dismisses with true, and others go to tapListener.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class InfoRowClickListener extends ClickListener {
    final InfoPopupWidget owner;
    
    InfoRowClickListener(InfoPopupWidget owner) {
        this.owner = owner;
    }
    
    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (event.getTarget().isDescendantOf(owner.acceptButton)) {
            return;
        }
        if (event.getTarget().isDescendantOf(owner.infoRow) && x < owner.nameLabel.getX()) {
            owner.dismiss(true);
        } else if (owner.tapListener != null) {
            owner.tapListener.onTap(owner, x, y);
        }
    }
}
