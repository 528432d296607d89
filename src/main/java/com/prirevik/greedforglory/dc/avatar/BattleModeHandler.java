/*
 * Reacts to a tab pick by pushing that mode's screen with animation and saving the mode, so
 * showSavedTab reopens it next time.
 */
package com.prirevik.greedforglory.dc.avatar;

class BattleModeHandler implements ModeListener {

        final BattleTabScreen screen;
	
        BattleModeHandler(BattleTabScreen hostScreen) {
            screen = hostScreen;
        }
		
		@Override
        public void onModeChanged(BattleMode battleMode) {
            // noAnimation is false and savePref is true, so the change animates and is written to
            // the preferences.
            BattleTabScreen.showTab(screen.game2, battleMode, false, true);
        }
    }
