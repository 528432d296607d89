/*
 * Fills the inherited front face of a buy card with an earn-diamonds header, a diamond image and a
 * cost-style panel showing the localized complete-offers text. A change event on the inherited
 * backButton goes to a DiamondOfferCardListener, which calls the OfferActionListener set through
 * setListener.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.support.Localization;

/**
 * A {@link BaseBuyCard} that presents the player with ways to earn diamonds by completing offers.
 */
public class DiamondOfferCard extends BaseBuyCard {
    /**
     * Package-private so DiamondOfferCardListener can read it when an event fires; while it is
     * null, events are ignored.
     */
    OfferActionListener listener;

    public DiamondOfferCard(Skin skin, Skin myriadSkin, CityBuilder application) {
        super(skin);
        backButton.addListener(new DiamondOfferCardListener(this));

        Label headerLabel = new Label(Localization.getGenericString("EARN_DIAMONDS"), myriadSkin, "buy-card-title");
        headerLabel.setColor(myriadSkin.getColor("diamond-blue"));
        Image diamonds = new Image(skin.getDrawable("buy/buy_diamonds_download"));

        Label costLabel = new Label(Localization.getGenericString("COMPLETE_OFFERS"), myriadSkin, "buy-card-cost");
        Stack costContainer = new Stack();
        Table costBorder = new Table();
        // The stack draws the cost background image first and the table holding the label over it.
        costContainer.add(new Image(skin.getDrawable("build/building_cost_bg")));
        costBorder.add(costLabel).expandY();
        costContainer.add(costBorder);

        // These decorations take no touch events themselves.
        headerLabel.setTouchable(Touchable.disabled);
        diamonds.setTouchable(Touchable.disabled);
        costContainer.setTouchable(Touchable.disabled);

        frontFace.add(headerLabel);
        frontFace.row();
        frontFace.add(diamonds).expandY();
        frontFace.row();
        frontFace.add(costContainer).padBottom(20);
    }

    public void setListener(OfferActionListener listener) {
        this.listener = listener;
    }
}
