package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class LeagueResultClickListener extends ClickListener {

    final LeagueResultPopup popup;

    LeagueResultClickListener(LeagueResultPopup popup) {
        this.popup = popup;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // A tap in the upper-left corner, where the close icon sits, dismisses the message
        if (x < this.popup.getWidth() * 0.25f && y > this.popup.getHeight() * 0.75) {
            // Passing true also asks the server to drop the message; this does nothing once the
            // popup is already read.
            popup.dismiss(true);
        }
    }

}
