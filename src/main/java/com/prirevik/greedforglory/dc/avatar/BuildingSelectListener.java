package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.battlelog.BuildingType;
import com.prirevik.greedforglory.ui.popup.BuildingSelectCallback;

class BuildingSelectListener implements BuildingSelectCallback {
    final BuildScreen screen;
	
    BuildingSelectListener(BuildScreen screen) {
	    this.screen = screen;
    }

    @Override
    public void onSelect(BuildingType type) {
    	// The game screen is brought back first, and placement is then started on it.
    	screen.game.returnToGameScreen();
    	screen.game.getGameScreen().startPlacement(type);
    }
}
