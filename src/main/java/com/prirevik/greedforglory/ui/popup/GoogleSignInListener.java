/*
 * Routes taps on the Google button: a signed-in account opens the achievements view, otherwise
 * sign-in starts, and with no account the tap does nothing. The state is read at tap time.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class GoogleSignInListener extends ChangeListener {
    final GoogleSignInWidget owner;
    GoogleSignInListener(GoogleSignInWidget owner) {
        this.owner = owner;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (owner.account != null) {
            if (owner.account.isSignedIn()) {

                owner.account.showAchievements();
            } else {

                owner.account.signIn();
            }
        }
    }
}
