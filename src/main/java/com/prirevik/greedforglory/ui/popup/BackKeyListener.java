/*
 * Closes the battle result window when the back key or backspace is released. keyUp returns true
 * for every key, so every key-up event counts as handled.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class BackKeyListener extends InputListener {
    final BattleResultWindow screen;

    BackKeyListener(BattleResultWindow screen) {
        this.screen = screen;
    }

    @Override
    public boolean keyUp(InputEvent event, int keycode){
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.BACKSPACE) {
            screen.close();
        }
        return true;
    }
}
