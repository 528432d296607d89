/*
 * Turns a clicked tab into a BattleMode, read from the firing actor's name, and hands it to the
 * host screen's modeListener.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class BattleModeTabListener extends ChangeListener {

	final BattleTabScreen screen;
	
    BattleModeTabListener(BattleTabScreen hostScreen) {
        screen = hostScreen;
    }
	
	@Override
	public void changed(ChangeEvent event, Actor actor) {
        // Enum.valueOf throws IllegalArgumentException unless the name is an exact constant name,
        // so tab buttons must be named that way.
        BattleMode battleMode = Enum.valueOf(BattleMode.class, actor.getName());

        // With no listener set, the click is ignored.
        if (screen.modeListener != null) {
        	screen.modeListener.onModeChanged(battleMode);
        }
    }
	
}
