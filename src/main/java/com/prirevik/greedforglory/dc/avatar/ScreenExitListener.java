/*
 * On any crossroads selection it ignores the match summary and position, and asks the game to push
 * the game screen with its loader using the DOWN direction.
 */
package com.prirevik.greedforglory.dc.avatar;

import com.prirevik.greedforglory.battlelog.MatchSummary;
import com.prirevik.greedforglory.ui.popup.CrossroadsPosition;
import com.prirevik.greedforglory.ui.popup.CrossroadsSelectListener;

class ScreenExitListener implements CrossroadsSelectListener {

    final CrossroadsScreen screen;

    ScreenExitListener(CrossroadsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSelect(MatchSummary matchSummary, CrossroadsPosition position) {
        screen.game.pushGameScreenWithLoader(true, true, true, Direction.DOWN);
    }

}
