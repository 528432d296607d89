package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Reports its action when an action button of the user info panel changes.
 */
class UserActionButtonListener extends ChangeListener {
    final UserInfoPanel panel;
    final UserAction action;

    UserActionButtonListener(UserInfoPanel panel, UserAction action) {
        this.panel = panel;
        this.action = action;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        panel.report(action);
    }
}
