package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Claims the popup's achievement with its listener when the claim button changes.
 */
class ResultChangeListener extends ChangeListener {
    final AchievementPopup popup;

    ResultChangeListener(AchievementPopup popup) {
        this.popup = popup;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        popup.data.onSelected(popup.callback);
    }
}
