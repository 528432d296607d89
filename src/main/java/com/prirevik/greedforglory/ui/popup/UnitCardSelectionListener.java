package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * A press on a unit card of the research grid opens that unit's page.
 */
class UnitCardSelectionListener extends ChangeListener {
    final ResearchWindow window;

    UnitCardSelectionListener(ResearchWindow window) {
        this.window = window;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        window.updateSelection(((UnitTrainSlot) actor.getParent()).getUnitType());
    }
}
