/*
 * Receives the answer from the upgrade confirmation dialog. On yes it starts research for the
 * window's selected unit using the profile building, world and city state, then refreshes the
 * window and returns it to the card grid; either answer closes the dialog.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.dc.game.economy.UnitResearch;

class UpgradeConfirmListener implements ConfirmCallback {
    final ResearchUpgradeListener clickListener;
    final ConfirmDialog dialog;

    UpgradeConfirmListener(ResearchUpgradeListener clickListener, ConfirmDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void onChoice(boolean confirmed) {
        if (confirmed) {
            UnitResearch.researchUnit(this.clickListener.page.selectedUnit, this.clickListener.page.profile, this.clickListener.player.getGameScreen().getWorld(),
                    this.clickListener.player.getCityState());
            // Refreshing right after the research call lets the upgrading panel and card grid show
            // the new state on the page displayed next.
            this.clickListener.page.refreshState();
            this.clickListener.page.showBrowsePage();
            this.dialog.close();
        }
        else {
            this.dialog.close();
        }
    }
}
