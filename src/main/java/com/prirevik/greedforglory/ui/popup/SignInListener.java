/*
 * Keeps the achievements popup in step with sign-in state. Signing out shows the sign-in control
 * and the sign-in info text. Signing in switches to the achievements view and the "more" text.
 */
package com.prirevik.greedforglory.ui.popup;

import com.prirevik.greedforglory.client.AchievementListener;
import com.prirevik.greedforglory.dc.support.Localization;

class SignInListener implements AchievementListener {
    final AchievementsPopup owner;

    SignInListener(AchievementsPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onSignedOut() {
        owner.googleWidget.showSignIn();
        owner.infoLabel.setText(Localization.getGenericString("GOOGLE_SIGN_IN_INFO"));
    }

    @Override
    public void onSignedIn(boolean login) {
        // A false flag leaves the popup unchanged.
        if (login) {
            owner.googleWidget.showViewAchievements();
            owner.infoLabel.setText(Localization.getGenericString("GOOGLE_SIGN_IN_MORE"));
        }
    }
}
