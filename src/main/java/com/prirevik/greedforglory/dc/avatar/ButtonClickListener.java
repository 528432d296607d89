/*
 * On a click, casts the listener's actor to Button and sets it checked, so this listener must be
 * attached to a Button, then hides the attack screen's caution stack.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ButtonClickListener extends ClickListener {

    final AttackScreen screen;

    ButtonClickListener(AttackScreen battleScreen) {
        this.screen = battleScreen;
    }

    @Override // com.badlogic.gdx.scenes.scene2d.utils.ClickListener
    public void clicked(InputEvent inputEvent, float x, float y) {
        ((Button) inputEvent.getListenerActor()).setChecked(true);
        this.screen.cautionStack.setVisible(false);
    }
}
