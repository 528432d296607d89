/*
 * Shows a Google button with a caption laid over it in a Stack, styled either for viewing
 * achievements or for signing in. The constructor picks the look from the account's sign-in state.
 * showViewAchievements and showSignIn later swap the drawables and caption without rebuilding
 * anything. Taps go to GoogleSignInListener.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.client.SocialHost;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;

public class GoogleSignInWidget extends Stack {
    private Button googleButton;
    private Label statusLabel;
    private Skin skin;
    SocialHost account;
    
    public GoogleSignInWidget(Skin skin, SocialHost account) {
        this.skin = skin;
        this.account = account;
        // The account is read here without a null check, so the constructor needs a non-null
        // account.
        if (account.isSignedIn()) {
            googleButton = new Button(skin.getDrawable("achievements/achievements_google_viewall"), skin.getDrawable("achievements/achievements_google_viewall_down"));
        } else {
            googleButton = new Button(skin.getDrawable("achievements/achievements_google_login"), skin.getDrawable("achievements/achievements_google_login_down"));
        }

        googleButton.addListener(new GoogleSignInListener(this));
        add(googleButton);

        statusLabel = new Label(Localization.getGenericString(this.account.isSignedIn() ? "GOOGLE_VIEW_ACHIEVEMENTS" : "GOOGLE_SIGN_IN"), new Label.LabelStyle(skin.getFont("pb-shadow-24"), skin.getColor("white")));
        final Table labelTable = new Table();
        // The caption table ignores touches, so taps over the text pass to the button beneath it
        // in the Stack.
        labelTable.setTouchable(Touchable.disabled);
        if (this.account.isSignedIn()) {
            labelTable.add(statusLabel).expand().padLeft(DisplayScale.scale(12f));
        } else {
            labelTable.add(statusLabel).expand().padLeft(DisplayScale.scale(12f));
        }
        add(labelTable);
    }

    public void showViewAchievements() {
        // Setting the style's up and down drawables in place changes this button's look, and the
        // caption text follows.
        googleButton.getStyle().up = skin.getDrawable("achievements/achievements_google_viewall");
        googleButton.getStyle().down = skin.getDrawable("achievements/achievements_google_viewall_down");
        statusLabel.setText(Localization.getGenericString("GOOGLE_VIEW_ACHIEVEMENTS"));
    }

    public void showSignIn() {
        // The reverse of showViewAchievements: it restores the sign-in drawables and caption.
        googleButton.getStyle().up = skin.getDrawable("achievements/achievements_google_login");
        googleButton.getStyle().down = skin.getDrawable("achievements/achievements_google_login_down");
        statusLabel.setText(Localization.getGenericString("GOOGLE_SIGN_IN"));
    }

}
