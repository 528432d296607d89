package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Leaves the visited village for the home city, as the back key does.
 */
class ReturnHomeClickListener extends ChangeListener {
    final VisitVillageScreen screen;

    ReturnHomeClickListener(VisitVillageScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        screen.handleBack();
    }
}
