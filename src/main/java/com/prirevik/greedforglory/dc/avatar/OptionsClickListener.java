/*
 * Builds and shows a new OptionsWindow on each change event, sized from the stage of the visited
 * village screen's game.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.ui.popup.OptionsWindow;

/**
 * Opens the options window over the visited village.
 */
class OptionsClickListener extends ChangeListener {
    final VisitVillageScreen screen;

    OptionsClickListener(VisitVillageScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // The stage height is passed first, then 90% of the stage width; a 1280-wide stage gives
        // 1152.
        OptionsWindow options = new OptionsWindow(screen.game, screen.skin, screen.game.getStage().getHeight(),
                screen.game.getStage().getWidth() * 0.9f);
        options.show(screen.game.getStage(), screen.game);
    }
}
