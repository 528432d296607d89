/*
 * Listens for component messages and, for unit queue changes only, refreshes the training window:
 * enabled unit buttons and the used-versus-limit housing label. During the training tutorial step
 * it also recounts the knights in the world into the window's knightCount, which the train action
 * reads to measure tutorial progress.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.TutorialStep;
import com.prirevik.greedforglory.battlelog.UnitType;
import com.prirevik.greedforglory.dc.game.economy.BarracksTraining;
import com.prirevik.greedforglory.dc.game.entity.Effect;
import com.prirevik.greedforglory.dc.game.entity.ProgressField;
import com.prirevik.greedforglory.dc.game.event.ComponentPairMessage;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.support.Localization;

class UnitQueueListener implements MessageListener<ComponentPairMessage> {
    final TrainUnitsWindow panel;
    final CityBuilder screen;

    UnitQueueListener(TrainUnitsWindow panel, CityBuilder screen) {
        this.panel = panel;
        this.screen = screen;
    }

    @Override
    public void handle(ComponentPairMessage event) {
        if (event.getProgressField() == ProgressField.UNIT_QUEUE) {
            panel.refreshEnabledUnits();
            
            int queued = BarracksTraining.queuedHousingSpace(panel.city);
            panel.unitLimitLabel.setText(Localization.formatString("TRAIN_UNIT_LIMIT", queued, TrainUnitsWindow.unitLimit));

            if (screen.getGuildSnapshot().tutorialStep == TutorialStep.FINISH_TRAINING) {

                // Reset before counting so repeated messages do not add to an old total.
                panel.knightCount = 0;
                for (Effect e : screen.getGameScreen().getWorld().getUnits()) {
                    if (e.getType() == UnitType.KNIGHT) {
                        panel.knightCount++;
                    }
                }

                // Progress is knights in the world plus queued housing space, against the same
                // target of 20 the train action uses.
                panel.tutorialLabel.setText(Localization.formatString("TUTORIAL_TRAIN_TROOP", panel.knightCount + BarracksTraining.queuedHousingSpace(panel.city), 20));
            }
        }
    }
}
