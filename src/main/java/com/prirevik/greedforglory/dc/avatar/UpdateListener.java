package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

/**
 * Forwards every change event to the owning BuildScreen's handleBack; the event and the actor are
 * not used.
 */
class UpdateListener extends ChangeListener {
    
    final BuildScreen owner;
    
    UpdateListener(BuildScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        owner.handleBack();
    }
}
