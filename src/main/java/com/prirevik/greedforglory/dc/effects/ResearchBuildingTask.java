/*
 * Deferred research request for a building: run wraps ActionType.RESEARCH in an ActionOption and
 * sends it with the building to the captured screen.
 */
package com.prirevik.greedforglory.dc.effects;

import com.prirevik.greedforglory.dc.avatar.BaseGameplayScreen;
import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.dc.game.ActionOption;
import com.prirevik.greedforglory.dc.game.entity.Building;

class ResearchBuildingTask implements Runnable {

    final ViewFactory viewFactory;
    final BaseGameplayScreen screen;
    final Building building;

    ResearchBuildingTask(ViewFactory viewFactory, final BaseGameplayScreen activity, final Building building) {
        this.viewFactory = viewFactory;

        this.screen = activity;
        this.building = building;
    }

    /**
     * The same -1, null and -1L filler arguments appear in the train and diamond tasks, so these
     * tasks differ only in the ActionType.
     */
    @Override
    public void run() {
        this.screen.onObjectAction(this.building, new ActionOption(ActionType.RESEARCH, -1, null, -1L));
    }

}
