package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * The tools button of the visit screen: it hides itself and opens the tools menu.
 */
class CloseToolsListener extends ChangeListener {
    final VisitVillageScreen screen;

    CloseToolsListener(VisitVillageScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        screen.closeButton.setVisible(false);
        screen.toolsMenu.setVisible(true);
    }
}
