/*
 * Closes the battle menu whenever the close button fires a change event, by asking the host
 * screen's game to go back to the city screen.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class BattleTabCloseListener extends ChangeListener {

        final BattleTabScreen screen;
        
        BattleTabCloseListener(BattleTabScreen hostScreen) {
            screen = hostScreen;
        }

        @Override
        public void changed(ChangeEvent event, Actor actor) {
            screen.game.popToCityScreen();
        }
    }
