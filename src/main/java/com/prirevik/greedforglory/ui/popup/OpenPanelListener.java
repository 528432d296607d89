/*
 * On a change event, pushes a new KingdomCreateScreen built from the panel's context and current
 * kingdom; the true flag is passed on to the context's pushScreen.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.greedforglory.dc.avatar.KingdomCreateScreen;

class OpenPanelListener extends ChangeListener {
    final KingdomPanel panel;

    OpenPanelListener(KingdomPanel panel) { this.panel = panel; }

    @Override
    public void changed(ChangeEvent changeEvent, Actor actor) { this.panel.context.pushScreen(new KingdomCreateScreen(this.panel.context, this.panel.kingdom), true); }
}
