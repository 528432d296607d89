/*
 * On a change event, marks every notice in the chat panel as read, then calls setInputVisible with
 * false for both arguments.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class PanelRefreshListener extends ChangeListener {

    final ChatPanel panel;

    PanelRefreshListener(ChatPanel panel) {
        this.panel = panel;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        this.panel.markAllNoticesRead();
        this.panel.setInputVisible(false, false);
    }
}
