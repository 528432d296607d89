/*
 * Button listener that completes units for the training window's city through
 * BarracksTraining.finishUnits.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.economy.BarracksTraining;

class RefreshStatsListener extends ChangeListener {
    final TrainUnitsWindow panel;
    final CityBuilder screen;

    RefreshStatsListener(TrainUnitsWindow panel, CityBuilder screen) {
        this.panel = panel;
        this.screen = screen;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        // The world comes from the screen's game screen and the city state from the screen, so
        // both must be available when the button fires.
        BarracksTraining.finishUnits(panel.city, screen.getGameScreen().getWorld(), screen.getCityState());
    }
}
