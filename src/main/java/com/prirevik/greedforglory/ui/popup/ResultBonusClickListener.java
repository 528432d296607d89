/*
 * Forwards clicks on a ResultBonusWidget to its clickHandler, read at click time and skipped when
 * null.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ResultBonusClickListener extends ClickListener {

    final ResultBonusWidget owner;

    ResultBonusClickListener(ResultBonusWidget owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (owner.clickHandler != null) {
            owner.clickHandler.onActivated();
        }
    }
}
