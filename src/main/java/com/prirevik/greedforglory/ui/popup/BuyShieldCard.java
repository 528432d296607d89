/*
 * Builds a purchase card for one shield type, and its state depends on whether that shield's
 * cooldown since the last purchase has run out. When the cooldown has run out, the button is
 * enabled and the card shows the full cooldown that buying would start. When it has not, the
 * button is disabled, greyed art and plates are used, and draw recomputes the remaining time on
 * every frame. An info button switches to the info face, and a click on that face switches back,
 * through the base card's showInfo and hideInfo. Confirmed taps reach a ShieldSelectListener
 * through BuyShieldCardListener.
 */
package com.prirevik.greedforglory.ui.popup;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.greedforglory.client.CityBuilder;
import com.prirevik.greedforglory.battlelog.ActionType;
import com.prirevik.greedforglory.dc.game.economy.ShieldShop;
import com.prirevik.greedforglory.dc.support.DisplayScale;
import com.prirevik.greedforglory.dc.support.GameClock;
import com.prirevik.greedforglory.dc.support.Localization;
import com.prirevik.greedforglory.dc.support.UiAssetPaths;

public class BuyShieldCard extends BaseBuyCard {

    ActionType type;
    ShieldSelectListener listener;
    private CityBuilder player;
    private Label timeLabel;
    /**
     * Set only from the cooldown check in the constructor and never updated afterwards; the
     * diamond balance only changes the cost color.
     */
    boolean affordable = true;

    public BuyShieldCard(Skin skin, Skin textSkin, ActionType type, CityBuilder player) {
        super(skin);

        this.type = type;
        this.player = player;

        affordable = ShieldShop.isCooldownOver(this.type, player.getCityState());

        backButton.addListener(new BuyShieldCardListener(this));
        backButton.setDisabled(!affordable);

        String color = "white";
        String subheaderText;
        String imgName = UiAssetPaths.shopItemPath(this.type);
        // Starts as the full cooldown, which is shown when the shield can be bought; it is
        // replaced below by the remaining time when it cannot.
        long cooldown = ShieldShop.getShieldCooldown(this.type);
        // Tier colors for the title, and any other type keeps white; on cooldown the branch below
        // overwrites this with build-dark-white, so the order of these two blocks matters.
        if (this.type == ActionType.BUY_ONE_DAY_SHIELD) {
            color = "bronze";
        } else if (this.type == ActionType.BUY_TWO_DAY_SHIELD) {
            color = "silver";
        } else if (this.type == ActionType.BUY_ONE_WEEK_SHIELD) {
            color = "gold";
        }

        if (!affordable) {
            // Picks the greyed variant of the shop art by adding a suffix to the asset path.
            imgName += "_disabled";
            subheaderText = "SHIELD_AVAILABLE";
            // time left until the shield can be bought again
            cooldown = ShieldShop.getShieldCooldown(this.type) - (GameClock.toGameTime(System.currentTimeMillis()) - player.getCityState().getActionTime(this.type));
            color = "build-dark-white";
        } else {
            subheaderText = "SHIELD_COOLDOWN";
        }

        Label title = new Label(Localization.getGenericString("TITLE_" + type.name()), textSkin, "buy-card-title");
        title.setColor(textSkin.getColor(color));

        Label subheader = new Label(Localization.getGenericString(subheaderText), textSkin, "build-shield-subheader");

        // Built once here; while on cooldown, draw replaces its text on every frame.
        timeLabel = new Label(Localization.formatDuration(cooldown, 3), textSkin, "buy-card-title");

        Image img = new Image(skin.getDrawable(imgName));
        img.setScaling(Scaling.fit);

        Button infoButton = new Button(skin, "build_building_info");

        // The info button shows the info face, and a click anywhere on that face hides it, so the
        // two listeners together toggle the card.
        infoButton.addListener(new BuyShieldInfoListener(this));
        infoFace.addListener(new BuyShieldClickListener(this));

        String infoText = "";
        // Types not listed get empty info text.
        switch (this.type) {
            case BUY_ONE_DAY_SHIELD:
                infoText = Localization.getGenericString("SHIELD_ONE_DAY_INFO");
                break;
            case BUY_TWO_DAY_SHIELD:
                infoText = Localization.getGenericString("SHIELD_TWO_DAY_INFO");
                break;
            case BUY_ONE_WEEK_SHIELD:
                infoText = Localization.getGenericString("SHIELD_ONE_WEEK_INFO");
                break;
            default:
                break;
        }

        Label infoLabel = new Label(infoText, textSkin);
        infoLabel.setWrap(true);
        infoLabel.setAlignment(Align.top, Align.center);

        Label.LabelStyle kwSkin = new Label.LabelStyle(skin.getFont("pb-shadow-20"), skin.getColor("cost-red"));
        Label kwarning = new Label(Localization.getGenericString("DOES_NOT_AFFECT_KINGDOM_WAR"), kwSkin);
        kwarning.setWrap(true);
        kwarning.setAlignment(Align.top, Align.center);

        // Wrapped labels need a fixed width to break lines, so both use the back button's
        // preferred width to fit the card.
        infoFace.add(infoLabel).width(backButton.getPrefWidth()).top();
        infoFace.row();
        infoFace.add(kwarning).width(backButton.getPrefWidth()).expandY().fillX().top().padTop(DisplayScale.scaleDp(10));

        int cost = ShieldShop.getShieldCost(this.type);

        Label costLabel = new Label(numberFormat.format(cost), textSkin, "buy-card-cost");

        // This only colors the cost red; nothing here blocks the tap when diamonds are short.
        if (cost > player.getCityState().getDiamonds()) {
            costLabel.setColor(textSkin.getColor("cost-red"));
        }

        Stack costStack = new Stack();
        Table costTable = new Table();

        // Greyed background and diamond icon while on cooldown; the layout is the same in both
        // branches.
        if (affordable) {
            costStack.add(new Image(skin.getDrawable("build/building_cost_bg")));
            costTable.add(new Image(skin.getDrawable("common/icon_diamond_large"))).top().padRight(5);
            costTable.add(costLabel).expandY();
        } else {
            costStack.add(new Image(skin.getDrawable("build/building_cost_bg_disabled")));
            costTable.add(new Image(skin.getDrawable("common/icon_diamond_large_greyed"))).top().padRight(5);
            costTable.add(costLabel).expandY();
        }

        costStack.add(costTable);

        // Touchable.disabled makes hit detection skip these actors, so touches on them reach the
        // actors behind them.
        title.setTouchable(Touchable.disabled);
        subheader.setTouchable(Touchable.disabled);
        timeLabel.setTouchable(Touchable.disabled);
        img.setTouchable(Touchable.disabled);
        costStack.setTouchable(Touchable.disabled);

        Stack imageStack = new Stack();
        imageStack.add(img);

        Table infoHolder = new Table();
        infoHolder.add(infoButton).expand().right().top();
        imageStack.add(infoHolder);

        frontFace.add(title);
        frontFace.row();
        frontFace.add(subheader).padTop(DisplayScale.scaleDp(5));
        frontFace.row();
        // A negative top pad pulls the time up by a fifth of its own height, e.g. 10 units for a
        // 50-unit label.
        frontFace.add(timeLabel).padTop(-.2f * timeLabel.getPrefHeight());
        frontFace.row();
        frontFace.add(imageStack).expandY();
        frontFace.row();
        frontFace.add(costStack).padBottom(DisplayScale.scaleDp(10));
    }

    public void setListener(ShieldSelectListener listener) {
        this.listener = listener;
    }

    /**
     * While on cooldown, recomputes the remaining time as the shield cooldown minus the game time
     * elapsed since the last purchase of this type, e.g. a cooldown of 100 with 30 elapsed shows
     * 70; the text is set before super.draw so that this frame shows it.
     */
    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        if (!affordable) {
            timeLabel.setText(Localization.formatDuration(ShieldShop.getShieldCooldown(this.type) - (GameClock.toGameTime(System.currentTimeMillis()) - player.getCityState().getActionTime(this.type)), 3));
        }

        super.draw(batch, parentAlpha);
    }

}
