/*
 * Toggles the kingdom panel's options drawer each time the options button fires a change event. It
 * slides the panel's main table up to uncover the options table beneath it, or back down to cover
 * it. It also swaps the button art between open and close, and switches whether the options
 * table's children accept touches. The open or closed state lives in the panel's optionsOpen flag,
 * which this listener alone flips.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class KingdomOptionsListener extends ChangeListener {
    final KingdomPanel panel;

    KingdomOptionsListener(KingdomPanel panel) {
        this.panel = panel;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        if (this.panel.optionsOpen) {
            this.panel.mainTable.addAction(Actions.moveTo(0.0F, 0.0F, 0.25F));
            this.panel.optionsOpen = false;
            // The button's existing style object is edited in place, so the new up and down
            // drawables show on the next draw without assigning a new style.
            this.panel.optionsButton.getStyle().up = this.panel.skin.getDrawable("kingdom/button_kingdom_options_open");
            this.panel.optionsButton.getStyle().down = this.panel.skin.getDrawable("kingdom/button_kingdom_options_open_down");
            this.panel.optionsTable.setTouchable(Touchable.disabled);
        } else {
            // Rising to 90% of the options table's preferred height leaves a strip of the main
            // table overlapping the drawer. For example, a preferred height of 80 moves mainTable
            // to y = 72 over 0.25 seconds.
            this.panel.mainTable.addAction(Actions.moveTo(0.0F, this.panel.optionsTable.getPrefHeight() * 0.9F, 0.25F));
            this.panel.optionsOpen = true;
            this.panel.optionsButton.getStyle().up = this.panel.skin.getDrawable("kingdom/button_kingdom_options_close");
            this.panel.optionsButton.getStyle().down = this.panel.skin.getDrawable("kingdom/button_kingdom_options_close_down");
            this.panel.optionsTable.setTouchable(Touchable.childrenOnly);
        }

    }
}
