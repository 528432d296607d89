/*
 * Handles the answer to the skirmish confirm dialog. On yes, it reads the current upgrade speedup
 * cost from the city state, spends that many diamonds when the cost is positive, and starts the
 * visit with that cost. A GameException from either step is posted on the message bus, and the
 * dialog closes after every answer, including a failed one.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.battlelog.ResourceType;
import com.prirevik.greedforglory.client.GameException;
import com.prirevik.greedforglory.dc.game.economy.ResourceSpender;
import com.prirevik.greedforglory.dc.game.economy.UpgradeTimer;
import com.prirevik.greedforglory.dc.game.event.HolderMessage;
import com.prirevik.greedforglory.dc.game.event.MessageBus;
import com.prirevik.greedforglory.ui.popup.ConfirmCallback;
import com.prirevik.greedforglory.ui.popup.ConfirmDialog;

/**
 * Yes spends the diamonds that skip the kingdom upgrade wait and starts the skirmish with them;
 * no only closes the dialog.
 */
class SkirmishConfirmCallback implements ConfirmCallback {
    final VisitVillageScreen screen;
    final ConfirmDialog dialog;

    SkirmishConfirmCallback(VisitVillageScreen screen, ConfirmDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onChoice(boolean confirmed) {
        if (confirmed) {
            try {
                int diamonds = UpgradeTimer.getUpgradeSpeedupCost(screen.game.getCityState());
                // A cost of zero skips the spend, but startVisit still runs and receives 0.
                if (diamonds > 0) {
                    ResourceSpender.spendResource(screen.game.getCityState(), ResourceType.DIAMONDS, diamonds,
                            new String[]{"skirmish skip time"});
                }
                screen.startVisit(diamonds);
            } catch (GameException e) {
                // When spending throws, startVisit is never reached.
                MessageBus.post(new HolderMessage(e));
            }
        }
        dialog.close();
    }
}
