package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.dc.game.entity.Building;
import com.prirevik.greedforglory.dc.game.entity.GameObject;
import com.prirevik.greedforglory.ui.popup.DismissListener;

/**
 * When the building info window closes, the selected building's actions slide back in.
 */
class InfoPopupListener implements DismissListener {
    final VisitVillageScreen screen;

    InfoPopupListener(VisitVillageScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onDismiss() {
        GameObject shown = screen.world.getHovered();
        if (shown instanceof Building) {
            screen.copyBuilding((Building) shown);
        }
    }
}
