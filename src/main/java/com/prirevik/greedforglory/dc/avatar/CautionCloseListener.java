/*
 * Click handler that marks the clicked button checked and hides the caution stack of
 * StageBattleScreen.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class CautionCloseListener
extends ClickListener {
    final StageBattleScreen screen;

    CautionCloseListener(StageBattleScreen stageBattleScreen) {
        this.screen = stageBattleScreen;
    }

    /**
     * The actor this listener is attached to must be a Button, or the cast throws before the stack
     * is hidden.
     */
    @Override
    public void clicked(InputEvent inputEvent, float x, float y) {
        ((Button)inputEvent.getListenerActor()).setChecked(true);
        this.screen.cautionStack.setVisible(false);
    }
}
