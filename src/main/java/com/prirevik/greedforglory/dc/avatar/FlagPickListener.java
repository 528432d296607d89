/*
 * Opens the flag selection screen when the flag button changes. The current create screen is
 * passed along, and it exposes setFlag.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class FlagPickListener extends ChangeListener {
    final KingdomCreateScreen screen;

    FlagPickListener(final KingdomCreateScreen screen) {
        this.screen = screen;
    }

    public void changed(final ChangeEvent event, final Actor actor) {
        this.screen.game.pushScreen(new KingdomFlagSelectScreen(this.screen.game, this.screen), true);
    }
}
