/*
 * On each click, it takes the time left until the world's research end, prices that time in
 * diamonds and shows a buy dialog on the game's stage. The buy button gets a
 * FinishNowConfirmListener holding this listener and the dialog, which finishes the research when
 * pressed.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.game.economy.ConstructionTimer;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;

/**
 * The research window's finish-now button: offers to finish the running research for the
 * diamonds its remaining time costs, priced at the click.
 */
class FinishNowListener extends ChangeListener {
    final ResearchWindow window;
    final CityBuilder game;

    FinishNowListener(ResearchWindow window, CityBuilder game) {
        this.window = window;
        this.game = game;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // The current time is converted to game time so it is compared with the research end on
        // the same clock.
        long timeDiff = ConstructionTimer.getTimeDifference(game.getGameScreen().getWorld().getResearchEndTime(), GameClock.toGameTime(System.currentTimeMillis()));
        DiamondBuyDialog prompt = new DiamondBuyDialog(game, Localization.getGenericString("FINISH_NOW"), window.skin, "popup_info",
                Localization.getGenericString("PROMPT_FINISH_RESEARCH"), ConstructionTimer.getDiamondCostForTime(timeDiff));
        // The confirm listener is given the prompt so it can close it once the research is
        // finished.
        prompt.addBuyListener(new FinishNowConfirmListener(this, prompt));
        prompt.show(game.getStage());
    }
}
