package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

/**
 * Change listener that asks the owning panel to show the kingdom switch view.
 */
class PanelRefreshListener2 extends ChangeListener {
    final KingdomPanel panel;

    PanelRefreshListener2(KingdomPanel panel) { this.panel = panel; }

    @Override
    public void changed(ChangeEvent changeEvent, Actor actor) {
        this.panel.showSwitchKingdom();
    }
}
