package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Reports the slot and item type of an item button when it becomes checked.
 */
class ItemButtonListener extends ChangeListener {
    final ItemButton button;

    ItemButtonListener(ItemButton button) {
        this.button = button;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (button.isChecked() && button.listener != null) {
            button.listener.onSelect(button.slot, button.getType());
        }
    }
}
