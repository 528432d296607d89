package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * The spar button starts a skirmish against the visited village.
 */
class SparClickListener extends ChangeListener {
    final VisitVillageScreen screen;

    SparClickListener(VisitVillageScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        screen.onAttackClicked();
    }
}
