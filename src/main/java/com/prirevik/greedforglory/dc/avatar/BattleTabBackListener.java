/*
 * Links a button on the battle tab screen to the game, so that a change event pops one screen off
 * the stack.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

/**
 * Pops only the top screen, the same as handleBack.
 */
class BattleTabBackListener extends ChangeListener {

        /**
         * Kept only to reach the screen's game object when the click happens.
         */
        final BattleTabScreen screen;
		
        BattleTabBackListener(BattleTabScreen hostScreen) {
            screen = hostScreen;
        }

        @Override
        public void changed(ChangeEvent event, Actor actor) {
            screen.game.popScreen();
        }
    }
