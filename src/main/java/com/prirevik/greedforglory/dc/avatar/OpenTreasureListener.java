/*
 * Attached to the screen's purchase button. On change, it pushes a build screen for the treasure
 * category, passing the avatar screen's skin and an "avatar-features" argument, so the player
 * leaves customization to get the needed currency.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.greedforglory.dc.game.data.building.BuildingCategory;

class OpenTreasureListener extends ChangeListener {
    final private AvatarCustomizeScreen avatarScreen;

    OpenTreasureListener(AvatarCustomizeScreen screen) {
        avatarScreen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        avatarScreen.app.pushScreen(new BuildScreen(avatarScreen.app, BuildingCategory.TREASURE.name(), true, avatarScreen.skin,
                "avatar-features", false), true);
    }

}
