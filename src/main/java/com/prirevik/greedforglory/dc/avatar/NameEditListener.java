/*
 * Opens the name input dialog when the name label is clicked, and hands the result to
 * NameInputCallback.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.greedforglory.ui.popup.NameInputDialog;

class NameEditListener extends ClickListener {
    final KingdomCreateScreen screen;

    NameEditListener(final KingdomCreateScreen screen) {
        this.screen = screen;
    }

    public void clicked(final InputEvent event, final float x, final float y) {
        // Unlike the description dialog, no current text is passed here, and the number argument
        // is 20 instead of 200.
        new NameInputDialog(this.screen.skin, new NameInputCallback(this), 20).show(this.screen.game.getStage(), this.screen.game);
    }
}
