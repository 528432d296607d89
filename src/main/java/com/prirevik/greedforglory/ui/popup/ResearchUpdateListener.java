package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.dc.game.entity.ResearchTimerKey;
import com.prirevik.greedforglory.dc.game.event.MessageListener;
import com.prirevik.greedforglory.dc.game.event.PairedActionMessage;

/**
 * When the research end time changes the research window syncs its panel and grid and goes back
 * to the grid, so no stale unit page stays open.
 */
class ResearchUpdateListener implements MessageListener<PairedActionMessage> {
    final ResearchWindow window;

    ResearchUpdateListener(ResearchWindow window) {
        this.window = window;
    }

    @Override
    public void handle(PairedActionMessage message) {
        if (message.getTimerKey() == ResearchTimerKey.RESEARCH_END_TIME) {
            window.refreshState();
            window.showBrowsePage();
        }
    }
}
