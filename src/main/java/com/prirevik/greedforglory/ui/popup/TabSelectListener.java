/*
 * Switches the chat panel to the tab whose button became checked.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Shows the channel of the chat tab whose button became checked.
 */
class TabSelectListener extends ChangeListener {
    final ChatPanel panel;

    TabSelectListener(ChatPanel panel) {
        this.panel = panel;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Unchecking also fires a change, and that case is ignored. The button's parent is cast to
        // AchievementHost.
        if (((Button) actor).isChecked()) {
            panel.selectTab((AchievementHost) actor.getParent());
        }
    }
}
