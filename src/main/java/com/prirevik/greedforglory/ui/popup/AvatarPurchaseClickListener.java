/*
 * On a change event from the buy or save button, applies the appearance currently chosen on the
 * avatar screen to the city state through AvatarCustomizer, then returns to the game screen. The
 * customization is applied before the screen is left.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.greedforglory.dc.game.economy.AvatarCustomizer;
import com.prirevik.greedforglory.dc.avatar.AvatarScreen;

class AvatarPurchaseClickListener extends ChangeListener {
    final AvatarPurchaseButton owner;

    AvatarPurchaseClickListener(AvatarPurchaseButton owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        AvatarCustomizer.applyCustomization(owner.skin, owner.game.getCityState(), AvatarScreen.currentAppearance(), owner.game);
        owner.game.returnToGameScreen();
    }
}
