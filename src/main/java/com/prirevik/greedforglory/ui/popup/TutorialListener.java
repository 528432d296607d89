/*
 * Callbacks through which the tutorial window reports attacks, step progress, the entered name and
 * referral code, and visibility to its owner.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.battlelog.TutorialStep;

public interface TutorialListener {
    void onAttack();

    void onStep(TutorialStep lastStep);

    void onStepChange(TutorialStep oldStep, TutorialStep newStep);

    void onNameEntered(String name, String referralCode);

    void onVisibilityChanged(boolean visible);

    void onStepSkipped(TutorialStep new_step);
}
