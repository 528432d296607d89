/*
 * Drives the retrain popup's action button in two stages, using the popup's retrainRequested flag
 * to tell them apart. The first press queues the lost units and posts a refresh task to run on the
 * render thread. A later press closes the popup when no units remain, or else marks auto-retrain
 * done, finishes the retrain and closes.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.economy.BarracksTraining;

/**
 * Handles interactions with the retrain popup button.
 */
class RetrainButtonListener extends ChangeListener {

    final RetrainPopup popup;
    final CityBuilder gameContext;

    RetrainButtonListener(RetrainPopup popup, CityBuilder gameContext) {
        super();

        this.popup = popup;
        this.gameContext = gameContext;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (!popup.retrainRequested) {
            BarracksTraining.queueLostUnits(popup.units, 
                    popup.unitOptions, this.gameContext.getGameScreen().getWorld(), 
                    this.gameContext.getCityState(), gameContext);
            popup.retrainRequested = true;
            Gdx.app.postRunnable(new RetrainRefreshTask(this));
        } else {
            if (popup.unitWidgets.isEmpty()) {
                popup.close();
            } else {
                // Set before finishing so the event listener ignores any group messages that
                // arrive from here on.
                popup.autoRetrainDone = true;
                BarracksTraining.finishRetrain(this.gameContext.getGameScreen().getWorld(), this.gameContext.getCityState());
                popup.close();
            }
        }
    }
}
