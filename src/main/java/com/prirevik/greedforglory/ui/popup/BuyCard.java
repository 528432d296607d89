/*
 * Builds a shop card for one purchasable item. The front face stacks a title, the item amount with
 * a diamond icon, the item picture and a cost label. A change event on the back button goes
 * through BuyCardClickListener to whatever BuyCardCallback was set. The two sale-banner methods
 * each add a banner row to the card stack, one with the amount and one without.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.UiAssetPaths;

public class BuyCard extends BaseBuyCard {
    public BuyCard(Skin skin, Skin fontSkin, CityBuilder game, String id, String category, String cost, int amount,
            String prefix, String source) {
        super(skin);
        this.skin = skin;
        // The category argument is stored as prefix and the prefix argument as category. The click
        // listener joins prefix with cardName to rebuild the product id.
        this.prefix = category;
        this.amount = amount;
        // replaceAll treats prefix as a regular expression and removes every match. For example,
        // id "gems_small" with prefix "gems_" gives cardName "small". cardName then picks both the
        // localized title and the picture.
        this.cardName = id.replaceAll(this.prefix, "");
        this.category = prefix;
        this.source = source;

        backButton.addListener(new BuyCardClickListener(this));

        Label titleLabel = new Label(Localization.getGenericString(cardName), fontSkin, "buy-card-title");
        titleLabel.setColor(fontSkin.getColor("diamond-blue"));

        Image treasureIcon = new Image(skin.getDrawable(UiAssetPaths.buyPathForKey(cardName)));
        Image gemIcon = new Image(skin.getDrawable("common/icon_diamond_small"));
        Label gemAmount = new Label(costFormat.format(amount), fontSkin, "buy-treasure-amount");
        Table buyAmount = new Table();
        buyAmount.add(gemIcon);
        // The negative top pad, 20% of the label's height, raises the number toward the icon.
        buyAmount.add(gemAmount).padTop(-gemAmount.getPrefHeight() * 0.2f);

        Label cardCost = new Label(cost, fontSkin, "buy-card-cost");

        Stack costBG = new Stack();
        Table costTable = new Table();
        costBG.add(new Image(skin.getDrawable("build/building_cost_bg")));
        costTable.add(cardCost).expandY();

        costBG.add(costTable);

        // Hit detection skips these actors, so touches on them fall through to the actors beneath.
        titleLabel.setTouchable(Touchable.disabled);
        treasureIcon.setTouchable(Touchable.disabled);
        costBG.setTouchable(Touchable.disabled);

        this.frontFace.add(titleLabel);
        this.frontFace.row();
        this.frontFace.add(buyAmount);
        this.frontFace.row();
        this.frontFace.add(treasureIcon).expandY();
        this.frontFace.row();
        this.frontFace.add(costBG).padBottom(20);
    }

    @Override
    public void addPlainBody() {
        Table topRow = new Table();
        SaleBannerWidget saleWid = new SaleBannerWidget(this.skin);
        // The banner is pushed to the bottom of an expanded cell, with padding scaled for the
        // display.
        topRow.add(saleWid).expand().bottom().padBottom(DisplayScale.scale(30));
        this.cardStack.add(topRow);
    }

    @Override
    public void addAmountBody() {
        Table topRow = new Table();
        SaleBannerWidget saleWid = new SaleBannerWidget(this.skin, this.amount);
        topRow.add(saleWid).expand().bottom().padBottom(DisplayScale.scale(30));
        this.cardStack.add(topRow);
    }

    /**
     * Until a listener is set, or after null is set, clicks do nothing.
     */
    public void setListener(BuyCardCallback l) {
        this.listener = l;
    }

    private int amount;
    private Skin skin;

    final String prefix;
    String cardName;
    String category;
    String source;
    BuyCardCallback listener;
    /**
     * While true, BuyCardClickListener ignores clicks.
     */
    boolean disabled = false;
}
