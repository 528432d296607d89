package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * The research window's back button returns from a unit's page to the unit grid.
 */
class BackButtonListener extends ChangeListener {
    final ResearchWindow window;

    BackButtonListener(ResearchWindow window) {
        this.window = window;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        window.showBrowsePage();
    }
}
