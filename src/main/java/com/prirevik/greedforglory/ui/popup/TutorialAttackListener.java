/*
 * Responds to the orc and ranger attack buttons and to routed taps, choosing the action by the
 * tutorial's current step; clicks during any other step do nothing.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.greedforglory.dc.avatar.TutorialOrcAttackScreen;
import com.prirevik.greedforglory.battlelog.TutorialStep;
import com.prirevik.greedforglory.dc.support.Localization;

class TutorialAttackListener extends ClickListener {

    final TutorialWindow tutorial;

    TutorialAttackListener(TutorialWindow tutorial) {
        this.tutorial = tutorial;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (tutorial.step == TutorialStep.ORC_ATTACK) {
            // The orc attack pushes the tutorial battle screen and then shows the attack hint
            // popup over it.
            tutorial.game.pushScreen(new TutorialOrcAttackScreen(tutorial.game, tutorial.world), true);
            ErrorPopup.show(Localization.getTutorialText("ORC_ATTACK_POPUP", tutorial.game.getCityState()), false);
        } else if (tutorial.step == TutorialStep.ATTACK_ORCS) {
            // Requires setListener to have been called before the ATTACK_ORCS step is reached.
            tutorial.listener.onAttack();
        }
    }
}
