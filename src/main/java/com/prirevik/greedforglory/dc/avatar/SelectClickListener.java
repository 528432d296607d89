/*
 * Click handler that sets the clicked button checked after each click; the listener's actor must
 * be a Button.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class SelectClickListener
extends ClickListener {
    final BattleScreenB screen;

    SelectClickListener(BattleScreenB attackScreen2) {
        this.screen = attackScreen2;
    }

    @Override
    public void clicked(InputEvent inputEvent, float x, float y) {
        ((Button)inputEvent.getListenerActor()).setChecked(true);
    }
}
