/*
 * Trains units for the training window's city once housing room allows, and drives the tutorial
 * arrow and progress text during the training tutorial step. It reads the window's city, army,
 * resources and knightCount, the last kept up to date by the unit queue listener. A true result
 * means units were queued; false means nothing was trained.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.TutorialStep;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.game.economy.BarracksTraining;
import com.prirevik.greedforglory.dc.support.Localization;

/**
 * Used to train troops
 *
 */
class TrainTroopsAction implements TrainValidator {
    final TrainUnitsWindow panel;
    final CityBuilder screen;
    
    TrainTroopsAction(TrainUnitsWindow panel, CityBuilder screen) {
        this.panel = panel;
        this.screen = screen;
    }
    
    @Override
    public boolean canTrain(UnitType unit, int totalAmount, int perSpace, int perButtonClick) {
        // Check housing
        if (perSpace > 0) {
            int currentSupply = BarracksTraining.queuedHousingSpace(panel.city);
            // Number of click-sized batches in the requested amount.
            int unitsCanAdd = totalAmount / perButtonClick;
            if (currentSupply > TrainUnitsWindow.unitLimit) {
                // The housing is already beyond the limit
                return false;
            }
            if (currentSupply + totalAmount > TrainUnitsWindow.unitLimit) {
                // If we add the requested amount, we'll go over the limit, partially add up to the limit
                perButtonClick = (TrainUnitsWindow.unitLimit - currentSupply) / unitsCanAdd;
                if (currentSupply + (perButtonClick * unitsCanAdd) > TrainUnitsWindow.unitLimit
                        || perButtonClick == 0) {
                    // We'd never fill up to the housing space limit
                    return false;
                }
            }
        }
        // Reached when perSpace is 0 or less, or when the housing checks pass; perButtonClick may
        // have been reduced above.
        BarracksTraining.trainUnits(unit, panel.city, panel.army, panel.resources, perButtonClick);

        if (screen.getGuildSnapshot().tutorialStep == TutorialStep.FINISH_TRAINING) {
            // Tutorial progress counts queued housing space plus the knights already in the world,
            // measured against a target of 20.
            int current = BarracksTraining.queuedHousingSpace(panel.city) + panel.knightCount;
            if (current >= 20) {
                panel.arrowStack.setVisible(false);

                // The visibility check starts the endless bobbing animation only once, so repeated
                // training does not stack actions.
                if (!panel.arrowImage.isVisible()) {
                    panel.arrowImage.setVisible(true);
                    panel.arrowImage.addAction(Actions.repeat(-1, Actions.sequence(
                            Actions.moveBy(10, 10, .5f)
                            , Actions.moveBy(-10, -10, .5f)
                    )));
                }
            }
            else {
                panel.tutorialLabel.setText(Localization.formatString("TUTORIAL_TRAIN_TROOP", current, 20));
                panel.arrowImage.setVisible(false);
                panel.arrowImage.clearActions();
            }
        }


        return true;
    }

}
