package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.battlelog.BattleUnit;
import com.prirevik.greedforglory.dc.game.event.GroupMessage;
import com.prirevik.greedforglory.dc.game.event.MessageListener;

/**
 * Passes a single unit reported by a group message on to the retrain popup
 * and updates the GUI.
 */
class RetrainEventListener implements MessageListener<GroupMessage> {

    final RetrainPopup popup;

    RetrainEventListener(RetrainPopup popup) {
        this.popup = popup;
    }

    @Override
    public void handle(GroupMessage message) {
        // Only a message carrying exactly one item counts as a unit update, and that item must be
        // a BattleUnit. Everything is ignored once the retrain has been finished with diamonds.
        if (!popup.autoRetrainDone && message.getItems().size() == 1) {
            popup.retrainUnit((BattleUnit) message.getItems().get(0));
        }
    }
}
