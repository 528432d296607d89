/*
 * Routes clicks on a join request. Accept button taps are left to that button. A tap in the left
 * quarter dismisses with true, e.g. x < 100 on a row 400 wide, and others go to tapListener.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class InviteRowClickListener extends ClickListener {
    final InviteRequestWidget owner;
    
    InviteRowClickListener(InviteRequestWidget owner) {
        this.owner = owner;
    }
    
    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (event.getTarget().isDescendantOf(owner.acceptButton)) {
            return;
        }
        if (x < owner.getWidth() * 0.25) {
            owner.dismiss(true);
        } else if (owner.tapListener != null) {
            owner.tapListener.onTap(owner, x, y);
        }
    }
}
