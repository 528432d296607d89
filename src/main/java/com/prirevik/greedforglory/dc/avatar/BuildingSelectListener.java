/*
 * When a building is picked on a BuildScreen, leaves for the game screen and starts placing that
 * building type there.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.battlelog.BuildingType;

class BuildingSelectListener implements com.prirevik.greedforglory.ui.popup.BuildingSelectListener {
    final BuildScreen screen;
	
    BuildingSelectListener(BuildScreen screen) {
	    this.screen = screen;
    }

    @Override
    public void onSelect(BuildingType type) {
    	// The return happens first so placement starts on the game screen.
    	screen.game.returnToGameScreen();
    	screen.game.getGameScreen().startPlacement(type);
    }
}
