/*
 * Reaches the profile, world, city state and research window through the FinishNowListener that
 * created it, rather than holding them itself.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.dc.game.economy.UnitResearch;

/**
 * Buying in the finish-now prompt finishes the unit research at once and refreshes the window.
 */
class FinishNowConfirmListener extends ChangeListener {
    final FinishNowListener finishListener;
    final DiamondBuyDialog prompt;

    FinishNowConfirmListener(FinishNowListener finishListener, DiamondBuyDialog prompt) {
        this.finishListener = finishListener;
        this.prompt = prompt;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Finishes the research first, so that refreshState draws the finished state. The prompt
        // closes only after the window has been refreshed.
        UnitResearch.finishUnitResearch(finishListener.window.profile, finishListener.game.getGameScreen().getWorld(), finishListener.game.getCityState());
        finishListener.window.refreshState();
        prompt.close();
    }
}
