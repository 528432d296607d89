/*
 * Handles the buy button: a change event runs the building's UPGRADE action and then closes the
 * popup.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.dc.game.BuildingActions;
import com.prirevik.greedforglory.battlelog.ActionType;

class UpgradeWindowListener extends ChangeListener {
    final UpgradeBuildingWindow window;

    UpgradeWindowListener(UpgradeBuildingWindow w) {
        this.window = w;
    }
    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        // No affordability or town center check is made here; the request goes straight to
        // performAction.
        BuildingActions.performAction(window.building, ActionType.UPGRADE, window.player, window.game.getCityState());
        window.dismiss();
    }
}
