/*
 * Any change event on the watched actor calls popToGameScreen, leaving the owning BuildScreen's
 * own state untouched.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class ReloadListener extends ChangeListener {
    final BuildScreen owner;
    
    ReloadListener(BuildScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        owner.game.popToGameScreen();
    }
    
}
