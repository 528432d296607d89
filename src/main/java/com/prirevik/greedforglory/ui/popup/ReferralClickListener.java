/*
 * Routes taps on a ReferralPopup: a tap in the left quarter dismisses and deletes it, and any
 * other tap outside the invite button goes to its tap listener.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ReferralClickListener extends ClickListener {

    final ReferralPopup popup;

    ReferralClickListener(ReferralPopup popup) {
        this.popup = popup;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Taps on the invite button are handled by its own listener
        if ((event.getTarget().isDescendantOf(popup.inviteButton))) {
            return;
        }
        // There is no height check here; with width 480, any tap with x below 120 dismisses.
        if (x < this.popup.getWidth() * 0.25) {
            popup.dismiss(true);
        } else if (this.popup.tapListener != null) {
            this.popup.tapListener.onTap(this.popup, x, y);
        }
    }

}
