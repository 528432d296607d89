/*
 * Fills the inherited front face of a buy card with a localized title and an image for one
 * VipOption. Change events on the inherited backButton go through a VipCardListener to the
 * VipSelectionListener set with setListener.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.support.Localization;

/**
 * A {@link BaseBuyCard} that presents the player with a VIP option.
 */
public class VipOfferCard extends BaseBuyCard {
    /**
     * Package-private, like option, so VipCardListener can read both.
     */
    VipSelectionListener listener;
    private Skin skin;
    VipOption option;

    public VipOfferCard(Skin skin, CityBuilder application, VipOption option) {
        super(skin);
        this.skin = skin;
        this.option = option;
        backButton.addListener(new VipCardListener(this));

        // The title key is the option name plus _TITLE, so VIEW_VIP_OPTIONS looks up
        // VIEW_VIP_OPTIONS_TITLE.
        Label headerLabel = new Label(Localization.getGenericString(option.name() + "_TITLE"), skin, "buy-card-title");
        headerLabel.setColor(skin.getColor("white"));
        headerLabel.setAlignment(Align.center, Align.center);
        Image swords = new Image(skin.getDrawable("buy/vip_buy_gold"));

        headerLabel.setTouchable(Touchable.disabled);
        swords.setTouchable(Touchable.disabled);

        frontFace.add(headerLabel);
        frontFace.row();
        frontFace.add(swords).expandY();

    }

    public void setListener(VipSelectionListener listener) {
        this.listener = listener;
    }
}
