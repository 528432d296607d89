/*
 * Responds to a change event on the accessories screen by pushing a BuildScreen for the TREASURE
 * building category, built with that screen's game and skin and the "avatar-accessories" tag.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.dc.game.data.building.BuildingCategory;

class AvatarAccessoryClickListener extends ChangeListener {
    final AvatarAccessoriesScreen screen;

    AvatarAccessoryClickListener(AvatarAccessoriesScreen avatarScreen) {
        this.screen = avatarScreen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // The category reaches BuildScreen as the enum's name string, so renaming TREASURE changes
        // the value BuildScreen receives.
        this.screen.game5.pushScreen(new BuildScreen(this.screen.game5, BuildingCategory.TREASURE.name(),
                true, this.screen.skin, "avatar-accessories", false), true);
    }
}
