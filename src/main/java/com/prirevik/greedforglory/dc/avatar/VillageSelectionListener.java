package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.ui.popup.ActionCostButton;
import com.prirevik.greedforglory.ui.popup.SelectionListener;

/**
 * Hands a pressed action button of the visit screen to the screen with the object and option it
 * was set up for.
 */
class VillageSelectionListener implements SelectionListener {
    final VisitVillageScreen screen;

    VillageSelectionListener(VisitVillageScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSelect(ActionCostButton button) {
        screen.onObjectAction(button.getAction(), button.getState());
    }
}
