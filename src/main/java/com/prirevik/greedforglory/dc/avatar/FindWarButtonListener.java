/*
 * Change listener for FindWarScreen's find-war button: every change event opens a
 * KingdomWarConfirmPopup with the screen's skin, 90% of screen width and full screen height, on
 * the game's stage.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.ui.popup.KingdomWarConfirmPopup;

class FindWarButtonListener extends ChangeListener {
    final FindWarScreen screen;

    FindWarButtonListener(FindWarScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        (new KingdomWarConfirmPopup(this.screen.skin, BaseScreen.getScreenWidth() * 0.9F, BaseScreen.getScreenHeight())).show(this.screen.game.getStage(), this.screen.game);
    }
}
