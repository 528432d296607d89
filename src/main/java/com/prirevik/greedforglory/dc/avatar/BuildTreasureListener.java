/*
 * On click, pushes a new BuildScreen for the TREASURE building category, built from the owner's
 * game and third skin with the flag argument false, so every click stacks another screen.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.greedforglory.dc.game.data.building.BuildingCategory;

class BuildTreasureListener extends ClickListener {
    final BuildScreen owner;
    
    BuildTreasureListener(BuildScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public void clicked(InputEvent event, float x, float y) {
        owner.game.pushScreen(
            new BuildScreen(owner.game, BuildingCategory.TREASURE.name(),
                false, owner.skin3, "build diamond bar"), true);
    }
}
