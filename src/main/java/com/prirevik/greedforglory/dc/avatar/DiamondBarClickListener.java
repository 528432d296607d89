/*
 * Opens a BuildScreen for the TREASURE category when the menu's diamond bar is clicked. It uses
 * the menu's game and second skin, passes false where category clicks pass true, and uses the
 * label "build diamond bar".
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.greedforglory.dc.game.data.building.BuildingCategory;

class DiamondBarClickListener extends ClickListener {
    final BuildMenuScreen screen;
	
	DiamondBarClickListener(BuildMenuScreen screen) {
	    this.screen = screen;
	}

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Show treasure options
        screen.game4.pushScreen(new BuildScreen(screen.game4, BuildingCategory.TREASURE.name(), false, screen.skin4, "build diamond bar"), true);
    }

}
