/*
 * Button listener that, on any change event, makes the owning training window show its training
 * list again; the actor that fired is ignored.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class RefreshListener extends ChangeListener {
    final TrainUnitsWindow panel;

    RefreshListener(TrainUnitsWindow panel) {
        this.panel = panel;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        panel.showTrainList();
    }
}
