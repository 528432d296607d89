package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * A press on any button of the visit screen's tools menu folds the menu and brings back its
 * close button.
 */
class ToolsMenuListener extends ChangeListener {
    final VisitVillageScreen screen;

    ToolsMenuListener(VisitVillageScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        screen.toolsMenu.setVisible(false);
        screen.closeButton.setVisible(true);
    }
}
