package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class TournamentClickListener extends ClickListener {

    final TournamentPopup popup;

    TournamentClickListener(TournamentPopup popup) {
        this.popup = popup;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // A tap in the upper-left corner, where the close icon sits, dismisses the message
        if (x < this.popup.getWidth() * 0.25f && y > this.popup.getHeight() * 0.75) {
            popup.dismiss(true);
        }
    }

}
