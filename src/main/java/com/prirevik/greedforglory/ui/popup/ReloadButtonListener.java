/*
 * On click, sends the platform bridge a message made of "reload-" and the popup's key, so key
 * "city" sends "reload-city". Nothing here closes the popup.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.client.CityBuilder;

class ReloadButtonListener extends ChangeListener {
    final ReloadPopup owner;
    final CityBuilder game;
    final String reloadKey;

    ReloadButtonListener(ReloadPopup owner, CityBuilder game, String reloadKey) {
        this.owner = owner;
        this.game = game;
        this.reloadKey = reloadKey;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        game.getPlatformBridge().sendMessage("reload-" + reloadKey);
    }
}
