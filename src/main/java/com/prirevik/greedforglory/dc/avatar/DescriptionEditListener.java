/*
 * Opens a text input dialog when the description label is clicked, prefilled with the label's
 * current text.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.greedforglory.ui.popup.NameInputDialog;

class DescriptionEditListener extends ClickListener {
    final KingdomCreateScreen screen;

    DescriptionEditListener(final KingdomCreateScreen screen) {
        this.screen = screen;
    }

    public void clicked(final InputEvent event, final float x, final float y) {
        // The submitted text goes to DescriptionInputCallback, which keeps this listener so it can
        // reach the screen's label.
        new NameInputDialog(this.screen.skin, new DescriptionInputCallback(this), 200, this.screen.descriptionLabel.getText().toString()).show(this.screen.game.getStage(), this.screen.game);
    }
}
