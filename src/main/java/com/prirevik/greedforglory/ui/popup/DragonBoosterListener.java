/*
 * Callback run by the dragon booster popup that asks the game to open the store listing named
 * cityOfDragons.
 */
package com.prirevik.greedforglory.ui.popup;

class DragonBoosterListener implements ActionCallback {

    final DragonBoosterPopup owner;

    DragonBoosterListener(DragonBoosterPopup owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.game.openStoreListing("cityOfDragons");
    }
}
