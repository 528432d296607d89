/*
 * Closes the battle result window when the return-home button fires its change event, the same
 * close path the back key uses.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ReturnHomeListener extends ChangeListener {
    final BattleResultWindow screen;

    ReturnHomeListener(BattleResultWindow screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        screen.close();
    }
}
