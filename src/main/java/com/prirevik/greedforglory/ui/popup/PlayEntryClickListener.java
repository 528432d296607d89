package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.avatar.AvatarCustomizeScreen;
import com.prirevik.greedforglory.dc.avatar.AvatarAccessoriesScreen;
import com.prirevik.greedforglory.dc.game.economy.AvatarCustomizer;

/**
 * The player's entry opens the avatar screens: the accessories for a custom avatar, otherwise the
 * customizer, as the build menu's avatar card does.
 */
class PlayEntryClickListener extends ChangeListener {
    final PlayEntryWidget entry;

    PlayEntryClickListener(PlayEntryWidget entry) {
        this.entry = entry;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        CityBuilder game = entry.cityBuilder;
        if (AvatarCustomizer.hasCustomBase(game.getCityState().getArmy())) {
            game.pushScreen(new AvatarAccessoriesScreen(game, true), true);
        } else {
            game.pushScreen(new AvatarCustomizeScreen(game, true), true);
        }
    }
}
