package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Selects the unit shown on the card that holds the pressed button
 *
 */
class PageSelectListener extends ChangeListener {
    final TrainUnitsWindow panel;
    
    PageSelectListener(TrainUnitsWindow panel) {
        this.panel = panel;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        // The button sits four parents below its UnitTrainCard; changing that nesting breaks this
        // cast.
        UnitTrainCard card = (UnitTrainCard)actor.getParent().getParent().getParent().getParent();
        panel.showUnitInfo(card.getUnit());
    }

}
