/*
 * Builds a purchase card for a gold or iron resource pack, with the amount and the diamond cost
 * supplied by the caller. The action type picks the title text, the shop art, the small resource
 * icon and the title color. The front face stacks the title, the icon with the amount, the art and
 * the cost plate. A back-button tap goes through BuyTreasureCardListener to the
 * TreasureSelectListener, if one has been set.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.UiAssetPaths;

public class BuyTreasureCard extends BaseBuyCard {

    ActionType type;
    TreasureSelectListener listener;

    public BuyTreasureCard(Skin skin, Skin textSkin, ActionType type, CityBuilder player, int amount, int cost) {
        super(skin);

        this.type = type;

        backButton.addListener(new BuyTreasureCardListener(this));

        Label title = new Label(Localization.getGenericString(type.name()), textSkin, "buy-card-title");
        Image img = new Image(skin.getDrawable(UiAssetPaths.shopItemPath(this.type)));

        // Only the gold and iron pack types set an icon and a title color; any other type leaves
        // the icon path empty and the title in its style's default color.
        String smallIcon = "";
        switch (this.type) {
            case FILL_GOLD:
            case TEN_GOLD:
            case HALF_GOLD:
                smallIcon = "common/icon_coin_small";
                title.setColor(textSkin.getColor("coin-gold"));
                break;
            case FILL_IRON:
            case TEN_IRON:
            case HALF_IRON:
                smallIcon = "common/icon_iron_small";
                title.setColor(textSkin.getColor("iron-red"));
                break;
            default:
                break;
        }
        Image smallImg = new Image(skin.getDrawable(smallIcon));
        smallImg.setScaling(Scaling.fit);
        Label count = new Label(numberFormat.format(amount), textSkin, "buy-treasure-amount");

        Table titleStack = new Table();
        titleStack.add(smallImg);
        // Negative top padding raises the amount by a fifth of its own height, e.g. 8 units for a
        // 40-unit label.
        titleStack.add(count).padTop(-.2f * count.getPrefHeight());

        Label costLabel = new Label(numberFormat.format(cost), textSkin, "buy-card-cost");

        // The red cost text is only a visual hint; the card stays tappable whatever the balance
        // is.
        if (cost > player.getCityState().getDiamonds()) {
            costLabel.setColor(textSkin.getColor("cost-red"));
        }

        Stack costStack = new Stack();
        Table costTable = new Table();

        costStack.add(new Image(skin.getDrawable("build/building_cost_bg")));

        costTable.add(new Image(skin.getDrawable("common/icon_diamond_large"))).padRight(5);
        costTable.add(costLabel).expandY();

        costStack.add(costTable);

        // Touchable.disabled makes hit detection skip these actors, so touches on them reach the
        // actors behind them.
        title.setTouchable(Touchable.disabled);
        img.setTouchable(Touchable.disabled);
        costStack.setTouchable(Touchable.disabled);

        frontFace.add(title);
        frontFace.row();
        frontFace.add(titleStack);
        frontFace.row();
        frontFace.add(img).expandY();
        frontFace.row();
        frontFace.add(costStack).padBottom(20);
    }

    public void setListener(TreasureSelectListener listener) {
        this.listener = listener;
    }

}
