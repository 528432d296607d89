/*
 * Runs the owning BuildingOverlay's callback, when one is set, each time the bubble it listens on
 * fires a ChangeEvent.
 */
package com.prirevik.greedforglory.dc.effects;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class OverlayClickListener extends ChangeListener {

    /**
     * The callback is read when the event happens, so later setCallback calls take effect without
     * re-adding this listener.
     */
    final BuildingOverlay owner;

    OverlayClickListener(BuildingOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (owner.callback != null) {
            owner.callback.run();
        }
    }

}
