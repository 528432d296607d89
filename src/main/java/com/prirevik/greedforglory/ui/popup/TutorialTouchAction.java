/*
 * Runs once after the typewriter finishes, in the same action sequence, and sets how the dialogue
 * reacts to touches for the current step.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.prirevik.greedforglory.dc.support.TutorialSteps;

class TutorialTouchAction extends Action {

    final TutorialWindow tutorial;

    TutorialTouchAction(TutorialWindow tutorial) {
        this.tutorial = tutorial;
    }

    @Override
    public boolean act(float delta) {
        // Removing every listener drops the skip listener, since typing is over; setStep adds it
        // back for the next step.
        tutorial.dialogueStack.clearListeners();
        if (TutorialSteps.isIntroStep(tutorial.step)) {
            if (TutorialSteps.isOrcAttackStep(tutorial.step)) {
                tutorial.dialogueStack.clearListeners();
                tutorial.dialogueStack.setTouchable(Touchable.childrenOnly);
            }
        } else {
            // Outside the intro steps both the dialogue and the window stop taking touches; intro
            // steps keep theirs, and orc attack steps limit touches to the children so the attack
            // button still works.
            tutorial.dialogueStack.setTouchable(Touchable.disabled);
            tutorial.setTouchable(Touchable.disabled);
        }
        // Returning true ends the action after a single act.
        return true;
    }
}
