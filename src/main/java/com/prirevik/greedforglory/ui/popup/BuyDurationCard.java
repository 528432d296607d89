/*
 * Builds a purchase card for a time-limited product named by a product id. The prefix is stripped
 * from the id to get a card name. That name picks the localized title and the artwork, and its
 * trailing 30, 90 or 180 sets the sale badge's index and discount. The front face stacks the
 * title, image and cost plate from top to bottom. A tap on the base card's back button goes
 * through BuyDurationCardListener, which rebuilds the id from prefix and card name and hands it to
 * the DurationSelectListener, if one has been set.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.UiAssetPaths;

public class BuyDurationCard extends BaseBuyCard {

    /**
     * Kept so the tap listener can rebuild the full product id as prefix plus card name.
     */
    final String prefix;
    String cardName;
    String payload;
    String extraInfo;
    /**
     * Null until setListener is called; the tap listener reads it at event time, so it can be set
     * after construction.
     */
    DurationSelectListener listener;
    private Skin skin;

    public BuyDurationCard(Skin skin, Skin textSkin, CityBuilder player, String productId, String cardPrefix, String asterisk, String payload, String extraInfo) {
        super(skin);

        this.skin = skin;
        this.prefix = cardPrefix;
        // replaceAll treats the prefix as a regular expression and removes every match, not only a
        // leading one; prefix plus cardName equals productId only when the prefix appears once at
        // the start, e.g. prefix "p_" and id "p_90" give card name "90".
        this.cardName = productId.replaceAll(this.prefix, "");
        this.payload = payload;
        this.extraInfo = extraInfo;

        backButton.addListener(new BuyDurationCardListener(this));

        Label title = new Label(Localization.getGenericString(this.cardName), textSkin, "buy-card-title");
        title.setColor(textSkin.getColor("white"));
        title.setAlignment(Align.center, Align.center);

        Image img = new Image(skin.getDrawable(UiAssetPaths.vipBuyPath(this.cardName)));
        // The asterisk argument is used as the cost text exactly as given; no price is computed
        // here.
        Label costLabel = new Label(asterisk, textSkin, "buy-card-cost");

        Stack costStack = new Stack();
        Table costTable = new Table();

        costStack.add(new Image(skin.getDrawable("build/building_cost_bg")));
        costTable.add(costLabel).expandY();
        costStack.add(costTable);

        // Touchable.disabled makes hit detection skip these decorations, so touches on them reach
        // the actors behind them.
        title.setTouchable(Touchable.disabled);
        img.setTouchable(Touchable.disabled);
        costStack.setTouchable(Touchable.disabled);

        frontFace.add(title);
        frontFace.row();
        frontFace.add(img).expandY().top();
        frontFace.row();
        frontFace.add(costStack).padBottom(20);

        Table saleTable = new Table();
        // Bottom padding equal to the cost plate's preferred height lifts the badge so it sits
        // above the plate.
        saleTable.add(new SaleBadge(skin, durationIndex(cardName), discountPercent(cardName))).expand().bottom().padBottom(costStack.getPrefHeight());
        cardStack.add(saleTable);
    }

    /**
     * Maps the card name's ending to the SaleBadge index: 30 gives 0, 90 gives 1, 180 gives 3, and
     * any other ending falls back to 0.
     */
    private int durationIndex(String cardName) {
        int index = 0;
        if (cardName.endsWith("30")) {
            index = 0;
        } else if (cardName.endsWith("90")) {
            index = 1;
        } else if (cardName.endsWith("180")) {
            index = 3;
        }

        return index;
    }

    /**
     * Discount shown on the badge: 0 for 30, 33 for 90, 50 for 180, and 0 for any other ending, so
     * an unrecognized name shows no discount.
     */
    private int discountPercent(String cardName) {
        int percentage = 0;
        if (cardName.endsWith("30")) {
            percentage = 0;
        } else if (cardName.endsWith("90")) {
            percentage = 33;
        } else if (cardName.endsWith("180")) {
            percentage = 50;
        }
        return percentage;
    }

    public void setListener(DurationSelectListener listener) {
        this.listener = listener;
    }

}
